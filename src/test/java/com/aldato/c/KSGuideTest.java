/*
 * Tests the guide: paging moves the active dot, and the last page's button, when clicked, clears
 * the first-run flag, stores the app version and starts login; a recreated guide must still show
 * that button on exactly one page.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.aldato.data.Common;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The guide's pages, dots and last button. */
public class KSGuideTest extends AppTest {

	/**
	 * Reads back which resource the dot's drawable was created from, since drawables themselves
	 * cannot be compared by id.
	 */
	private static int drawableOf(ImageView dot) {
		Drawable d = dot.getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void pagingMovesTheDotAndTheLastButtonStoresTheVersionAndOpensLogin() {
		// Clears the logged-in flag first, so the last button is expected to lead to login.
		Common.setUserFlag(false);
		KSGuide guide = Robolectric.buildActivity(KSGuide.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_Vpager);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.guide_act, drawableOf((ImageView) guide.findViewById(R.id.guide_dot_2)));
		assertEquals(R.drawable.guide_norm, drawableOf((ImageView) guide.findViewById(R.id.guide_dot_1)));

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.guide_act, drawableOf((ImageView) guide.findViewById(R.id.guide_dot_3)));
		// The pager keeps several pages as children, so the button is searched on all of them and
		// only a visible one is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View go = pager.getChildAt(i).findViewById(R.id.guide_go);
			if (go.getVisibility() == android.view.View.VISIBLE) {
				go.performClick();
			}
		}

		assertFalse(guide.getSharedPreferences("first_sp", Context.MODE_PRIVATE).getBoolean("flag", true));
		assertEquals(Common.getVersion(), Common.UserPre.getString("version", null));
		assertEquals(KSLogin.class.getName(), Screens.nextScreen(guide));
	}

	@Test
	public void aRecreatedGuideRestoresItsPages() {
		ActivityController<KSGuide> guide = Robolectric.buildActivity(KSGuide.class).setup();
		guide.recreate();
		ViewPager pager = (ViewPager) guide.get().findViewById(R.id.guide_Vpager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Counts visible buttons across retained pages; exactly one shows the restored pager
			// did not show it on an earlier page as well.
			shown += pager.getChildAt(i).findViewById(R.id.guide_go).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}
}
