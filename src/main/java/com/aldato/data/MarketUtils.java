package com.aldato.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in an app market.
 */
public class MarketUtils {

	/** Opens appPkg's details page, in the market marketPkg when one is named, else in any market. */
	public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
		if (TextUtils.isEmpty(appPkg)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
		if (!TextUtils.isEmpty(marketPkg)) {
			intent.setPackage(marketPkg);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
