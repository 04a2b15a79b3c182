package com.aldato.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldato.data.Common;
import com.aldato.data.KSDBManager;
import com.aldato.data.ResDBManager;
import com.aldato.net.MD5Util;
import com.aldato.server.AppServer;
import com.aldato.sql.OrderHomeDataBean;
import com.aldato.sql.ShareBean;
import com.aldato.sql.StatBean;
import com.aldato.sql.TokenBean;
import com.aldato.sql.UpdataBean;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The server replacement on 127.0.0.1, with the app's aldato.server setting pointed at it. */
public final class TestServer {
	public static final AppServer SERVER;

	static {
		// The build sets aldato.server (a port on 127.0.0.1) before any class reads it.
		String setting = System.getProperty("aldato.server", "http://127.0.0.1:0/api");
		try {
			SERVER = AppServer.start(new File("stubs/server/seed.json"), new URL(setting).getPort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("aldato.server", SERVER.baseUrl());
	}

	private TestServer() {
	}

	/** A fresh server, and the app state a running app has before its screens talk to it. */
	public static void initApp() {
		SERVER.reset();
		// The static state a new app process starts with.
		Common.AHelpBeans.clear();
		Common.ASaveSearch.clear();
		Common.AShops = new ArrayList<>();
		Common.ACars = new ArrayList<>();
		Common.AMessageBean = new ArrayList<>();
		Common.ACouponBeans = new ArrayList<>();
		Common.AHomeOrder = new OrderHomeDataBean();
		Common.mLocation = null;
		Common.mUpdataNetFlag = true;
		Common.mUpdataBean = new UpdataBean();
		Common.mToken = new TokenBean();
		Common.mStatBean = new StatBean();
		Common.mShareBean = new ShareBean();
		if (!SERVER.baseUrl().equals(Common.PORT_OUT)) {
			throw new IllegalStateException("Common was loaded before the server setting: " + Common.PORT_OUT);
		}
		Common.mCnt = RuntimeEnvironment.getApplication();
		Common.mSQL = new KSDBManager(Common.mCnt);
		Common.UserPre = Common.mCnt.getSharedPreferences(Common.SP_USER, 0);
		ResDBManager brands = new ResDBManager(Common.mCnt);
		brands.openDatabase();
		brands.closeDatabase();
	}

	/** Runs the main looper until the condition holds (the server's replies come on it). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Moves the server's clock past the booked order's wash time, which may be tomorrow's first slot. */
	public static void passWashTime() {
		SERVER.passTime(Math.max(0, Common.mOrder.getWashTime() - System.currentTimeMillis()) + 60000L);
	}

	/** Registers a user on the server as the sign-up would; answers the reply text. */
	public static String register(String phone, String password, String plate) {
		return call("/user/create?phone=" + phone + "&password=" + MD5Util.Bit32(password) + "&carNumber="
				+ encode(plate) + "&platform=1&channelId=test&terminal=1");
	}

	public static String call(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + pathAndQuery).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
