/*
 * Calls NetUrlDataDeal directly against TestServer, with no screens. setUp resets the shared user
 * bean and car list and installs a user listener that records the login callback. Each test waits
 * until the result slot is filled, then checks the flag and the server's text. The car test swaps
 * in a car listener that writes the same slots.
 */
package com.aldato.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldato.data.Common;
import com.aldato.sql.CarBean;
import com.aldato.sql.UserBean;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class NetUrlDataDealTest extends AppTest {
	/**
	 * One-element arrays let the anonymous listeners write results the test can read.
	 */
	private final String[] result = new String[1];
	private final boolean[] flag = new boolean[1];

	@Before
	public void setUp() {
		Common.mUserBean = new UserBean();
		Common.ACars = new ArrayList<>();
		// Cleared so that await waits for this test's callback, not an earlier one.
		result[0] = null;
		NetUrlDataDeal.setUserListen(new NetUrlDataDeal.onCallUser() {
			@Override
			public void onLogin(boolean mFlag, String mResult) {
				flag[0] = mFlag;
				result[0] = mResult;
			}

			@Override
			public void onCreate(boolean mFlag, String mResult) {
			}

			@Override
			public void onForget(boolean mFlag, String mResult) {
			}

			@Override
			public void onCheckPhoen(boolean mFlag, String mResult) {
			}
		});
	}

	@Test
	public void loginFillsTheUserThenItsCars() {
		TestServer.register("13900000001", "secret1", "京A10001");
		NetUrlDataDeal.sendLoginUser("13900000001", "secret1", Common.mCnt);
		TestServer.await(() -> result[0] != null);
		assertTrue(flag[0]);
		// The phone is kept as a Long and the password as its MD5 hex.
		assertEquals(Long.valueOf(13900000001L), Common.mUserBean.getPhone());
		assertEquals(MD5Util.Bit32("secret1"), Common.mUserBean.getPassword());
		// The cars come from a second request after login, so they need their own wait.
		TestServer.await(() -> !Common.ACars.isEmpty());
		assertEquals("京A10001", Common.ACars.get(0).getCarNumber());
		// Login also saves the user in the local database.
		assertEquals(Long.valueOf(13900000001L), Common.mSQL.getUserBean("13900000001").getPhone());
	}

	@Test
	public void wrongPasswordAndUnknownPhoneShowTheServersText() {
		TestServer.register("13900000002", "secret2", "京A10002");
		NetUrlDataDeal.sendLoginUser("13900000002", "wrong", Common.mCnt);
		TestServer.await(() -> result[0] != null);
		assertFalse(flag[0]);
		assertEquals("密码错误", result[0]);

		// Reset before the second login so the wait sees the new reply.
		result[0] = null;
		NetUrlDataDeal.sendLoginUser("13900009999", "secret2", Common.mCnt);
		TestServer.await(() -> result[0] != null);
		assertFalse(flag[0]);
		assertEquals("账号不存在", result[0]);
	}

	@Test
	public void aRefusedCarIsReportedAsAFailure() {
		TestServer.register("13900000003", "secret3", "京A10003");
		NetUrlDataDeal.sendLoginUser("13900000003", "secret3", Common.mCnt);
		TestServer.await(() -> result[0] != null);
		NetUrlDataDeal.setNetCarListen(new NetUrlDataDeal.onCarListen() {
			@Override
			public void onCarInsert(boolean mFlag, String mResult) {
				flag[0] = mFlag;
				result[0] = mResult;
			}

			@Override
			public void onCarUpdata(boolean mFlag, String mResult) {
			}

			@Override
			public void onCarDeleat(boolean mFlag, String mResult) {
			}
		});
		result[0] = null;
		// A car with the plate the user already has; the server refuses it and its text reaches
		// the listener.
		CarBean same = new CarBean();
		same.setCarNumber("京A10003");
		NetUrlDataDeal.sendInsertCar(same, Common.mUserBean, Common.mCnt);
		TestServer.await(() -> result[0] != null);
		assertFalse(flag[0]);
		assertEquals("该车牌已添加", result[0]);
	}

	@Test
	public void isConvertEscapesWhatAUrlCannotHold() {
		// Each character a URL cannot hold becomes % and its hex code: "{" becomes %7B, a quote
		// %22, a space %20, "|" %7C, "#" %23 and "+" %2B, while letters stay as they are.
		assertEquals("a%7B%22b%22%7D%20c%7Cd%23e%2Bf",
				NetUrlDataDeal.isConvert(new StringBuilder("a{\"b\"} c|d#e+f")));
	}
}
