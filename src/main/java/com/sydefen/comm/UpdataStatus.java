/*
 * Runs at most one status thread at a time: each updataStatus call interrupts the previous one,
 * copies the device list and posts one result per device to the main looper. The LAN search and
 * the online check share the static UID table, which stays filled between runs until close(true).
 */
package com.sydefen.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Checks on a worker thread whether each stored device can be reached and tells the callback on
 * the main thread (cmdcode 1 online, 0 offline). A device with a UID is online when the LAN search
 * found it, any other one when its host:port accepts a TCP connection. Mode 1 (start) runs a new
 * LAN search first; mode 2 (device list changed) uses the ids found last time. While the search
 * runs, WlanSearchDevice reads its results from isWlanSearch, UID_NUM and UIDArray.
 */
public class UpdataStatus {
	public interface OnStatusCallBack {
		void OnStatus(int errcode, int cmdcode);

		void onStatus(EyeDeviceInfo eyedevices, int cmdcode);
	}

	public static boolean isWlanSearch = false;
	/**
	 * Count of valid entries in UIDArray; entries past it are stale.
	 */
	public static int UID_NUM = 0;
	/**
	 * Holds at most 32 ids; further search results are dropped.
	 */
	public static String[] UIDArray = new String[32];

	private static final int SEARCH_TIME = 3000;
	private static final int CONNECT_TIMEOUT = 3000;
	private static Thread mThread;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized with close, so two calls cannot both start a thread.
	 */
	public static synchronized void updataStatus(final Context context, final OnStatusCallBack callBack, final int mode) {
		close(false);
		mThread = new Thread() {
			@Override
			public void run() {
				// Works on a copy, so changes to the stored list during the run do not affect it.
				ArrayList<EyeDeviceInfo> devices = new ArrayList<EyeDeviceInfo>(EyeDeviceManager.getInstance().findAllAtList());
				if (mode == 1 && hasUID(devices)) {
					searchLan(context);
				}
				for (final EyeDeviceInfo device : devices) {
					// Checked between devices, so close or a new call stops the run before the
					// next device is checked.
					if (isInterrupted()) {
						return;
					}
					final int status = isOnline(device) ? 1 : 0;
					// Results are posted to the main thread one at a time, in list order.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onStatus(device, status);
						}
					});
				}
			}
		};
		mThread.start();
	}

	/**
	 * Stops the check in progress; clear also forgets the ids found by the LAN search.
	 */
	public static synchronized void close(boolean clear) {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		if (clear) {
			UID_NUM = 0;
		}
	}

	private static boolean hasUID(ArrayList<EyeDeviceInfo> devices) {
		for (EyeDeviceInfo device : devices) {
			if (device.getUID() != null && device.getUID().length() > 0) {
				return true;
			}
		}
		return false;
	}

	private static void searchLan(Context context) {
		final CountDownLatch finished = new CountDownLatch(1);
		// Emptied first, so the table holds only what this search finds.
		UID_NUM = 0;
		WlanSearchDevice search = new WlanSearchDevice();
		search.init(context);
		search.setLanSearchTime(SEARCH_TIME);
		search.setOnLanSearchListener(new WlanSearchDevice.IOnLansearchListener() {
			@Override
			public void onSearchResult(String GID) {
				isWlanSearch = true;
				if (UID_NUM < UIDArray.length) {
					UIDArray[UID_NUM++] = GID;
				}
			}

			@Override
			public void onSearchFinished() {
				finished.countDown();
			}
		});
		search.startSearchDevice();
		try {
			// Waits at most 4000 ms, the search time plus 1000, in case onSearchFinished never
			// arrives.
			finished.await(SEARCH_TIME + 1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// On interrupt the search is stopped and the flag set again, so the device loop sees
			// isInterrupted and returns.
			search.stopSearchDevice();
			Thread.currentThread().interrupt();
		}
		isWlanSearch = false;
	}

	private static boolean isOnline(EyeDeviceInfo device) {
		String uid = device.getUID();
		if (uid != null && uid.length() > 0) {
			for (int i = 0; i < UID_NUM; i++) {
				// A device with a UID is never probed over TCP; in mode 2 with no earlier search,
				// UID_NUM is 0, so it counts as offline.
				if (uid.equals(UIDArray[i])) {
					return true;
				}
			}
			return false;
		}
		Socket socket = new Socket();
		try {
			// Any failure, including the 3000 ms timeout, counts as offline, and the socket is
			// closed either way.
			socket.connect(new InetSocketAddress(device.getHost(), device.getPort()), CONNECT_TIMEOUT);
			return true;
		} catch (Exception e) {
			Log.i("UpdataStatus", device.getDeviceName() + " offline: " + e);
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
