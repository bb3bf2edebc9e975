/*
 * Each of the five switches is stored under its own key. getParam_System and saveParam_System map
 * the switches to and from a boolean array by index, so callers must keep to KEYS' order.
 */
package com.gooclinet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The soft settings, kept in the "softsetting" preferences. The application context of the last
 * caller is kept so that getCurrentNetType can ask the phone for its network.
 */
public class SoftSettingDB {
	private static final String PREFS = "softsetting";
	/** screen single, receive realtime, auto, home, original; SoftSetting uses this order. */
	private static final String[] KEYS = { "screen_single", "receive_realtime", "auto", "home", "original" };
	/**
	 * Defaults by index apply while nothing is stored: receive_realtime and home start on, and the
	 * other three start off.
	 */
	private static final boolean[] DEFAULTS = { false, true, false, true, false };
	private static Context mContext;

	private static SharedPreferences prefs(Context context) {
		// The application context is stored rather than the caller's, so this static field does
		// not keep an Activity alive.
		mContext = context.getApplicationContext();
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean[] getParam_System(Context context) {
		SharedPreferences sp = prefs(context);
		boolean[] params = new boolean[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			params[i] = sp.getBoolean(KEYS[i], DEFAULTS[i]);
		}
		return params;
	}

	/**
	 * params needs at least KEYS.length entries, and any extra entries are ignored.
	 */
	public static void saveParam_System(Context context, boolean[] params) {
		SharedPreferences.Editor editor = prefs(context).edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putBoolean(KEYS[i], params[i]);
		}
		// commit writes to storage on the calling thread before it returns.
		editor.commit();
	}

	public static String getSoftsettingParams(Context context, String key) {
		// Returns null when the key was never saved.
		return prefs(context).getString(key, null);
	}

	public static void saveSoftsettingPwd(Context context, String pwd) {
		prefs(context).edit().putString("softsetting_pwd", pwd).commit();
	}

	/**
	 * -1 no network (or no caller yet), 1 Wi-Fi, 2 mobile. Wi-Fi wins when both are connected.
	 */
	public static int getCurrentNetType() {
		if (mContext == null) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null for a network type the phone lacks, which is why both
		// results are null-checked.
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && wifi.isConnected()) {
			return 1;
		} else if (mobile != null && mobile.isConnected()) {
			return 2;
		}
		return -1;
	}
}
