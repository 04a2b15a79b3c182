package com.aldato.net;

import android.content.Context;
import android.os.StrictMode;

/**
 * Sets the main thread's StrictMode policy: network access is allowed there (ShareDialog loads
 * the share image on the main thread), disk access is only logged.
 */
public class StrictModeWrapper {

	public static void init(Context context) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.permitNetwork()
				.penaltyLog()
				.build());
	}
}
