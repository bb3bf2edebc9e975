/*
 * Wraps one WifiManager so the setup screens can read the current link, start a scan, pick the
 * door device's hotspot out of the scan results, and join a network either by name and key or by a
 * saved network id. findDevice only sees the list the system kept from its last scan, so it is
 * meaningful after startScan has run and results have arrived.
 */
package com.sydefen.comm;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi calls of the AP-mode setup: the current connection, the scan, the door
 * device's own hotspot ("IPDoor_" or "IPDevice_" + GID) and joining a network.
 */
public class WifiConnect {
	/**
	 * Selects how Connect fills the key fields: WPA sets a pre-shared key, while NOPASS and WEP
	 * both switch key management to NONE.
	 */
	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	private WifiManager wifiManager;

	public WifiConnect(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public WifiInfo getNowWifiConnect() {
		return wifiManager.getConnectionInfo();
	}

	public void startScan() {
		wifiManager.startScan();
	}

	/** The SSID of a visible device hotspot, or null. */
	public String findDevice() {
		List<ScanResult> list = wifiManager.getScanResults();
		if (list != null) {
			for (ScanResult r : list) {
				// Returns the first match in the system's result order, so with two device
				// hotspots in range the other one is never reported.
				if (r.SSID != null && (r.SSID.startsWith("IPDoor_") || r.SSID.startsWith("IPDevice_"))) {
					return r.SSID;
				}
			}
		}
		return null;
	}

	public boolean Connect(String ssid, String pwd, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform expects a plain SSID wrapped in double quotes, so home is stored as "home";
		// the keys below are quoted the same way.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + pwd + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (type == WifiCipherType.WIFICIPHER_WEP) {
				config.wepKeys[0] = "\"" + pwd + "\"";
				// Only key slot 0 is filled, so the transmit key index must point at it.
				config.wepTxKeyIndex = 0;
			}
		}
		int netId = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the system rejects the configuration, and enableNetwork is
		// then skipped; true asks the system to connect to this network and disable the others.
		return netId != -1 && wifiManager.enableNetwork(netId, true);
	}

	/** Joins a network the phone already knows, such as the one it used before the setup. */
	public boolean Connect(int networkId) {
		return wifiManager.enableNetwork(networkId, true);
	}
}
