package com.aldato.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.aldato.data.Common;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The device's part: permissions and a GPS fix. */
public final class Device {
	private Device() {
	}

	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The device's shared storage, where the app saves its update.
		new java.io.File("/sdcard").mkdirs();
	}

	/** Feeds GPS fixes at the point until the app's location client reports one without error. */
	public static void gpsFix(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		long[] time = { System.currentTimeMillis() };
		TestServer.await(() -> {
			// A second passes between fixes, or the location service drops them as too fast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			time[0] += 1000;
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setAccuracy(5);
			fix.setTime(time[0]);
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			Bundle extras = new Bundle();
			extras.putInt("satellites", 8);
			fix.setExtras(extras);
			shadowOf(manager).simulateLocation(fix);
			return Common.mLocation != null && Common.mLocation.getErrorCode() == 0;
		});
	}
}
