// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Makes the Weibo share API. The installed state and API level come from the package
 * com.sina.weibo (its versionCode); a request is handed to that app by an intent.
 */
public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_WEIBO_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
	/** The oldest Weibo API level that takes multi-part messages. */
	public static final int SUPPORT_API_LEVEL = 10350;

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return getWeiboAppSupportAPI() != -1;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return info.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return getWeiboAppSupportAPI() >= SUPPORT_API_LEVEL;
			}

			@Override
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				response.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(response);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				if (!isWeiboAppInstalled()) {
					return false;
				}
				Bundle extras = new Bundle();
				request.toBundle(extras);
				extras.putString("_weibo_appKey", appKey);
				extras.putString("_weibo_appPackage", activity.getPackageName());
				activity.startActivity(new Intent(ACTION_WEIBO_ACTIVITY).setPackage(WEIBO_PACKAGE).putExtras(extras));
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
					WeiboAuthListener listener) {
				// This stub ignores authInfo, token and listener and just calls the two-argument
				// sendRequest, so without the Weibo app it returns false; the real SDK uses them
				// to share through a web page instead.
				return sendRequest(activity, request);
			}
		};
	}
}
