/*
 * A started service that registers a connectivity receiver in onCreate and unregisters it in
 * onDestroy; it offers no binding. The receiver compares each broadcast with the last state it saw
 * and shows the error toast only on a change from connected to not connected. Repeated loss
 * broadcasts therefore show it once.
 */
package com.aldato.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.aldato.c.R;

/**
 * Watches connectivity while the app runs and tells the user when the network is lost.
 */
public class NetworkStateService extends Service {
	/**
	 * Starts true, but onCreate sets the real state before the receiver is registered.
	 */
	private boolean connected = true;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean now = NetTool.isNetworkAvailable(context);
			if (connected && !now) {
				Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
			}
			connected = now;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		connected = NetTool.isNetworkAvailable(this);
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
