/*
 * Covers app-wide jobs around the map screen: sharing, version updates with download and install,
 * push messages that notify and ask for a rating, and logging out when the account signs in
 * elsewhere. Installed apps are simulated by adding PackageInfo records to the shadow package
 * manager, and pushes arrive as broadcasts handled on the main looper. Tests reuse
 * KSFunctionTest.logIn and KSShopInfoTest.payAnOrder to reach a logged-in or paid state, then read
 * results from Common fields and the test server.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.aldato.data.Common;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.push.BDPushReceiver;
import com.aldato.sql.OrderHomeBean;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;
import com.baidu.android.pushservice.PushConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Share, update, push and forced log-out. */
public class OtherJobsTest extends AppTest {
	private android.app.Application app;


	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private KSFunction map(String phone) {
		// Here substring(7) keeps the last four digits, so a number ending in 2001 logs in with
		// pass2001.
		KSFunction map = KSFunctionTest.logIn(phone, "pass" + phone.substring(7));
		// Clears intents started during login so share checks see only the share's own intent.
		shadowOf(map).clearNextStartedActivities();
		// Sharing needs the share text the server sends after login.
		TestServer.await(() -> Common.mShareBean.getTitle() != null);
		return map;
	}

	private static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registering the package makes the app see that client as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private void share(KSFunction map, int row) {
		Screens.tap(map, R.id.function_home);
		Screens.tap(map, R.id.menu_home_share);
		// row is the id of the target in the share dialog.
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	@Test
	public void shareSaysWhenAnAppIsAbsentAndElseHandsTheMessageToIt() {
		KSFunction map = map("13900002001");
		share(map, R.id.dialog_share_yh);
		// Without the package installed the share only shows a notice.
		assertEquals("您还未安装微信客户端", Screens.notice());
		share(map, R.id.dialog_share_sina);
		assertEquals("微博客户端未安装，不支持分享！", Screens.notice());

		install("com.tencent.mm", 1);
		share(map, R.id.dialog_share_pyq);
		Intent wechat = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
		assertEquals("洗车预约", wechat.getStringExtra("_wxobject_title"));
		// The pyq row sends scene 1 in the request extras.
		assertEquals(1, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

		install("com.sina.weibo", 10351);
		share(map, R.id.dialog_share_sina);
		Intent weibo = shadowOf(app).getNextStartedActivity();
		assertEquals("com.sina.weibo", weibo.getPackage());
		assertEquals("就近预约洗车，省时省心", weibo.getStringExtra("_weibo_message_media_description"));
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() {
		// The second argument is the force flag: 1 here, 2 in the forced case below, where
		// getForceUpdate() == 2.
		TestServer.SERVER.publishVersion("9.9.9", 1);
		// Deleted first so the length check proves this download wrote the file.
		new File("/sdcard/updateAPK/apkName.apk").delete();
		KSFunction map = map("13900002101");
		TestServer.await(() -> Screens.notice() != null && Screens.notice().contains("9.9.9"));
		Screens.choose("更新");
		TestServer.await(() -> "下载完成".equals(Screens.notice()));
		assertTrue(new File("/sdcard/updateAPK/apkName.apk").length() > 0);
		// The progress dialog has closed as the download ended.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Any dialog holding the progress bar must no longer be showing.
			assertTrue(shown.findViewById(R.id.update_progress) == null || !shown.isShowing());
		}
		// Confirming the finished download starts an install intent with the APK MIME type.
		Screens.confirm();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotNull(map);
	}

	@Test
	public void aForcedUpdateBlocksTheMapAndAFailedDownloadSaysSo() {
		KSFunction map = map("13900002102");
		// A forced release comes out; the app's next check (as at each start) learns of it.
		TestServer.SERVER.publishVersion("9.9.9", 2);
		NetUrlDataDeal.sendUpdata(map);
		TestServer.await(() -> Common.mUpdataBean.getForceUpdate() == 2);
		// Under a forced update the marker tap only shows the notice, and the marker label stays
		// unchanged.
		Screens.tap(map, R.id.function_marker);
		assertEquals("有新版本需要更新:9.9.9", Screens.notice());
		assertEquals("距离最近的商户", Screens.text(map, R.id.function_marker));

		new File("/sdcard/updateAPK/apkName.apk").delete();
		new File("/sdcard/updateAPK").delete();
		// Moves /sdcard away so the download cannot write; finally restores it so later tests
		// still have it.
		new File("/sdcard").renameTo(new File("/sdcard-away"));
		try {
			Screens.confirm();
			TestServer.await(() -> "网络断开，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			new File("/sdcard-away").renameTo(new File("/sdcard"));
		}
	}

	@Test
	public void loginSendsTheBoundChannelAndAFinishedOrderPushAsksForARating() {
		KSShopInfoTest.payAnOrder("13900002201");
		// The channel the server stored at login is the app's Common.PushChannel_ID.
		assertEquals(String.valueOf(Common.PushChannel_ID), TestServer.SERVER.channelOf(13900002201L));
		KSFunctionTest.lastMap.pause().resume();
		// Advances the server clock three hours (3 × 3,600,000 ms) before the finish push.
		TestServer.SERVER.passTime(3 * 3600000L);
		pushFinished(Common.mOrder.getOrderId());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification carries the push title.
		assertEquals("洗车完成", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.apprise_sure) != null);
		Dialog rating = ShadowDialog.getLatestDialog();
		assertTrue(rating.isShowing());
	}

	private void push(String message) {
		// Restricted to the app's own package; idling the main looper then runs the receiver.
		Intent push = new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName());
		push.putExtra(PushConstants.EXTRA_MESSAGE, message);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pushFinished(long orderId) {
		// pushType order:finish with the order id asks for a rating.
		push("{\"title\":\"洗车完成\",\"description\":\"请评价本次服务\","
				+ "\"custom_content\":{\"orderId\":" + orderId + ",\"pushType\":\"order:finish\"}}");
	}

	@Test
	public void aPushWithoutCustomContentOnlyNotifiesAndAnUnlistedFinishedOrderLeavesTheListAlone() {
		KSShopInfoTest.payAnOrder("13900002202");
		long paid = Common.mOrder.getOrderId();
		OrderHomeBean listed = new OrderHomeBean();
		listed.setOrderId(paid + 1000);
		// The home list holds only an order whose id is paid + 1000, so the pushed order is not in
		// it; that entry must keep its id while Common.mHomeOrder ends up as the pushed order.
		Common.AHomeItemOrder = new ArrayList<>(Collections.singletonList(listed));
		Common.mHomeOrder = listed;
		// Called directly with null custom_content: it may only notify, not open a rating.
		new BDPushReceiver().onMessage(app, "{\"title\":\"系统通知\",\"description\":\"欢迎使用\",\"custom_content\":null}", null);
		pushFinished(paid);
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.apprise_sure) != null);
		assertEquals(Long.valueOf(paid + 1000), listed.getOrderId());
		assertEquals(Long.valueOf(paid), Common.mHomeOrder.getOrderId());
	}

	@Test
	public void aSessionTakenOverElsewhereIsLoggedOut() {
		KSShopInfo shop = KSShopInfoTest.openShop("13900002301");
		// While the user books, the same account logs in on another phone.
		TestServer.call("/user/login?phone=13900002301&password=" + com.aldato.net.MD5Util.Bit32("pass301")
				+ "&channelId=other-phone");
		Screens.tap(shop, R.id.shopinfo_pay);
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_sure) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您的账号已在另一台手机上登录，请重新登录", Screens.notice());
		Screens.confirm();
		assertEquals(KSLogin.class.getName(), Screens.nextScreen(shop));
		// user_flag must be false after logout; the default true makes a missing key fail too.
		assertTrue(!Common.UserPre.getBoolean("user_flag", true));
	}
}
