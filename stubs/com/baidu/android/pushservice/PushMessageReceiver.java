// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Turns the push service's broadcasts into callbacks. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT);
		if (PushConstants.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE), custom);
		} else if (PushConstants.ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION), custom);
		} else if (PushConstants.ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra(PushConstants.EXTRA_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION), custom);
		} else if (PushConstants.ACTION_RECEIVE.equals(action)) {
			onMethodResult(context, intent);
		}
	}

	private void onMethodResult(Context context, Intent intent) {
		String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
		int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		byte[] raw = intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT);
		try {
			JSONObject content = new JSONObject(raw == null ? "{}" : new String(raw, StandardCharsets.UTF_8));
			String requestId = content.optString("request_id");
			JSONObject params = content.optJSONObject("response_params");
			if (params == null) {
				params = new JSONObject();
			}
			if (PushConstants.METHOD_BIND.equals(method)) {
				onBind(context, errorCode, params.optString("appid"), params.optString("user_id"),
						params.optString("channel_id"), requestId);
			} else if (PushConstants.METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, tags(params, "success_tags"), tags(params, "fail_tags"), requestId);
			} else if (PushConstants.METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, tags(params, "success_tags"), tags(params, "fail_tags"), requestId);
			} else if (PushConstants.METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, tags(params, "tags"), requestId);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad push content", e);
		}
	}

	private static List<String> tags(JSONObject params, String name) throws JSONException {
		List<String> tags = new ArrayList<String>();
		JSONArray array = params.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			tags.add(array.getString(i));
		}
		return tags;
	}
}
