/*
 * Holds app-wide switches, slot tables and settings as mutable static fields that every screen
 * reads and writes directly. Nothing here synchronizes access, so a write from one thread is not
 * ordered against reads on another.
 */
package com.video.h264;

import android.net.wifi.WifiManager;

import com.gooclinet.adapter.RecordFile;

public class GlobalUtil {

	public static boolean DEBUG = true;
	public static boolean SHOWPTTVIEW = true;
	public static boolean AddDeviceNormal = false;
	public static boolean NEEDP2P = true;
	public static boolean OVSIAlarmConfig = true;
	public static boolean OVSIUSEMODE = true;
	public static boolean SHOW_ROTATE_WINDOW = false;

	public static boolean PTT = false;
	public static boolean HAS_SMARTLINK = false;
	public static boolean NOTI_SHOW = true;
	public static int PTZstep = 5;

	/** "comefrom" codes */
	public static final int fromInfo = 1;
	public static final int fromLoad = 2;
	public static final int frompad = 4;
	public static final int fromList = 6;
	public static final int fromError = 7;

	/**
	 * One shared lock object, so an acquire or release through it affects every user of the field.
	 */
	public static WifiManager.MulticastLock lock;

	/** names in the live-view slots */
	public static String[] recordName = new String[4];
	/** recordings in progress, "" = free */
	public static String[] luxiangFile = { "", "", "", "", "", "", "", "", "" };
	/** record file to play back */
	public static RecordFile recorFile;

	public static String companyId = "COMPANY_ID_PLACEHOLDER";
	public static String push_IDPrefix = "PUSH_PREFIX_PLACEHOLDER";
	/**
	 * Read once, when the class loads, from the system property eyedoor.push.url, with the
	 * fallback used if it is unset; later property changes are not seen unless the field is
	 * reassigned.
	 */
	public static String pushURL = System.getProperty("eyedoor.push.url", "push.server.example");
}
