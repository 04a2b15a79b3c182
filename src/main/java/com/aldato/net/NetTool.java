package com.aldato.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts to the app's server and returns the reply text.
 */
public class NetTool {
	private static final int TIMEOUT_MILLIS = 15000;

	/**
	 * POSTs params, form-encoded, to url and returns the reply body. When checkNetwork is set and
	 * the device has no active network it sends nothing and returns "false". A failed request
	 * throws; the callers turn that into "error".
	 */
	public static String sendHttpClientPost(String url, Map<String, String> params, String encoding,
			Context context, boolean checkNetwork) throws IOException {
		if (checkNetwork && !isNetworkAvailable(context)) {
			return "false";
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encoding));
		}
		// As an HTTP client sends it: characters outside ASCII percent-encoded as UTF-8.
		HttpURLConnection connection = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes(encoding));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				reply.write(buffer, 0, count);
			}
			in.close();
			return reply.toString(encoding);
		} finally {
			connection.disconnect();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
