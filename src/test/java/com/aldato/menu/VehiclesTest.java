/*
 * Logs in a user who has one car and opens the car list from the side menu. The first test adds a
 * car through VehicleInfo, the keyboard dialog and the brand picker. It then edits that car, makes
 * it the default and deletes it, checking each step against the server's /car reply. The second
 * test adds ten cars straight on the server and reloads them into Common.ACars. It checks that the
 * add button hides and that tapping a row's default or left view sets Common.mCarBean to that car.
 */
package com.aldato.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.KSFunction;
import com.aldato.c.KSFunctionTest;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.VehicleBrand;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The user's cars. */
public class VehiclesTest extends AppTest {
	private KSFunction map;
	private String userId;


	@Before
	public void setUp() {
		map = KSFunctionTest.logIn("13900001501", "pass1501");
		// The server's id of the logged-in user, used in every /car query.
		userId = String.valueOf(Common.mUserBean.getUserId());
		shadowOf(map).clearNextStartedActivities();
		Screens.tap(map, R.id.function_home);
	}

	private ActivityController<MyVehicleMenu> openCars() {
		Screens.tap(map, R.id.menu_home_mycar);
		// Screens.open keeps the controller, so closeAll destroys the list screen after the test.
		return Screens.open(map, MyVehicleMenu.class);
	}

	/** The server's default mark (sort) of the car with the plate. */
	private int sortOf(String plate) {
		// Walks the data array of the server's JSON reply; -1 means no car has the plate, which
		// keeps it apart from a sort of 0.
		for (com.google.gson.JsonElement car : com.google.gson.JsonParser.parseString(serverCars()).getAsJsonObject()
				.getAsJsonArray("data")) {
			if (plate.equals(car.getAsJsonObject().get("carNumber").getAsString())) {
				return car.getAsJsonObject().get("sort").getAsInt();
			}
		}
		return -1;
	}

	private String serverCars() {
		return TestServer.call("/car?userId=" + userId);
	}

	/** Fills VehicleInfo: a letter from its keyboard, the number, a brand and model; then saves. */
	private void fill(VehicleInfo info, String number) {
		Screens.tap(info, R.id.vehcileinfo_second);
		// Key 2 of the keyboard's first row; the plates below show it gives the letter C.
		Screens.key(R.id.keyboard_en_list, 0, 2);
		Screens.type(info, R.id.vehcileinfo_number, number);
		Screens.tap(info, R.id.vehcileinfo_brand);
		VehicleBrand brands = Screens.follow(info, VehicleBrand.class);
		ListView brandList = (ListView) brands.findViewById(R.id.country_lvcountry);
		// Brand row 1 opens its models, and model 1 is picked, so the brand text later holds a
		// slash.
		brandList.getAdapter().getView(1, null, brandList).performClick();
		ListView models = (ListView) brands.findViewById(R.id.information_brand_list);
		models.performItemClick(models.getAdapter().getView(1, null, models), 1, 1);
	}

	@Test
	public void carsAreListedAddedEditedMadeDefaultAndDeleted() {
		ActivityController<MyVehicleMenu> cars = openCars();
		ListView list = (ListView) cars.get().findViewById(R.id.menu_vehicle_list);
		// The one car the user starts with.
		assertEquals(1, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("京F01501", ((TextView) first.findViewById(R.id.vehicle_item_name)).getText().toString());

		// Add a car.
		Screens.tap(cars.get(), R.id.menu_vehicle_add);
		ActivityController<VehicleInfo> add = Screens.open(cars.get(), VehicleInfo.class);
		fill(add.get(), "n2222");
		add.pause().resume();
		Screens.tap(add.get(), R.id.vehcileinfo_save);
		// Saving ends only after the server replies, so the test waits for the screen to finish.
		TestServer.await(() -> add.get().isFinishing());
		assertTrue(serverCars(), serverCars().contains("京CN2222"));
		// Pausing and resuming refills the list, which now has 2 cars.
		cars.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		View second = OrdersTest.row(list, R.id.vehicle_item_name, "京CN2222");
		assertTrue(((TextView) second.findViewById(R.id.vehicle_item_brand)).getText().toString().contains("/"));

		// Edit it.
		second.findViewById(R.id.vehicle_item_info).performClick();
		// The edit screen shows the number without the leading letters, upper-cased from what was
		// typed.
		ActivityController<VehicleInfo> edit = Screens.open(cars.get(), VehicleInfo.class);
		assertEquals("N2222", Screens.text(edit.get(), R.id.vehcileinfo_number));
		Screens.type(edit.get(), R.id.vehcileinfo_number, "n3333");
		Screens.tap(edit.get(), R.id.vehcileinfo_save);
		TestServer.await(() -> edit.get().isFinishing());
		// An edit replaces the plate instead of adding a second car.
		assertTrue(serverCars(), serverCars().contains("京CN3333") && !serverCars().contains("京CN2222"));

		// Make it the default: sent when the list closes.
		cars.pause().resume();
		list.layout(0, 0, 320, 400);
		OrdersTest.row(list, R.id.vehicle_item_name, "京CN3333").findViewById(R.id.vehicle_item_default).performClick();
		// The tap sets the default car in memory at once.
		assertEquals("京CN3333", Common.mCarBean.getCarNumber());
		cars.pause().stop().destroy();
		TestServer.await(() -> sortOf("京CN3333") == 1 && sortOf("京F01501") == 0);

		// Delete it.
		ActivityController<MyVehicleMenu> again = openCars();
		ListView list2 = (ListView) again.get().findViewById(R.id.menu_vehicle_list);
		OrdersTest.row(list2, R.id.vehicle_item_name, "京CN3333").findViewById(R.id.vehicle_item_info).performClick();
		VehicleInfo delete = Screens.follow(again.get(), VehicleInfo.class);
		Screens.tap(delete, R.id.vehcileinfo_delete);
		TestServer.await(() -> delete.isFinishing());
		assertTrue(serverCars(), !serverCars().contains("京CN3333"));
	}

	@Test
	public void moreThanTenCarsHideAdd() {
		for (int i = 0; i < 10; i++) {
			// Ten cars added on the server plus the one from login make 11.
			TestServer.call("/car/add?userId=" + userId + "&carNumber=" + TestServer.encode("京Z1000" + i) + "&carModel=&sort=0");
		}
		com.aldato.net.NetUrlDataDeal.sendLoadCar(Common.mUserBean, map);
		// Loading them fills Common.ACars, which the list screen reads.
		TestServer.await(() -> Common.ACars.size() == 11);
		MyVehicleMenu cars = openCars().get();
		assertEquals(View.GONE, cars.findViewById(R.id.menu_vehicle_add).getVisibility());
		// On a list longer than the screen, the default moves to a row on screen.
		ListView list = (ListView) cars.findViewById(R.id.menu_vehicle_list);
		// A height of 200 lays out only some rows, and getChildAt counts children on screen, so
		// child 1 is the list's row 1 here.
		list.layout(0, 0, 320, 200);
		list.getChildAt(1).findViewById(R.id.vehicle_item_default).performClick();
		assertEquals(Common.ACars.get(1), Common.mCarBean);
		list.getChildAt(0).findViewById(R.id.vehicle_item_left).performClick();
		assertEquals(Common.ACars.get(0), Common.mCarBean);
	}
}
