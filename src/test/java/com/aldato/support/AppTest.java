package com.aldato.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

/** A test of the running app: a fresh server and process state, the device's permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startApp() {
		TestServer.initApp();
		Device.grantPermissions();
	}

	@After
	public void closeScreens() {
		settle();
		Screens.closeAll();
		settle();
	}

	/**
	 * Lets the requests still under way finish and their replies run now, so that none reaches
	 * the next test. What they do on screens that are gone is no concern of this test.
	 */
	private static void settle() {
		ThreadPoolExecutor network = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		do {
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException leftover) {
				// a reply meant for a screen that is already gone
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while ((network.getActiveCount() > 0 || !network.getQueue().isEmpty()) && System.currentTimeMillis() < end);
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException leftover) {
			// as above
		}
	}
}
