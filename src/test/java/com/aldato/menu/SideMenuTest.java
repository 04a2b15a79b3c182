/*
 * Each test logs in a new user and opens the side menu from the main screen, then follows one
 * entry: messages, coupons, the help tree, about, settings, points or feedback. Screens.follow
 * builds the activity the current screen started. TestServer.await polls until the reply from the
 * server has reached the screen.
 */
package com.aldato.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.c.KSFunction;
import com.aldato.c.KSFunctionTest;
import com.aldato.c.KSLogin;
import com.aldato.c.KSShopInfoTest;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.net.MD5Util;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** What the side menu opens. */
public class SideMenuTest extends AppTest {
	/**
	 * The logged-in main screen, made again by setUp for each test.
	 */
	private KSFunction map;


	@Before
	public void setUp() {
		map = KSFunctionTest.logIn("13900001301", "pass1301");
		// Forgets the activities started during login, so nextScreen and follow only see those the
		// test starts.
		shadowOf(map).clearNextStartedActivities();
		Screens.tap(map, R.id.function_home);
	}

	/**
	 * The tests take 2 off this count to get the number of message or coupon rows.
	 */
	private static int rows(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter().getCount();
	}

	@Test
	public void messagesListLoadMoreByMaxIdAndOpen() {
		Screens.tap(map, R.id.menu_home_message);
		TestServer.await(() -> Screens.nextScreen(map) != null);
		MessageMenu messages = Screens.follow(map, MessageMenu.class);
		PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.menu_message_list);
		// The first page holds 10 messages.
		assertEquals(10, list.getRefreshableView().getAdapter().getCount() - 2);
		Screens.pullUp(list);
		// Pulling up asks for the next page; the count goes from 10 to 12, so it adds 2 rows.
		TestServer.await(() -> rows(list) - 2 == 12);
		ListView rowsView = list.getRefreshableView();
		View first = OrdersTest.row(rowsView, R.id.menu_message_item_title, "欢迎使用");
		first.performClick();
		TestServer.await(() -> Screens.nextScreen(messages) != null);
		HelpContent content = Screens.follow(messages, HelpContent.class);
		assertTrue(Screens.text(content, R.id.help_content_content).contains("欢迎使用洗车预约"));
	}

	@Test
	public void couponsListWithPriceAndExpiryAndLoadMore() {
		Screens.tap(map, R.id.menu_home_coupon);
		TestServer.await(() -> Screens.nextScreen(map) != null);
		CouponMenu coupons = Screens.follow(map, CouponMenu.class);
		PullToRefreshListView list = (PullToRefreshListView) coupons.findViewById(R.id.menu_coupon_list);
		assertEquals(10, rows(list) - 2);
		// Row 1 is read to check the formats: the price must start with digits and the expiry must
		// hold a run of four digits.
		View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
		assertTrue(((TextView) row.findViewById(R.id.menu_coupon_item_jg)).getText().toString().matches("\\d+.*"));
		assertTrue(((TextView) row.findViewById(R.id.menu_coupon_item_yxq)).getText().toString().matches(".*\\d{4}.*"));
		Screens.pullUp(list);
		TestServer.await(() -> rows(list) - 2 == 12);
	}

	@Test
	public void helpGoesDownTheTreeToAnEntry() {
		Screens.tap(map, R.id.menu_home_help);
		HelpMenu help = Screens.follow(map, HelpMenu.class);
		ListView top = (ListView) help.findViewById(R.id.help_listView);
		// Waits until the adapter is set and holds the two top entries.
		TestServer.await(() -> top.getAdapter() != null && top.getAdapter().getCount() == 2);
		// The click goes to help_relat1 inside the row, not to the row itself.
		OrdersTest.row(top, R.id.help_textView1, "预约洗车").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(help) != null);
		HelpMoverMenu second = Screens.follow(help, HelpMoverMenu.class);
		ListView secondList = (ListView) second.findViewById(R.id.help_listView);
		// Waits out the tap guard, or the next click would be dropped as too fast.
		Screens.slowly();
		OrdersTest.row(secondList, R.id.help_textView1, "如何支付").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(second) != null);
		HelpMoverMenuItem third = Screens.follow(second, HelpMoverMenuItem.class);
		ListView thirdList = (ListView) third.findViewById(R.id.help_listView);
		Screens.slowly();
		OrdersTest.row(thirdList, R.id.help_textView1, "微信支付").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(third) != null);
		HelpContent entry = Screens.follow(third, HelpContent.class);
		assertTrue(Screens.text(entry, R.id.help_content_content).contains("选择微信"));

		// Back with the device's key, then the other top row shows its own list.
		third.onBackPressed();
		// Two backs return to the help screen. Its list is still read through the same adapter, so
		// the other entry can be found again.
		second.onBackPressed();
		Screens.slowly();
		OrdersTest.row(top, R.id.help_textView1, "服务规则").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(help) != null);
		HelpMoverMenu rules = Screens.follow(help, HelpMoverMenu.class);
		// row throws AssertionError when no row has the text, so this call is itself the check.
		OrdersTest.row((ListView) rules.findViewById(R.id.help_listView), R.id.help_textView1, "取消规则");
	}

	@Test
	public void aboutListsEntriesVersionAndAgreement() {
		Screens.tap(map, R.id.menu_home_about);
		AboutBarMenu about = Screens.follow(map, AboutBarMenu.class);
		ListView list = (ListView) about.findViewById(R.id.about_bar_listView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		OrdersTest.row(list, R.id.help_textView1, "版本信息").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(about) != null);
		AboutVersionMenu version = Screens.follow(about, AboutVersionMenu.class);
		assertTrue(Screens.text(version, R.id.menu_about_version).contains(Common.getVersion()));
		Screens.slowly();
		// The about screen's list is used again after the version screen; the third row opens the
		// agreement.
		OrdersTest.row(list, R.id.help_textView1, "用户协议").findViewById(R.id.help_relat1).performClick();
		TestServer.await(() -> Screens.nextScreen(about) != null);
		AboutMenu agreement = Screens.follow(about, AboutMenu.class);
		assertTrue(Screens.text(agreement, R.id.menu_about_content).contains("协议"));
	}

	@Test
	public void settingsShowTheUserEditTheNameRateAndLogOut() {
		Screens.tap(map, R.id.menu_home_set);
		SetMenu set = Screens.follow(map, SetMenu.class);
		// The middle of the phone number is masked. A new user has 0 points and the lowest star
		// level.
		assertEquals("139 ●●●● 1301", Screens.text(set, R.id.menu_set_phone_show));
		assertEquals("积分     0", Screens.text(set, R.id.menu_set_point));
		assertEquals("晨光一星", Screens.text(set, R.id.menu_set_star_user));

		Screens.tap(set, R.id.menu_set_edit);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_content)).setText("wrong");
		// Confirming with the wrong password shows the notice and leaves the name field disabled.
		Screens.choose("确认");
		assertEquals("密码错误；验证失败，请返回重试", Screens.notice());
		assertTrue(!set.findViewById(R.id.menu_set_name).isEnabled());

		// The right password enables the name field. A second tap on edit saves the name, and the
		// server's login reply then contains it. The password in that query is the MD5 hex of the
		// plain one, as the app stores it.
		Screens.tap(set, R.id.menu_set_edit);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_content)).setText("pass1301");
		Screens.choose("确认");
		assertTrue(set.findViewById(R.id.menu_set_name).isEnabled());
		Screens.type(set, R.id.menu_set_name, "赵六");
		Screens.tap(set, R.id.menu_set_edit);
		TestServer.await(() -> TestServer.call("/user/login?phone=13900001301&password=" + MD5Util.Bit32("pass1301"))
				.contains("赵六"));

		Screens.tap(set, R.id.menu_set_apprise);
		Intent market = shadowOf(set).getNextStartedActivity();
		// Rating the app starts a market intent for the app's own package.
		assertEquals("market://details?id=com.aldato.c", market.getDataString());

		Screens.tap(set, R.id.menu_set_exti);
		Screens.choose("确定");
		assertEquals(KSLogin.class.getName(), Screens.nextScreen(set));
		// Logging out empties the local user table.
		assertEquals(0, Common.mSQL.getCount(Common.KSDBMANAGER_USER));
		// With a default of true, this passes only if user_flag was written as false.
		assertTrue(!Common.UserPre.getBoolean("user_flag", true));
	}

	@Test
	public void aWashedOrderEarnsAPointPerYuanPaidShownAtTheNextLogin() {
		shadowOf(KSShopInfoTest.payAnOrder("13900001801")).clearNextStartedActivities();
		TestServer.passWashTime();
		// Logging in again is what reloads the points that the washed order earned.
		KSFunction again = KSFunctionTest.logIn("13900001801", "pass801");
		Screens.tap(again, R.id.function_home);
		Screens.tap(again, R.id.menu_home_set);
		SetMenu set = Screens.follow(again, SetMenu.class);
		assertEquals("积分     40", Screens.text(set, R.id.menu_set_point));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		Screens.tap(map, R.id.menu_home_set);
		SetMenu set = Screens.follow(map, SetMenu.class);
		Screens.tap(set, R.id.menu_set_opion);
		Opinion opinion = Screens.follow(set, Opinion.class);
		Screens.type(opinion, R.id.opinion_contex, "a");
		// Typing and then clearing checks refusal of text emptied after an edit, not only of a
		// field never touched.
		Screens.type(opinion, R.id.opinion_contex, "");
		Screens.tap(opinion, R.id.opinion_comit);
		assertEquals("意见不能为空，请输入宝贵意见！", Screens.notice());
		Screens.type(opinion, R.id.opinion_contex, "希望增加夜间服务");
		Screens.tap(opinion, R.id.opinion_comit);
		// confirm taps the sure button of the newest notice. The feedback is then on the server
		// and the screen is finishing.
		Screens.confirm();
		TestServer.await(() -> TestServer.SERVER.feedback().toString().contains("希望增加夜间服务"));
		assertTrue(opinion.isFinishing());
	}
}
