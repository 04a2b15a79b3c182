package com.aldato.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.KSFunction;
import com.aldato.c.KSFunctionTest;
import com.aldato.c.KSShopInfoTest;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.AppriseDialog;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Orders and rating: a paid order, washed, rated, then in the history. */
public class OrdersTest extends AppTest {



	/** The row of the list that shows the text in the view with the id. */
	static View row(ListView list, int id, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View view = row.findViewById(id);
			if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void aWashedOrderIsRatedThenListedByItsType() {
		KSShopInfoTest.payAnOrder("13900001101");
		ActivityController<KSFunction> map = KSFunctionTest.lastMap;
		shadowOf(map.get()).clearNextStartedActivities();
		Screens.slowly();

		// The current order, before it is washed.
		Screens.tap(map.get(), R.id.function_history);
		HistoryOrderMenu history = Screens.follow(map.get(), HistoryOrderMenu.class);
		TestServer.await(() -> history.findViewById(R.id.menu_history_list) != null);
		ListView list = (ListView) history.findViewById(R.id.menu_history_list);
		TestServer.await(() -> list.getAdapter().getCount() == 6);
		assertTrue(((TextView) row(list, R.id.history_item_name, "国贸快洗中心").findViewById(R.id.history_item_price))
				.getText().length() > 0);
		history.finish();

		// The wash time passes; the map, resumed with the reloaded orders, asks for a rating.
		TestServer.passWashTime();
		Common.ORDER_FLAG = false;
		com.aldato.net.NetUrlDataDeal.sendLoadOrder(Common.mUserBean, map.get());
		TestServer.await(() -> Common.AHomeOrder.getCurrentOrder().size() == 1
				&& Common.AHomeOrder.getCurrentOrder().get(0).getStatus() == 20);
		map.pause().resume();
		Dialog rating = ShadowDialog.getLatestDialog();
		assertEquals("国贸快洗中心", ((TextView) rating.findViewById(R.id.apprise_shop_name)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// Before any is tapped, each lamp shows and can be reached, and the dialog is wider than them.
		View lamp = rating.findViewById(R.id.apprise_image1);
		assertTrue(lamp.isShown() && lamp.getWidth() > 0);
		assertTrue(rating.getWindow().getDecorView().getWidth() > 5 * lamp.getWidth());
		rating.findViewById(R.id.apprise_image5).performClick();
		rating.findViewById(R.id.apprise_content_click).performClick();
		((TextView) rating.findViewById(R.id.apprise_content)).setText("洗得很干净");
		rating.findViewById(R.id.apprise_sure).performClick();
		Screens.slowly();
		rating.findViewById(R.id.apprise_sure).performClick();
		TestServer.await(() -> KSShopInfoTest.order().contains("\"status\":30"));
		assertTrue(KSShopInfoTest.order().contains("洗得很干净") && KSShopInfoTest.order().contains("\"score\":5.0"));
		// The next rating starts over: after the text panel and back, confirm waits for a lamp.
		Dialog next = new AppriseDialog().getAppriseView(map.get());
		next.show();
		next.findViewById(R.id.apprise_content_click).performClick();
		next.findViewById(R.id.apprise_back).performClick();
		assertFalse(next.findViewById(R.id.apprise_sure).isEnabled());
		next.dismiss();

		// The rated order is counted under its type, listed there, and opens its detail.
		Screens.slowly();
		Screens.tap(map.get(), R.id.function_history);
		HistoryOrderMenu again = Screens.follow(map.get(), HistoryOrderMenu.class);
		ListView types = (ListView) again.findViewById(R.id.menu_history_list);
		TestServer.await(() -> types.getAdapter().getCount() == 5);
		View standard = row(types, R.id.history_item_type, "标准");
		assertEquals("1", ((TextView) standard.findViewById(R.id.history_item_sum)).getText().toString());
		Screens.slowly();
		standard.performClick();
		TestServer.await(() -> Screens.nextScreen(again) != null);
		HistoryOrderColMenu ofType = Screens.follow(again, HistoryOrderColMenu.class);
		ListView orders = (ListView) ofType.findViewById(R.id.menu_history_list);
		TestServer.await(() -> orders.getAdapter().getCount() == 1);
		Screens.slowly();
		orders.getAdapter().getView(0, null, orders).performClick();
		TestServer.await(() -> Screens.nextScreen(ofType) != null);
		HistoryInfo info = Screens.follow(ofType, HistoryInfo.class);
		assertEquals("国贸快洗中心", Screens.text(info, R.id.menu_history_shopname));
	}
}
