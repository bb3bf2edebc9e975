/*
 * Logs each broadcast it receives along with the phone's current Wi-Fi address, then wakes the one
 * screen registered in a static listener.
 */
package com.testService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import common.util.Log;

/**
 * Declared in the manifest for connectivity, Wi-Fi state and scan result broadcasts. The screen
 * waiting for a network change sets connectListener.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	/**
	 * Static, so only one listener exists at a time: setting it replaces the earlier one, and null
	 * stops the callbacks.
	 */
	public static ConnectChange connectListener;

	public interface ConnectChange {
		void scanResultsAvailable();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ConnectionChangeReceiver", intent.getAction());
		getAddress(context);
		// Fires for every action the receiver gets, not just scan results, so the listener must
		// check the state itself.
		if (connectListener != null) {
			connectListener.scanResultsAvailable();
		}
	}

	/**
	 * Logs the phone's Wi-Fi address.
	 */
	public void getAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		Log.i("ConnectionChangeReceiver", "address " + (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff));
	}
}
