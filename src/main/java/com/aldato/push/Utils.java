package com.aldato.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push helpers: the push key from the manifest and the push log kept between runs.
 */
public class Utils {
	public static final String PREF_NAME = "push_log";
	public static final String KEY_LOG_TEXT = "log_text";
	public static String logStringCache = "";

	/** The application's meta-data value under the name, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The push log saved by an earlier run, or "". */
	public static String getLogText(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LOG_TEXT, "");
	}
}
