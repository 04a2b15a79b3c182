// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves.
package com.baidu.frontia.base.a.a;

import android.util.Log;

/** The push SDK's log. */
public class a {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
