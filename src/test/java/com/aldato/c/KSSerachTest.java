/*
 * Exercises KSSerach, opened from the logged-in map screen KSFunction. Typing a keyword fills the
 * list with shop and place rows from the server; tapping a row closes the search and puts the
 * place on the map; a row's default toggle saves it across reopens. setUp empties both the
 * database's saved searches and the in-memory Common.ASaveSearch list, since both persist between
 * tests. Rows are read by building each adapter view and taking its search_item_name text.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.data.Common;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search local shops and places, pick one onto the map, save searches. */
public class KSSerachTest extends AppTest {
	private KSFunction map;


	@Before
	public void setUp() {
		Common.mSQL.isDeleatSearchAll();
		Common.ASaveSearch.clear();
		// logIn returns the map screen that every search is opened from.
		map = KSFunctionTest.logIn("13900000701", "pass701");
	}

	/**
	 * With a null keyword nothing is typed and nothing awaited, so the list shows what the screen
	 * loads on its own; otherwise the wait lasts until at least atLeast titled rows exist.
	 */
	private KSSerach search(String keyword, int atLeast) {
		Screens.tap(map, R.id.function_serach);
		KSSerach search = Screens.follow(map, KSSerach.class);
		if (keyword != null) {
			Screens.type(search, R.id.search_context, keyword);
			TestServer.await(() -> titles(search).size() >= atLeast);
		}
		return search;
	}

	private static ListView list(KSSerach search) {
		// PullToRefreshListView wraps the list; getRefreshableView gives the inner ListView whose
		// adapter holds the rows.
		return ((PullToRefreshListView) search.findViewById(R.id.search_list)).getRefreshableView();
	}

	private static List<String> titles(KSSerach search) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list(search).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list(search));
			// Rows without a name view are skipped, so only titled results are counted.
			if (row.findViewById(R.id.search_item_name) != null) {
				titles.add(((TextView) row.findViewById(R.id.search_item_name)).getText().toString());
			}
		}
		return titles;
	}

	private static View row(KSSerach search, String title) {
		ListAdapter adapter = list(search).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list(search));
			TextView name = (TextView) row.findViewById(R.id.search_item_name);
			if (name != null && title.contentEquals(name.getText())) {
				return row;
			}
		}
		// Fails the test rather than returning null when no row carries the title.
		throw new AssertionError("no row " + title);
	}

	@Test
	public void aKeywordListsLocalShopsAndPlacesAndNothingShowsNoResult() {
		KSSerach search = search("洗车", 3);
		List<String> titles = titles(search);
		assertTrue(titles.toString(), titles.contains("中关村洗车坊"));
		assertTrue(titles.toString(), titles.contains("珠江新城洗车中心") && titles.contains("体育西路快速洗车"));

		// Reset so the latest toast can only come from the new search.
		ShadowToast.reset();
		Screens.type(search, R.id.search_context, "无此地点");
		TestServer.await(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPickedPlaceGoesOnTheMapWithItsTitle() {
		KSSerach search = search("广州塔", 1);
		row(search, "广州塔").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(search.isFinishing());
		assertEquals("广州塔", Screens.text(map, R.id.menu_set_phone_show));
		// The picked place's latitude reaches Common.mShop, matched to within 1e-6 degrees.
		assertEquals(23.106414, Common.mShop.getLatitude(), 1e-6);
	}

	@Test
	public void aSavedSearchLastsAcrossAReopenUntilUnsaved() {
		KSSerach search = search("天河城", 1);
		// search_item_default on a row saves that search.
		row(search, "天河城购物中心").findViewById(R.id.search_item_default).performClick();
		search.finish();

		// Only the in-memory list is cleared, so the reopened screen must load the saved search
		// from the database.
		Common.ASaveSearch.clear();
		KSSerach again = search(null, 0);
		assertEquals("[天河城购物中心]", titles(again).toString());
		// A second tap on the same toggle unsaves it, so the third open shows no rows.
		row(again, "天河城购物中心").findViewById(R.id.search_item_default).performClick();
		again.finish();

		KSSerach third = search(null, 0);
		assertEquals("[]", titles(third).toString());
	}
}
