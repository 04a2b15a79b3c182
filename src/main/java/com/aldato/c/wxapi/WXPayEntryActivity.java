package com.aldato.c.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldato.data.Common;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's reply activity for payments: it hands the pay reply to the listener set through
 * setOnWXPayListen, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public interface WXPayListen {
		void onCallBack(BaseResp pPayResp);
	}

	/** Static, because the listener is set on another instance than the one WeChat starts. */
	private static WXPayListen mPayListen;
	private IWXAPI api;

	public void setOnWXPayListen(WXPayListen listen) {
		mPayListen = listen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Common.APP_ID);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mPayListen != null) {
			mPayListen.onCallBack(resp);
		}
		finish();
	}
}
