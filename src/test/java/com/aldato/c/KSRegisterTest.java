/*
 * Drives sign-up in Robolectric, starting each test at KSLogin and tapping its register link. The
 * flow walks KSRegister (phone, plate, request a code), then KSRegisterT (code and password), then
 * KSInformation (name and car model), checking notices, screens and the server's records. The
 * static ThreadStatus flag on KSRegister outlives a single test, so setUp resets it by reflection
 * first. The SMS code is read back from SMSSDK log lines, so ShadowLog is cleared before any
 * screen starts.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ListView;

import com.aldato.data.Common;
import com.aldato.dialog.VehicleBrand;
import com.aldato.menu.AboutMenu;
import com.aldato.net.MD5Util;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Sign up with phone, plate, SMS code and password, then name and car model. */
public class KSRegisterTest extends AppTest {
	/**
	 * Login screen started in setUp; the helpers and tests follow its register tap to reach
	 * KSRegister.
	 */
	private KSLogin login;


	@Before
	public void setUp() throws ReflectiveOperationException {
		// A fresh process: no code countdown from an earlier sign-up.
		java.lang.reflect.Field countdown = KSRegister.class.getDeclaredField("ThreadStatus");
		// getDeclaredField with setAccessible lets the test write the field whatever its access,
		// and setBoolean with a null target works because the field is static.
		countdown.setAccessible(true);
		countdown.setBoolean(null, false);
		// Cleared before the screens start, so smsCode cannot return a code logged in an earlier
		// test.
		ShadowLog.clear();
		login = Screens.start(KSLogin.class).get();
		Screens.tap(login, R.id.login_register);
	}

	/** The code the SMS stand-in "sent" to the phone, from its log line. */
	static String smsCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// Scans from newest to oldest, so when one phone was sent several codes the latest wins.
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (logs.get(i).msg.contains(phone)) {
				// Takes the last four characters, so the code must end the log line and be four
				// characters long.
				return logs.get(i).msg.substring(logs.get(i).msg.length() - 4);
			}
		}
		// Fails the test rather than returning null when no line mentions the phone.
		throw new AssertionError("no code for " + phone);
	}

	/**
	 * Types the phone, opens the plate keyboard with register_first, presses the keys at (0,0) and
	 * (0,1) of the two key lists, types the rest and taps next to request a code; the first test
	 * shows these steps yield the plate 京BX1234 from the typed "x1234".
	 */
	private KSRegister askForCode(String phone) {
		KSRegister register = Screens.follow(login, KSRegister.class);
		Screens.type(register, R.id.register_phone, phone);
		Screens.tap(register, R.id.register_first);
		Screens.key(R.id.keyboard_cn_list, 0, 0);
		Screens.key(R.id.keyboard_en_list, 0, 1);
		Screens.type(register, R.id.register_number, "x1234");
		Screens.tap(register, R.id.register_next);
		return register;
	}

	@Test
	public void signUpCreatesTheAccountCarAndDetails() {
		KSRegister register = askForCode("13900000201");
		// The send is asynchronous; the wait ends once the success notice is showing.
		TestServer.await(() -> "验证码发送成功".equals(Screens.notice()));
		assertEquals("京BX1234", Common.mCarBean.getCarNumber());
		// The success notice must be confirmed before the code page can be followed.
		Screens.confirm();
		KSRegisterT codePage = Screens.follow(register, KSRegisterT.class);
		Screens.type(codePage, R.id.register_code, smsCode("13900000201"));
		Screens.type(codePage, R.id.register_password, "secret201");
		Screens.tap(codePage, R.id.register_next);
		// A next screen is only set once the server accepts the code and password.
		TestServer.await(() -> Screens.nextScreen(codePage) != null);

		ActivityController<KSInformation> info = Screens.open(codePage, KSInformation.class);
		// A touch on the background leaves a hidden keyboard hidden.
		info.get().findViewById(R.id.information_bg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(shadowOf((InputMethodManager) info.get().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		Screens.type(info.get(), R.id.information_name, "王五");
		Screens.tap(info.get(), R.id.information_brand);
		VehicleBrand brands = Screens.follow(info.get(), VehicleBrand.class);
		ListView brandList = (ListView) brands.findViewById(R.id.country_lvcountry);
		// Clicking a brand row fills the model list on the same screen; clicking a model then
		// finishes the picker.
		brandList.getAdapter().getView(0, null, brandList).performClick();
		ListView models = (ListView) brands.findViewById(R.id.information_brand_list);
		models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
		assertTrue(brands.isFinishing());
		// After pause and resume the brand field holds text of the form part/part; the car check
		// later uses the part after the slash.
		info.pause().resume();
		String brand = Screens.text(info.get(), R.id.information_brand);
		assertTrue(brand, brand.matches(".+/.+"));
		Screens.tap(info.get(), R.id.information_save);
		assertEquals(KSFunction.class.getName(), Screens.nextScreen(info.get()));

		// The login query takes the MD5Util.Bit32 hash of the password, the form the app sends.
		String pwd = MD5Util.Bit32("secret201");
		// Waits until the saved name shows in the login reply, proving the information page
		// reached the server.
		TestServer.await(() -> TestServer.call("/user/login?phone=13900000201&password=" + pwd).contains("王五"));
		String user = TestServer.call("/user/login?phone=13900000201&password=" + pwd);
		// Pulls the numeric userId out of the JSON text; if the field is absent, replaceAll leaves
		// the whole reply and the car query then fails.
		String userId = user.replaceAll(".*\"userId\":(\\d+).*", "$1");
		String cars = TestServer.call("/car?userId=" + userId);
		assertTrue(cars, cars.contains("京BX1234") && cars.contains(brand.split("/")[1]));
	}

	@Test
	public void aRegisteredPhoneAndAWrongCodeAreRefused() {
		// Creates the account beforehand so the code request meets an already registered phone.
		TestServer.register("13900000202", "secret202", "京A20202");
		askForCode("13900000202");
		TestServer.await(() -> "该手机号已注册".equals(Screens.notice()));

		// A second sign-up starts again from the login link with a new phone.
		Screens.tap(login, R.id.login_register);
		KSRegister register = askForCode("13900000203");
		TestServer.await(() -> "验证码发送成功".equals(Screens.notice()));
		Screens.confirm();
		// Leaving the code page (to read the SMS) and coming back.
		KSRegisterT codePage = Screens.open(register, KSRegisterT.class).pause().resume().get();
		String code = smsCode("13900000203");
		// Types a code that always differs from the one sent: 0000, or 1111 when the sent code is
		// 0000.
		Screens.type(codePage, R.id.register_code, code.equals("0000") ? "1111" : "0000");
		Screens.type(codePage, R.id.register_password, "secret203");
		Screens.tap(codePage, R.id.register_next);
		TestServer.await(() -> "验证码错误".equals(Screens.notice()));
		// Runs pending main-thread work so every dialog the error triggers has been shown before
		// counting.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one dialog with the wrong-code text is allowed: the pause and resume must not
		// make the error show twice.
		int told = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			TextView content = (TextView) shown.findViewById(R.id.dialog_head_content);
			told += content != null && "验证码错误".contentEquals(content.getText()) ? 1 : 0;
		}
		assertEquals(1, told);
	}

	@Test
	public void comingBackDuringTheCountdownKeepsOneCountdown() throws InterruptedException {
		// Keeps the ActivityController so the lifecycle can be driven step by step.
		ActivityController<KSRegister> register = Screens.open(login, KSRegister.class);
		Screens.type(register.get(), R.id.register_phone, "13900000204");
		Screens.tap(register.get(), R.id.register_first);
		Screens.key(R.id.keyboard_cn_list, 0, 0);
		Screens.key(R.id.keyboard_en_list, 0, 1);
		Screens.type(register.get(), R.id.register_number, "x1234");
		Screens.tap(register.get(), R.id.register_next);
		TestServer.await(() -> "验证码发送成功".equals(Screens.notice()));
		// A full stop and restart while the countdown is running.
		register.pause().stop().restart().start().resume();
		// Real time passes for 3.5 seconds, then queued ticks run; the label such as "56s" is
		// parsed without its s, and 55 or more means the count fell by no more than one a second,
		// which a second countdown would break.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		String left = Screens.text(register.get(), R.id.register_next);
		assertTrue(left, Integer.parseInt(left.replace("s", "")) >= 55);
	}

	@Test
	public void theUserAgreementLinkOpensIt() {
		KSRegister register = Screens.follow(login, KSRegister.class);
		// textView8 is the agreement link; the page opens only after a server round trip, hence
		// the wait.
		Screens.tap(register, R.id.textView8);
		TestServer.await(() -> Screens.nextScreen(register) != null);
		AboutMenu about = Screens.follow(register, AboutMenu.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The loaded text must contain 协议, the word for agreement.
		assertTrue(Screens.text(about, R.id.menu_about_content).contains("协议"));
	}
}
