package com.aldato.pay;

import android.content.Context;

import com.aldato.data.Common;
import com.aldato.net.MD5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.UUID;

/**
 * Pays Common.mOrder with WeChat: builds and signs the pay request and hands it to WeChat, whose
 * reply reaches WXPayEntryActivity.
 */
public class WCatPay {

	public static void setWCatPay(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Common.APP_ID);
		api.sendReq(buildPayReq());
	}

	/** The request for Common.mOrder, signed with Common.API_KEY. */
	static PayReq buildPayReq() {
		PayReq req = new PayReq();
		req.appId = Common.APP_ID;
		req.partnerId = Common.MCH_ID;
		req.prepayId = Common.mOrder.getOrderNo();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.transaction = String.valueOf(Common.mOrder.getOrderId());
		req.extData = "notify_url=" + Common.WCAT_PAY + "&total_fee="
				+ Math.round(Common.mOrder.getRealPrice() * 100);
		// The fields in the order of their names, then the key, as WeChat checks them.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Common.API_KEY;
		req.sign = MD5Util.Bit32(signed).toUpperCase(Locale.US);
		return req;
	}
}
