package com.aldato.support;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		Screens.closeAll();
	}
}
