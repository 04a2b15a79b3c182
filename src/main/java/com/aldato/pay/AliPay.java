/*
 * buildPayInfo makes the signed order text on the caller's thread. PayTask.pay runs on a new
 * thread, and its result is posted to the main looper for onResult. onResult reads the
 * resultStatus from the result text and acts on the paid and unpaid cases.
 */
package com.aldato.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.aldato.c.KSSuccess;
import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.net.MD5Util;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.sql.OrderHomeBean;
import com.alipay.sdk.app.PayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays Common.mOrder with Alipay. A paid order is recorded and KSSuccess opens, as the WeChat
 * path does; an unpaid one is closed on the server and 支付失败 shows.
 */
public class AliPay {
	public static final String RESULT_PAID = "9000";
	/**
	 * Matches text such as resultStatus={9000} and captures the digits; empty braces give an empty
	 * group.
	 */
	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d*)\\}");

	public static void setAliPay(final Context context, final Activity activity) {
		final String payInfo = buildPayInfo();
		// The main looper makes onResult, which shows dialogs and starts activities, run on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(payInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onResult(context, activity, result);
					}
				});
			}
		}).start();
	}

	/** The signed order text for Common.mOrder. */
	static String buildPayInfo() {
		// Each value is quoted and joined with &. The total is printed with two decimals in the US
		// locale, so a price of 12.5 becomes "12.50" with a dot whatever the device's locale.
		String orderInfo = "partner=\"" + Common.MCH_ID + "\"&seller_id=\"" + Common.APP_ID
				+ "\"&out_trade_no=\"" + Common.mOrder.getOrderNo() + "\"&subject=\"" + Common.mOrder.getShopName()
				+ "\"&body=\"" + Common.mOrder.getTypeName() + "\"&total_fee=\""
				+ String.format(java.util.Locale.US, "%.2f", Common.mOrder.getRealPrice())
				+ "\"&notify_url=\"" + Common.ALI_PAY
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The sign is the MD5 of the order text with Common.API_KEY appended; it goes after the
		// text together with sign_type.
		return orderInfo + "&sign=\"" + MD5Util.Bit32(orderInfo + Common.API_KEY) + "\"&sign_type=\"MD5\"";
	}

	static void onResult(Context context, Activity activity, String result) {
		// A null result is matched as empty text, so it counts as unpaid.
		Matcher status = RESULT_STATUS.matcher(result == null ? "" : result);
		if (status.find() && RESULT_PAID.equals(status.group(1))) {
			Common.mOrder.setStatus(Common.ORDER_STATUS_PAY);
			Common.mOrder.setPayWay(Common.PAY_WAY_ALIPAY);
			// The shop's coordinates are set before the order is copied into the home list and
			// sent.
			Common.mOrder.setLatitude(Common.mShop.getLatitude());
			Common.mOrder.setLongitude(Common.mShop.getLongitude());
			Common.AHomeOrder.getCurrentOrder().add(new OrderHomeBean(Common.mOrder.getOrderId(),
					Common.mOrder.getShopType(), Common.mOrder.getShopName(), Common.mOrder.getWashTime(),
					Common.mOrder.getRealPrice(), Common.mOrder.getStatus(), Common.mOrder.getCarNumber(),
					Common.mOrder.getAddress()));
			NetUrlDataDeal.sendPayOrder(Common.mOrder, context);
			activity.startActivity(new Intent(activity, KSSuccess.class));
			activity.finish();
		} else {
			// Any other status, including a missing one, closes the order on the server.
			NetUrlDataDeal.sendCloseOrder(Common.mOrder, context);
			NoticeDialog.getListView(context, "支付失败", R.drawable.dialog_cancel_red, false).show();
		}
	}
}
