/*
 * Checks KSSuccess, the page opened once KSShopInfoTest.payAnOrder has paid for a booking: its
 * order details, calling the shop, the map framing, cancelling and the route button. setUp pays a
 * fresh order before each test, so every test starts on its own paid order.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldato.data.Common;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;

/** The page of a paid order. */
public class KSSuccessTest extends AppTest {
	private KSSuccess page;


	@Before
	public void setUp() {
		page = Screens.follow(KSShopInfoTest.payAnOrder("13900000901"), KSSuccess.class);
	}

	@Test
	public void itShowsTheOrderAndCallsTheShop() {
		assertEquals("国贸快洗中心", Screens.text(page, R.id.success_shop_name));
		assertEquals("北京市朝阳区建国门外大街1号", Screens.text(page, R.id.success_shop_address));
		assertEquals("标准洗车", Screens.text(page, R.id.success_user_server));
		// Shown as 40.0 here while the booking page showed 40.00, so the two pages format the
		// price differently.
		assertEquals("40.0", Screens.text(page, R.id.success_user_sum));
		assertEquals("京F00901", Screens.text(page, R.id.success_user_car_number));
		assertTrue(Screens.text(page, R.id.success_user_date).matches("今天|明天"));
		assertTrue(Screens.text(page, R.id.success_user_time).matches("\\d\\d:\\d\\d"));

		Screens.tap(page, R.id.success_shop_phone);
		// Picks the 拨打 button of the confirmation dialog; the started intent is then ACTION_CALL
		// with a tel: URI.
		Screens.choose("拨打");
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1065050001", call.getDataString());
	}

	@Test
	public void theMapShowsBothTheShopAndTheUser() {
		AMap map = ((MapView) page.findViewById(R.id.success_map)).getMap();
		// Recentres on the order's coordinates; after idling, the visible bounds must hold both
		// the shop and the user's location.
		page.isCenterData(Common.mOrder.getLatitude(), Common.mOrder.getLongitude());
		shadowOf(Looper.getMainLooper()).idle();
		LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
		assertTrue(shown.contains(new LatLng(Common.mOrder.getLatitude(), Common.mOrder.getLongitude())));
		assertTrue(shown.contains(new LatLng(Common.mLocation.getLatitude(), Common.mLocation.getLongitude())));
	}

	@Test
	public void cancellingAsksThenTheServerCancelsIt() {
		Screens.tap(page, R.id.success_shop_deleat);
		Screens.choose("确认申请");
		TestServer.await(() -> "订单已取消，费用将原路退回".equals(Screens.notice()));
		// Status 11 in the order detail marks it cancelled.
		assertTrue(KSShopInfoTest.order().contains("\"status\":11"));
	}

	@Test
	public void theNavigationIconOpensTheRoute() {
		Screens.tap(page, R.id.success_navi);
		// The route button opens KSMap.
		assertEquals(KSMap.class.getName(), Screens.nextScreen(page));
	}
}
