/*
 * Tests the route screen opened from a paid order's success page: a planned route with two points
 * and positive length, navigation that shows guidance and speaks once speech is ready, navigation
 * closed when the route screen is destroyed, and a notice when planning failed.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldato.navi.SimpleNaviActivity;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.amap.api.navi.AMapNavi;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The route from the fix to the shop, then spoken navigation. */
public class KSMapTest extends AppTest {



	@Test
	public void theRouteIsPlannedThenNavigationSpeaksAndLeavingClosesIt() {
		KSSuccess page = Screens.follow(KSShopInfoTest.payAnOrder("13900001001"), KSSuccess.class);
		Screens.tap(page, R.id.success_navi);
		ActivityController<KSMap> routeScreen = Screens.open(page, KSMap.class);
		KSMap route = routeScreen.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AMapNavi.getInstance(route).getNaviPath().getCoordList().size());
		assertTrue(AMapNavi.getInstance(route).getNaviPath().getAllLength() > 0);

		// The speech engine reports that it is ready, as the device's would.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Done before the route button so navigation starts with speech already available.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Screens.tap(route, R.id.map_route);
		SimpleNaviActivity navi = Screens.follow(route, SimpleNaviActivity.class);
		// The guidance is read as the first child of the content view, so the navigation layout
		// must put its text view first.
		TextView guidance = (TextView) ((ViewGroup) navi.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(guidance.getText().toString(), guidance.getText().toString().startsWith("导航中"));
		assertTrue(shadowOf(tts).getLastSpokenText(), shadowOf(tts).getLastSpokenText().startsWith("到达目的地"));

		// Destroying the route screen, not the navigation screen, must also finish navigation.
		routeScreen.pause().stop().destroy();
		assertTrue(navi.isFinishing());
	}

	@Test
	public void withoutARouteNavigationAsksToPlanFirst() {
		KSSuccess page = Screens.follow(KSShopInfoTest.payAnOrder("13900001002"), KSSuccess.class);
		Screens.tap(page, R.id.success_navi);
		KSMap route = Screens.follow(page, KSMap.class);
		// The navi SDK reports that planning failed.
		route.onCalculateRouteFailure(AMapNavi.ERROR_NO_POINT);
		// With no route held after the failure, the tap must only show the notice.
		Screens.tap(route, R.id.map_route);
		assertEquals("请先进行相对应的路径规划，再进行导航", Screens.notice());
	}
}
