// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Starts push for the app: it binds at once and tells the app's receiver (onBind) through the
 * push service's broadcast. The channel id is derived from the key and the package, so it stays
 * the same across runs.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		String seed = apiKey + "/" + context.getPackageName();
		String channelId = Long.toString(Math.abs(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
				.getMostSignificantBits()));
		int errorCode = apiKey == null ? 30602 : 0;
		JSONObject content = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			params.put("appid", context.getPackageName());
			params.put("user_id", UUID.nameUUIDFromBytes((seed + "/user").getBytes(StandardCharsets.UTF_8)).toString());
			params.put("channel_id", channelId);
			content.put("response_params", params);
			content.put("request_id", Long.toString(System.currentTimeMillis()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE).setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}
}
