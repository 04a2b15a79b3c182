/*
 * Tests of the map screen. logIn registers a user, logs in, loads shops and cars into Common's
 * shared lists, opens KSFunction and feeds a GPS fix, keeping the controller in lastMap for reuse
 * elsewhere. The tests check that every shop has a marker, that the nearest-shop button and a
 * marker tap fill the info panel, that booking fetches shop details and a token, that panning
 * loads shops, and that the slide menu shows the counts.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.support.Device;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;
import com.aldato.sql.ShopBean;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The main map with the nearby shops. */
public class KSFunctionTest extends AppTest {
	private KSFunction map;
	/** The map the last logIn opened. */
	public static ActivityController<KSFunction> lastMap;


	@Before
	public void setUp() {
		map = logIn("13900000601", "pass601");
	}

	/** Logs a new user in and opens the map at a fix near the first seeded shop. */
	public static KSFunction logIn(String phone, String password) {
		TestServer.register(phone, password, "京F" + phone.substring(6));
		KSLogin login = Screens.start(KSLogin.class).get();
		Screens.type(login, R.id.login_account, phone);
		Screens.type(login, R.id.login_password, password);
		Screens.tap(login, R.id.login_sign);
		TestServer.await(() -> Screens.nextScreen(login) != null);
		// The shops are loaded before the map opens, as the start does for a stored user.
		NetUrlDataDeal.sendInfoShop(login, false, true, null);
		// Every callback is left empty; the test instead polls Common's lists, waiting for exactly
		// five shops and at least one car before the map opens.
		NetUrlDataDeal.setShopListen(new NetUrlDataDeal.onCallShop() {
			@Override
			public void onStatShop(boolean arg0) {
			}

			@Override
			public void onInfoShop(boolean arg0) {
			}

			@Override
			public void onInfoMoveShop(List<ShopBean> arg0) {
			}
		});
		TestServer.await(() -> Common.AShops.size() == 5 && !Common.ACars.isEmpty());
		lastMap = Screens.open(login, KSFunction.class);
		KSFunction map = lastMap.get();
		// The fix comes after the screen exists so the map can receive it; idling then runs the
		// work it posts.
		Device.gpsFix(39.9087, 116.4575);
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	/** The map's markers, zoomed out so that the whole city is on the screen. */
	private List<Marker> markers() {
		AMap aMap = ((MapView) map.findViewById(R.id.function_map)).getMap();
		// Zoom 9 over the city centre keeps all shops in view, since getMapScreenMarkers returns
		// only markers on screen.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.95, 116.40), 9));
		shadowOf(Looper.getMainLooper()).idle();
		return aMap.getMapScreenMarkers();
	}

	@Test
	public void theServersShopsShowAsMarkersAndTheNearestOpensItsPanel() {
		List<Marker> markers = markers();
		for (ShopBean shop : Common.AShops) {
			boolean shown = false;
			for (Marker marker : markers) {
				// Exact double comparison: each marker must carry its shop's coordinates
				// unchanged.
				shown |= marker.getPosition().latitude == shop.getLatitude()
						&& marker.getPosition().longitude == shop.getLongitude();
			}
			assertTrue(shop.getShopName(), shown);
		}

		Screens.tap(map, R.id.function_marker);
		assertEquals(View.VISIBLE, map.findViewById(R.id.function_map_info).getVisibility());
		assertEquals("国贸快洗中心", Screens.text(map, R.id.function_shop_name));
		assertEquals("40.00", Screens.text(map, R.id.function_shop_jg));
		assertEquals("评价  4.8", Screens.text(map, R.id.function_shop_pj));
		// The distance depends on the fix, so only its form is checked: whole metres, then the
		// separator and the address.
		assertTrue(Screens.text(map, R.id.function_shop_jl), Screens.text(map, R.id.function_shop_jl).matches("\\d+m   \\|   北京市朝阳区建国门外大街1号"));
	}

	@Test
	public void aMarkerTapOpensThatShopsPanel() {
		for (Marker marker : markers()) {
			// The marker is matched by latitude within 1e-6 and its click handler is called
			// directly.
			if (Math.abs(marker.getPosition().latitude - 39.9128) < 1e-6) {
				map.onMarkerClick(marker);
			}
		}
		assertEquals("西单汽车美容", Screens.text(map, R.id.function_shop_name));
		assertEquals("35.00", Screens.text(map, R.id.function_shop_jg));
	}

	@Test
	public void bookingAsksForTheShopsNeedsAndATokenThenOpensTheShop() {
		Screens.tap(map, R.id.function_marker);
		// The first tap opens the panel, the second books; the wait covers both the started screen
		// and the token reply.
		Screens.tap(map, R.id.function_marker);
		TestServer.await(() -> Screens.nextScreen(map) != null && Common.mToken.getData().getToken() != null);
		assertEquals(KSShopInfo.class.getName(), Screens.nextScreen(map));
		assertEquals(3, Common.mShopStatBean.getShopDetail().size());
		assertEquals(12, Common.mShopStatBean.getCoupon().size());
	}

	@Test
	public void panningNorthWestLoadsTheShopsThere() {
		// Stored and in-memory shops are cleared so any five that arrive must come from the
		// request the pan starts.
		Common.mSQL.isDeleatShop();
		Common.AShops.clear();
		AMap aMap = ((MapView) map.findViewById(R.id.function_map)).getMap();
		LatLng center = aMap.getCameraPosition().target;
		aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(center.latitude + 0.5, center.longitude - 0.5)));
		TestServer.await(() -> Common.AShops.size() == 5);
	}

	@Test
	public void theSlideMenuShowsTheUserAndTheServersCounts() {
		// The counts come from the stats reply, so it is awaited before the menu opens.
		TestServer.await(() -> Common.mStatBean.getCoupon() == 12);
		Screens.tap(map, R.id.function_home);
		assertEquals("未填写姓名", Screens.text(map, R.id.menu_home_username));
		assertEquals("139 ●●●● 0601", Screens.text(map, R.id.menu_home_userphone));
		assertEquals("1", Screens.text(map, R.id.menu_home_mycar_number));
		assertEquals("12", Screens.text(map, R.id.menu_home_copon_number));
		assertEquals("12", Screens.text(map, R.id.menu_home_msg_number));
		assertEquals(View.VISIBLE, map.findViewById(R.id.function_home_mohu).getVisibility());
	}
}
