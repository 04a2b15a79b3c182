/*
 * Tests booking at KSShopInfo, reached from the map by tapping the nearest-shop marker twice, then
 * paying through the pay sheet. openShop sets the static shop field that book and the tests use,
 * so it must run first; payAnOrder chains both and plays a paid WeChat reply, and other test
 * classes reuse it to reach a paid order. The screen reads its data from static Common fields
 * (cars, current car, shop, stat bean, order), which tests replace before building a fresh
 * KSShopInfo to set up edge cases.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldato.c.wxapi.WXPayEntryActivity;
import com.aldato.data.Common;
import com.aldato.dialog.PickNumber;
import com.aldato.sql.CarBean;
import com.aldato.sql.ShopDetailBean;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Book a slot and pay. */
public class KSShopInfoTest extends AppTest {
	/**
	 * Static so the static helpers and other test classes share the page last opened.
	 */
	private static KSShopInfo shop;



	/** From the map: the nearest shop, 预约, then its booking page. */
	static KSShopInfo openShop(String phone) {
		// For an 11-digit phone substring(8) keeps the last three digits, so a number ending in
		// 801 logs in with pass801.
		KSFunction map = KSFunctionTest.logIn(phone, "pass" + phone.substring(8));
		Screens.tap(map, R.id.function_marker);
		Screens.tap(map, R.id.function_marker);
		// The wait needs both a next screen and a token in Common.mToken before the booking page
		// is followed.
		TestServer.await(() -> Screens.nextScreen(map) != null && Common.mToken.getData().getToken() != null);
		shop = Screens.follow(map, KSShopInfo.class);
		return shop;
	}

	/** 预约 creates the order and shows the pay sheet; answers the sheet. */
	static Dialog book() {
		// Tapping pay creates the order on the server; the sheet is recognised by its WeChat row.
		Screens.tap(shop, R.id.shopinfo_pay);
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pay_item_wchat) != null);
		return ShadowDialog.getLatestDialog();
	}

	public static String order() {
		// Reads the server's view of the current order, so Common.mOrder must already be set by a
		// booking.
		return TestServer.call("/order/user/detail?orderId=" + Common.mOrder.getOrderId());
	}

	@Test
	public void theShopShowsTheNextSlotTypesAndCarAndThePickersChangeThem() {
		openShop("13900000801");
		assertEquals("国贸快洗中心", Screens.text(shop, R.id.shopinfo_name));
		assertTrue(Screens.text(shop, R.id.shopinfo_day_text), Screens.text(shop, R.id.shopinfo_day_text)
				.matches("\\d{4}-\\d\\d-\\d\\d (今天|明天) \\d\\d:\\d\\d"));
		assertEquals("京F00801", Screens.text(shop, R.id.shopinfo_mycar_text));
		assertEquals("40.00", Screens.text(shop, R.id.shopinfo_server_sum));

		Screens.tap(shop, R.id.shopinfo_type);
		Dialog types = ShadowDialog.getLatestDialog();
		NumberPicker picker = (NumberPicker) types.findViewById(R.id.dialog_number_numberPicker);
		// Index 2 of the type picker is the third service type, shown as 精细 at 88.00.
		Screens.pick(picker, 2);
		types.findViewById(R.id.dialog_number_sure).performClick();
		assertEquals("精细", Screens.text(shop, R.id.shopinfo_server));
		assertEquals("88.00", Screens.text(shop, R.id.shopinfo_server_sum));
	}

	@Test
	public void withoutACarPayingAsksForOneAndThePickerOffersNone() {
		openShop("13900000805");
		// Empties the car list and the current car, then builds a fresh page that reads them.
		Common.ACars.clear();
		Common.mCarBean = null;
		KSShopInfo noCar = Robolectric.buildActivity(KSShopInfo.class).setup().get();
		assertEquals("空", Screens.text(noCar, R.id.shopinfo_mycar_text));
		Screens.tap(noCar, R.id.shopinfo_pay);
		assertEquals("请输入完整信息！", Screens.notice());
		Screens.tap(noCar, R.id.shopinfo_mycar);
		NumberPicker cars = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_number_numberPicker);
		// With no cars the picker still holds one value: the no-cars text.
		assertEquals("暂无可选车辆", cars.getDisplayedValues()[0]);
	}

	@Test
	public void pickersOpenedOnAShorterListConfirmWhatItHolds() {
		openShop("13900000807");
		TextView car = (TextView) shop.findViewById(R.id.shopinfo_mycar_text);
		List<CarBean> three = new ArrayList<>();
		for (String plate : new String[] { "京F00807", "京F10807", "京F20807" }) {
			CarBean c = new CarBean();
			c.setCarNumber(plate);
			three.add(c);
		}
		Common.ACars = three;
		// Confirms the third of three cars, then shrinks the list to one and reopens with a plate
		// not in it; confirming must give the one remaining car rather than fail on the old index.
		Dialog cars = PickNumber.getDialog(shop, car, "京F20807");
		cars.findViewById(R.id.dialog_number_sure).performClick();
		Common.ACars = new ArrayList<>(three.subList(0, 1));
		PickNumber.getDialog(shop, car, "京X00000").findViewById(R.id.dialog_number_sure).performClick();
		assertEquals("京F00807", car.getText().toString());

		Screens.tap(shop, R.id.shopinfo_type);
		Dialog types = ShadowDialog.getLatestDialog();
		Screens.pick((NumberPicker) types.findViewById(R.id.dialog_number_numberPicker), 2);
		types.findViewById(R.id.dialog_number_sure).performClick();
		// Same case for types: index 2 picked, the shop's types cut to one, and confirming yields
		// that one type.
		Common.mShopStatBean.setShopDetail(new ArrayList<>(Common.mShopStatBean.getShopDetail().subList(0, 1)));
		Screens.tap(shop, R.id.shopinfo_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_number_sure).performClick();
		assertEquals(((ShopDetailBean) Common.mShopStatBean.getShopDetail().get(0)).getTypeName(), Screens.text(shop, R.id.shopinfo_server));
	}

	@Test
	public void theOfferedSlotIsNeitherBeforeOpeningNorPast() {
		openShop("13900000806");
		// With opening at 09:00 and a 5-minute wash, getDateTime moves 07:30 up to 09:00 and turns
		// 10:50 into 11:00.
		Common.mShop.setOpenTime("09:00");
		Common.mShop.setWashMinute(5L);
		// The trailing space in the pattern lets day + "HH:mm" form a full yyyy-MM-dd HH:mm
		// string.
		String day = Common.isConverTime(System.currentTimeMillis(), "yyyy-MM-dd ");
		assertEquals(day + "09:00", Common.isConverTime(shop.getDateTime(Common.isTimeConvertLong(day + "07:30", "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm"));
		assertEquals(day + "11:00", Common.isConverTime(shop.getDateTime(Common.isTimeConvertLong(day + "10:50", "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void weChatAndAlipayAnswerUnpaidSoTheOrderIsClosed() {
		openShop("13900000802");
		book().findViewById(R.id.pay_item_wchat).performClick();
		// WeChat pay starts WXPayEntryActivity; built from that same intent it carries no paid
		// result, so the app reports failure and the server closes the order.
		Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
		TestServer.await(() -> "支付失败".equals(Screens.notice()));
		TestServer.await(() -> order().contains("订单不存在"));

		// Alipay gets the same unpaid answer, with no activity to drive.
		book().findViewById(R.id.pay_item_alipay).performClick();
		TestServer.await(() -> "支付失败".equals(Screens.notice()) && order().contains("订单不存在"));
	}

	/** Books the nearest shop and pays with WeChat, the test playing WeChat answering paid. */
	public static KSShopInfo payAnOrder(String phone) {
		openShop(phone);
		book().findViewById(R.id.pay_item_wchat).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A PayResp with ERR_OK is written into a Bundle by toBundle and handed to
		// WXPayEntryActivity, as the payment app's paid reply would be.
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		android.os.Bundle extras = new android.os.Bundle();
		paid.toBundle(extras);
		Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)).setup();
		// Status 10 in the order detail marks it paid.
		TestServer.await(() -> order().contains("\"status\":10"));
		return shop;
	}

	@Test
	public void aPaidOrderOpensItsPage() {
		payAnOrder("13900000803");
		assertEquals(KSSuccess.class.getName(), Screens.nextScreen(shop));
	}

	@Test
	public void aBookedCarAndAShopWithNoTimeAreRefused() {
		payAnOrder("13900000804");
		// Runs queued main-thread work left by the payment before the second tap.
		shadowOf(Looper.getMainLooper()).idle();
		Screens.tap(shop, R.id.shopinfo_pay);
		// The car just booked cannot be booked again.
		assertEquals("抱歉,该车辆已预订！", Screens.notice());

		// Picks the shop by name from Common.AShops; if several share the name, the last wins.
		for (com.aldato.sql.ShopBean s : Common.AShops) {
			if ("望京休整店".equals(s.getShopName())) {
				Common.mShop = s;
			}
		}
		// Reloads the stats for that shop; two invalid dates leave it no time, so a fresh page
		// shows no time and refuses pay while keeping the button visible.
		com.aldato.net.NetUrlDataDeal.sendStatShop(shop, Common.mShop);
		TestServer.await(() -> Common.mShopStatBean.getInvalidDate().size() == 2);
		KSShopInfo closed = Robolectric.buildActivity(KSShopInfo.class).setup().get();
		assertEquals("暂无可选时间", Screens.text(closed, R.id.shopinfo_day_text));
		Screens.tap(closed, R.id.shopinfo_pay);
		assertEquals("抱歉,该店暂无可服务时间！", Screens.notice());
		assertEquals(View.VISIBLE, closed.findViewById(R.id.shopinfo_pay).getVisibility());
	}
}
