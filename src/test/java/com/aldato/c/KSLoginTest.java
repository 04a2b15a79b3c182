/*
 * Tests login: a registered user lands on the map with the logged-in flag stored, invalid input is
 * rejected with a notice, and a wrong password shows the server's text.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldato.data.Common;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;

/** Log in with phone and password. */
public class KSLoginTest extends AppTest {
	private KSLogin login;


	@Before
	public void setUp() {
		login = Screens.start(KSLogin.class).get();
	}

	private void logIn(String phone, String password) {
		Screens.type(login, R.id.login_account, phone);
		Screens.type(login, R.id.login_password, password);
		Screens.tap(login, R.id.login_sign);
	}

	@Test
	public void aRegisteredUserReachesTheMap() {
		TestServer.register("13900000101", "pass101", "京B00101");
		logIn("13900000101", "pass101");
		TestServer.await(() -> Screens.nextScreen(login) != null);
		assertEquals(KSFunction.class.getName(), Screens.nextScreen(login));
		assertTrue(Common.UserPre.getBoolean("user_flag", false));
	}

	@Test
	public void badInputShowsItsNotice() {
		// Each call retypes both fields and its notice is checked at once without waiting, so
		// these are local checks: a seven-digit phone, a four-character password, both empty, only
		// the phone empty, only the password empty.
		logIn("1390000", "pass101");
		assertEquals("请输入电话号码", Screens.notice());
		logIn("13900000101", "pass");
		assertEquals("请输入6至16位密码", Screens.notice());
		logIn("", "");
		assertEquals("请输入用户名或密码", Screens.notice());
		logIn("", "pass101");
		assertEquals("请输入用户名！", Screens.notice());
		logIn("13900000101", "");
		assertEquals("请输入密码！", Screens.notice());
	}

	@Test
	public void aWrongPasswordShowsTheServersText() {
		TestServer.register("13900000102", "pass102", "京B00102");
		logIn("13900000102", "pass999");
		// Unlike the checks above, this notice comes back from the server, so it is awaited.
		TestServer.await(() -> "密码错误".equals(Screens.notice()));
	}
}
