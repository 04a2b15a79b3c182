/*
 * Broadcast receiver that, on any received intent, creates a WXAPI instance and registers the app
 * ID with it, keeping no reference.
 */
package com.aldato.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WCatRegister extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID"); 

	}

}
