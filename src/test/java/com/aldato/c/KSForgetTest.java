/*
 * Drives the forgotten-password screen opened from login: a registered user asks for an SMS code,
 * the test waits for it to be sent, types it with a new password and waits for the success notice;
 * an unregistered phone must get the server's refusal.
 */
package com.aldato.c;

import static org.junit.Assert.assertTrue;

import com.aldato.net.MD5Util;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Reset the password with an SMS code. */
public class KSForgetTest extends AppTest {
	private KSForget forget;


	@Before
	public void setUp() {
		ShadowLog.clear();
		KSLogin login = Screens.start(KSLogin.class).get();
		Screens.tap(login, R.id.login_forget);
		forget = Screens.follow(login, KSForget.class);
	}

	/** Asks for a code for the phone as typed, enters it with the new password and confirms. */
	private void reset(String phone, String typed, String password) {
		// The stored old password differs from the new one, so the later login proves the change;
		// the plate uses the phone's characters from index 6 on.
		TestServer.register(phone, "old" + password, "京C" + phone.substring(6));
		Screens.type(forget, R.id.forget_phone, typed);
		Screens.tap(forget, R.id.forget_check);
		// Any SMSSDK log line marks the code request as sent, so the code can be read back.
		TestServer.await(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
		Screens.type(forget, R.id.forget_code, KSRegisterTest.smsCode(phone));
		Screens.type(forget, R.id.forget_password, password);
		Screens.tap(forget, R.id.forget_sure);
		TestServer.await(() -> "密码修改成功".equals(Screens.notice()));
	}

	@Test
	public void aCodeAndANewPasswordResetIt() {
		reset("13900000301", "13900000301", "newpass1");
		// The password goes out hashed with MD5Util.Bit32.
		String reply = TestServer.call("/user/login?phone=13900000301&password=" + MD5Util.Bit32("newpass1"));
		assertTrue(reply, reply.contains("\"errmsg\":\"success\""));
	}

	@Test
	public void aPhoneTypedWithATrailingSpaceIsResetToo() {
		reset("13900000302", "13900000302 ", "newpass2");
	}

	@Test
	public void anUnregisteredPhoneIsTold() {
		Screens.type(forget, R.id.forget_phone, "13900000399");
		Screens.tap(forget, R.id.forget_check);
		TestServer.await(() -> "该手机未注册".equals(Screens.notice()));
	}
}
