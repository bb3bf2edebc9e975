/*
 * Holds the key names. PushService reads NOTI_SHOW and generates and stores PREF_DEVICE_ID.
 */
package com.gooclinet.adapter;

/**
 * Keys in the "sharefile" preferences.
 */
public class EditorKey {
	public static final String NOTI_SHOW = "noti_show";
	public static final String PREF_DEVICE_ID = "pref_device_id";
}
