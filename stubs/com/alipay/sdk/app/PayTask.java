// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app), a billing service that cannot be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order through Alipay. No Alipay exists here, so every payment answers unpaid:
 * resultStatus 6001 (cancelled), never 9000.
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks while paying; answers "resultStatus={...};memo={...};result={...}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={no Alipay on this device};result={}";
	}
}
