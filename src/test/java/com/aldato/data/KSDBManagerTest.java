/*
 * Round-trips each bean type through KSDBManager on Robolectric's application context. A bean
 * filled with isData is inserted, then read back by isQuery, which loads static Common fields, or
 * by direct getters; matching values show each isData argument order lines up with its table's
 * columns. isInsert takes one list per table, in the order users, shops, a third list left null in
 * every call here, cars, messages and coupons, with null for tables left alone.
 */
package com.aldato.data;

import static org.junit.Assert.assertEquals;

import com.aldato.sql.CarBean;
import com.aldato.sql.CouponBean;
import com.aldato.sql.MessageBean;
import com.aldato.sql.ShopBean;
import com.aldato.sql.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Each bean's isData order meets its table's columns: what goes in comes back. */
@RunWith(RobolectricTestRunner.class)
public class KSDBManagerTest {
	/**
	 * A new manager per test, on the application context.
	 */
	private KSDBManager sql;

	@Before
	public void setUp() {
		sql = new KSDBManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void userRoundTrip() {
		UserBean user = new UserBean();
		user.isData(7L, 13800138000L, "张三", "md5", "2026-01-01", 350);
		sql.isInsert(Collections.singletonList(user), null, null, null, null, null);
		// Loads the stored user into Common.mUserBean; false with a null argument reads without a
		// name filter.
		sql.isQuery(Common.KSDBMANAGER_USER, false, null);
		assertEquals(Long.valueOf(7L), Common.mUserBean.getUserId());
		assertEquals(Long.valueOf(13800138000L), Common.mUserBean.getPhone());
		assertEquals("张三", Common.mUserBean.getUserName());
		assertEquals("md5", Common.mUserBean.getPassword());
		assertEquals(350, Common.mUserBean.getPoints());
		// getUserBean looks the user up by the phone as a string.
		assertEquals("张三", sql.getUserBean("13800138000").getUserName());
	}

	@Test
	public void shopRoundTrip() {
		ShopBean shop = new ShopBean();
		shop.isData(3L, "快洗店", 9L, "李四", "人民路1号", 116.40, 39.90, "L-1", "01012345678", 1,
				30.0, 4.8, 100L, "08:00", "20:00", 12L, 20L);
		sql.isInsert(null, Collections.singletonList(shop), null, null, null, null);
		// getShops finds the shop from a fragment of its address.
		ShopBean back = sql.getShops("人民路").get(0);
		assertEquals(Long.valueOf(3L), back.getShopId());
		assertEquals("快洗店", back.getShopName());
		assertEquals(116.40, back.getLongitude(), 1e-9);
		assertEquals(39.90, back.getLatitude(), 1e-9);
		assertEquals("01012345678", back.getPhone());
		assertEquals(30.0, back.getPrice(), 1e-9);
		assertEquals("20:00", back.getCloseTime());
		// The last two isData arguments, 12 and 20, come back as confirmOrder and washMinute.
		assertEquals(Long.valueOf(12L), back.getconfirmOrder());
		assertEquals(Long.valueOf(20L), back.getWashMinute());
	}

	@Test
	public void severalListsAtOnceAreAllSavedAndAShopIsFoundByName() {
		UserBean user = new UserBean();
		user.isData(8L, 13800138001L, "王五", "md5", "2026-01-01", 0);
		ShopBean shop = new ShopBean();
		shop.isData(4L, "精洗店", 9L, "李四", "人民路2号", 116.41, 39.91, "L-2", "01012345679", 1,
				35.0, 4.5, 100L, "09:00", "21:00", 3L, 30L);
		sql.isInsert(Collections.singletonList(user), Collections.singletonList(shop), null, null, null, null);
		assertEquals("王五", sql.getUserBean("13800138001").getUserName());
		// true with a name loads the matching shop into Common.mShop.
		sql.isQuery(Common.KSDBMANAGER_SHOP, true, "精洗店");
		assertEquals(Long.valueOf(4L), Common.mShop.getShopId());
	}

	@Test
	public void carMessageAndCouponRoundTrip() {
		CarBean car = new CarBean();
		// The fourth argument stores the car model as JSON text.
		car.isData(5L, 7L, "京A12345", "{\"brand\":\"奥迪\",\"type\":\"A4L\"}", null, 1);
		sql.isInsert(null, null, null, Collections.singletonList(car), null, null);
		sql.isQuery(Common.KSDBMANAGER_CAR, false, null);
		assertEquals(Long.valueOf(5L), Common.ACars.get(0).getCarId());
		assertEquals("京A12345", Common.ACars.get(0).getCarNumber());
		assertEquals(1, Common.ACars.get(0).getSort());

		MessageBean msg = new MessageBean();
		msg.isData(11L, 7L, "标题", "摘要", "内容", "http://x", 0);
		sql.isInsert(null, null, null, null, Collections.singletonList(msg), null);
		sql.isQuery(Common.KSDBMANAGER_MSG, false, null);
		assertEquals("摘要", Common.AMessageBean.get(0).getDescription());
		assertEquals("内容", Common.AMessageBean.get(0).getContent());

		CouponBean coupon = new CouponBean();
		// Price 5.0 and expireDate 2000 must come back in those columns.
		coupon.isData(21L, 7L, 5.0, 2000L, 0, 1000L);
		sql.isInsert(null, null, null, null, null, Collections.singletonList(coupon));
		sql.isQuery(Common.KSDBMANAGER_COUPON, false, null);
		assertEquals(5.0, Common.ACouponBeans.get(0).getPrice(), 1e-9);
		assertEquals(Long.valueOf(2000L), Common.ACouponBeans.get(0).getExpireDate());
	}
}
