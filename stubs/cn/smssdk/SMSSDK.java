// Stand-in for the SMS verification-code SDK (cn.smssdk), a sign-in service that cannot be had here.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes a 4-digit code for a phone and "sends" it to the log (tag SMSSDK) instead of by SMS;
 * submitting checks it. Handlers hear the outcome on a worker thread.
 */
public class SMSSDK {
	public static final String TAG = "SMSSDK";
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> CODES = new HashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Does nothing in this stub, so the app key and secret are never checked, unlike the real SDK,
	 * which sets itself up with them before any code is requested.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		synchronized (CODES) {
			CODES.put(country + phone, code);
		}
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean right;
		synchronized (CODES) {
			right = code != null && code.equals(CODES.get(country + phone));
			if (right) {
				CODES.remove(country + phone);
			}
		}
		if (right) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"description\":\"验证码错误\"}"));
		}
	}

	private static void notifyHandlers(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : HANDLERS) {
					handler.afterEvent(event, result, data);
				}
			}
		}, "SMSSDK").start();
	}
}
