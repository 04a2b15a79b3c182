// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves in this form.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.ConstantsAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the WeChat API. Shares go to the WeChat app by an intent when it is installed. No WeChat
 * pay service exists here, so a pay request is answered unpaid: the app's
 * .wxapi.WXPayEntryActivity is started with a reply whose errCode is ERR_USER_CANCEL.
 */
public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Bundle extras = new Bundle();
				req.toBundle(extras);
				extras.putString("_mmessage_appPackage", context.getPackageName());
				extras.putString("_wxapi_appid", registeredAppId);
				if (req instanceof PayReq) {
					PayResp resp = new PayResp();
					resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
					resp.errStr = "no WeChat pay service";
					resp.transaction = req.transaction;
					Bundle reply = new Bundle();
					resp.toBundle(reply);
					Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
					intent.putExtras(reply).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return true;
				}
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent intent = new Intent().setClassName(WECHAT_PACKAGE, "com.tencent.mm.plugin.base.stub.WXEntryActivity");
				intent.putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey("_wxapi_baseresp_errcode")) {
					return false;
				}
				BaseResp resp = extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_PAY_BY_WX
						? new PayResp() : new SendMessageToWX.Resp();
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
