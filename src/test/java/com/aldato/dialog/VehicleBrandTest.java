/*
 * Starts the brand picker as the launcher would, then reads each brand row straight from the
 * adapter to check titles and letter headers. It touches the letter index and checks both the hint
 * text and the list's pending selection. It then clicks a brand, ignores a blank model row and
 * picks a model. Picking writes "brand/model" into Common.AVehcileBrand and finishes the picker.
 */
package com.aldato.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.sortlistview.SideBar;
import com.aldato.support.AppTest;
import com.aldato.support.Screens;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The brand picker: brands by pinyin letter, the letter index, brand then model. */
public class VehicleBrandTest extends AppTest {

	@Test
	public void brandsAreFiledByLetterTheSideBarJumpsAndAModelIsPicked() {
		VehicleBrand picker = Screens.start(VehicleBrand.class).get();
		// Runs the posted work on the main looper so the list is filled and laid out before its
		// size and children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView brands = (ListView) picker.findViewById(R.id.country_lvcountry);
		// Laid out on screen beside the letter index, not squeezed out by it.
		assertTrue(brands.isShown() && brands.getHeight() > 0 && brands.getChildCount() > 0);
		List<String> titles = new ArrayList<>();
		List<String> letters = new ArrayList<>();
		for (int i = 0; i < brands.getAdapter().getCount(); i++) {
			// A null convertView makes a fresh row for every position, so every adapter row is
			// read, not just the ones on screen.
			View row = brands.getAdapter().getView(i, null, brands);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
			TextView letter = (TextView) row.findViewById(R.id.catalog);
			// A row records its header letter only when the header is visible, so the expected
			// list shows a letter where a group starts and "" where the same letter continues.
			letters.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
		}
		assertEquals("奥迪", titles.get(0));
		assertEquals("[A, B, , , D, F]", letters.toString());
		assertEquals("大众", titles.get(4));

		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		// Gives the index a 20 by 270 size so that a touch's y value falls on a letter; y 35 lands
		// on D.
		bar.layout(0, 0, 20, 270);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 35, 0));
		assertEquals("D", ((TextView) picker.findViewById(R.id.dialog)).getText().toString());
		// The pending selection is row 4, the first D row, the same row the titles check found.
		assertEquals(4, brandsSelection(brands));

		brands.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView models = (ListView) picker.findViewById(R.id.information_brand_list);
		assertTrue(models.isShown() && models.getHeight() > 0);
		// A blank row below the models chooses nothing.
		models.performItemClick(models.getAdapter().getView(14, null, models), 14, 14);
		assertFalse(picker.isFinishing());
		// Position 2 is the third model of the first brand; the two names are joined with a slash.
		models.performItemClick(models.getAdapter().getView(2, null, models), 2, 2);
		assertEquals("奥迪/Q5", Common.AVehcileBrand);
		assertTrue(picker.isFinishing());
	}

	/** The position a setSelection asked for, before the list lays out. */
	private static int brandsSelection(ListView list) {
		// setSelection only stores the position in this AdapterView field until the next layout,
		// so reflection reads it there. A missing field turns into IllegalStateException and fails
		// the test.
		try {
			java.lang.reflect.Field next = android.widget.AdapterView.class.getDeclaredField("mNextSelectedPosition");
			next.setAccessible(true);
			return next.getInt(list);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
