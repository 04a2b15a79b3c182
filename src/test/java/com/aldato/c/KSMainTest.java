/*
 * Tests where the start screen routes. route launches KSMain, waits for its worker to measure the
 * screen and schedule the move, runs three seconds of main-looper time and reads the screen it
 * started; seen presets the first-run and user preferences that decide between guide, login and
 * map.
 */
package com.aldato.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.aldato.data.Common;
import com.aldato.data.ResDBManager;
import com.aldato.sql.UserBean;
import com.aldato.support.Screens;
import com.aldato.support.AppTest;
import com.aldato.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The start routes after its worker thread has set the app up. */
public class KSMainTest extends AppTest {
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Cleared so the first-run test can wait for the worker to set it again.
		Common.PushChannel_ID = null;
	}

	private String route() {
		// Reset so the wait below only passes once this launch has measured the screen.
		Common.SCREEN_WIDTH = 0;
		KSMain main = Robolectric.buildActivity(KSMain.class).setup().get();
		// The worker's last step measures the screen and then schedules the route.
		TestServer.await(() -> Common.SCREEN_WIDTH != 0
				&& !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Screens.nextScreen(main);
	}

	private void seen(String version, boolean loggedIn) {
		// commit, not apply, so both preferences are written before KSMain reads them.
		app.getSharedPreferences("first_sp", Context.MODE_PRIVATE).edit().putBoolean("flag", false).commit();
		app.getSharedPreferences("user_sp", Context.MODE_PRIVATE).edit().putString("version", version)
				.putBoolean("user_flag", loggedIn).commit();
	}

	@Test
	public void firstRunShowsTheGuideAndTheWorkerBindsPushAndCopiesTheBrands() {
		assertEquals(KSGuide.class.getName(), route());
		TestServer.await(() -> Common.PushChannel_ID != null);
		assertEquals(Common.PushChannel_ID, Common.mSQL.getChannel());
		assertTrue(new File(ResDBManager.DB_PATH + ResDBManager.DB_NAME).isFile());
	}

	@Test
	public void aNewVersionShowsTheGuideAgain() {
		// A stored version that differs from the app's own is expected to reopen the guide even
		// though it was seen.
		seen("0.9", false);
		assertEquals(KSGuide.class.getName(), route());
	}

	@Test
	public void noLoggedInUserGoesToLogin() {
		seen("1.0.1", false);
		assertEquals(KSLogin.class.getName(), route());
	}

	@Test
	public void aStoredLoggedInUserGoesToTheMap() {
		seen("1.0.1", true);
		// User rows are cleared first so this one inserted user is the stored user found.
		new com.aldato.data.KSDBManager(app).isDelete(Common.KSDBMANAGER_USER, 0);
		UserBean user = new UserBean();
		user.isData(1L, 13900000000L, "张三", "x", null, 0);
		new com.aldato.data.KSDBManager(app).isInsert(Collections.singletonList(user), null, null, null, null, null);
		assertEquals(KSFunction.class.getName(), route());
		assertNotNull(Common.mUserBean.getUserId());
	}
}
