/*
 * Guides the phone onto a device's access point and then hands off to WifiConfigActivity. On
 * create and on each resume it derives a GID from the current SSID. When none is found,
 * searchDevice starts a background loop that polls WifiConnect every three seconds and joins any
 * device network it finds with no password. It then registers a ConnectionChangeReceiver callback
 * that ends the loop once the phone reports that SSID. The next button passes the GID and the
 * network id that was current when the search began to WifiConfigActivity.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.SoftSettingDB;
import com.sydefen.comm.WifiConnect;
import com.testService.ConnectionChangeReceiver;

import common.util.Log;

public class WifiStep2Activity extends Activity {
	//配置程处之前首先手机必须连接到设备热点ap,这时手机搜索到的设备热点名字为IPDoor_设备gid
	//以这个前缀作为判断是否是准备配置的设备ap
	
	// 热点名称格式：前缀 + 设备Gid
	private final String wifiMark =  "IPDoor_";
	private final String wifiMarkIpdevice =  "IPDevice_";
	
	private TextView tipText = null;
	
	/**
	 * Loop flag for the search thread, true while a search runs so that searchDevice never starts
	 * a second loop; the settings button, onDestroy and the connect callback clear it.
	 */
	private boolean findDevice;
	
	private WifiConnect wifiCon;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.wifi_step2);
		
		Button back = (Button) this.findViewById(R.id.cancle_dele);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WifiStep2Activity.this.finish();
			}
		});
		Button set = (Button) this.findViewById(R.id.setwifi_button);
		set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// SDK 10 and below open the wireless settings screen, newer versions the general
				// settings; clearing findDevice ends the running loop after its sleep and lets the
				// next searchDevice call, for example from onResume, start a fresh one.
				if (Build.VERSION.SDK_INT > 10) {
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
				findDevice = false;
			}
		});
		Button next = (Button) this.findViewById(R.id.nextstep_button);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String GID = DeviceGID();
				if (GID == null) {
					Toast.makeText(getApplicationContext(), R.string.connect_ap_err, Toast.LENGTH_SHORT).show();
					// Starts a search with an empty uid only if no loop is already running.
					searchDevice("");
				} else {
					Intent intent = new Intent(WifiStep2Activity.this, WifiConfigActivity.class);
					intent.putExtra("GID", GID);
					// myWifiInfo holds the connection that was current when the last search began,
					// so its network id names the network WifiConfigActivity restores.
					intent.putExtra("networdId", myWifiInfo.getNetworkId());
					startActivity(intent);
					WifiStep2Activity.this.finish();
				}
			}
		});
		
		tipText = (TextView) findViewById(R.id.title);
		
		String GID = DeviceGID();
		if (GID == null) GID = "";
		searchDevice(GID);
	}
		
	private String DeviceGID() {
		String mid = null;
		if(SoftSettingDB.getCurrentNetType() == 1 ) {
			WifiManager   mWifi=(WifiManager)getSystemService(WIFI_SERVICE);		
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			ssid = getRealSSID(ssid);
			if (ssid != null) {
				//判断连接的ap是否为设备的ap IPDoor_GID
				if ((ssid.length() > wifiMark.length())
						&&(ssid.indexOf(wifiMark) == 0)) {
					// 设备id 例如 IPDoor_GID
					 mid = ssid.substring(wifiMark.length());
				} else if ((ssid.length() > wifiMarkIpdevice.length())
						&&(ssid.indexOf(wifiMarkIpdevice) == 0)) {
					// 设备id 例如 IPDevice_GID
					 mid = ssid.substring(wifiMarkIpdevice.length());
				}
			}
		}
		return mid;
	}
	
	private  String getRealSSID(String ssid)
	{
		//wifi label maybe contains ""
		String realWifiLabel = null;
		
		if(ssid == null) return realWifiLabel ;
		
		int ssidlen = ssid.length();
		
		if(ssid.substring(0, 1).equals("\"") &&
				ssid.substring(ssidlen - 1, ssidlen).equals("\""))
		{
			realWifiLabel = ssid.substring(1, ssidlen - 1);
		}
		else
		{
			realWifiLabel = ssid;
		}
		
		return realWifiLabel;
	}
	
	protected void onResume() {
		super.onResume();
		String GID = DeviceGID();
		// Returning from the settings screen lands here: a device SSID updates the tip, and
		// otherwise a search starts unless one is already running.
		if (GID == null) searchDevice("");
		else {
			tipText.setText(R.string.connect_device_succ);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		findDevice = false;
	}
	
	private void searchDevice(final String uid) {
		if (!findDevice) {	//还未进入循环搜索
			if (wifiCon == null) {
				WifiManager wifiManager=(WifiManager)getSystemService(WIFI_SERVICE);
				wifiCon = new WifiConnect(wifiManager);
			}
			
			findDevice = true;
			// uid only feeds the tip text; the search itself uses whatever SSID wifiCon.findDevice
			// returns.
			tipText.setText(getResources().getString(R.string.connect_device) + uid);
			myWifiInfo = wifiCon.getNowWifiConnect();
			Thread t = new Thread() {
				public void run() {
					wifiCon.startScan();
					while (findDevice) {
						Log.e("", "搜索设备:");
						// Each pass asks for a device SSID; on a hit it tries to join it as an
						// open network, and if Connect returns true it installs a callback.
						final String findSSID = wifiCon.findDevice();
						if (findSSID != null) {
							Log.e("", "发现设备:" + findSSID);
							boolean result = wifiCon.Connect(findSSID, "", WifiConnect.WifiCipherType.WIFICIPHER_NOPASS);
							if (result) {
								ConnectionChangeReceiver.ConnectChange connectChange = new ConnectionChangeReceiver.ConnectChange() {
									public void scanResultsAvailable() {
										WifiInfo nowWifi = wifiCon.getNowWifiConnect();
										// Compares the unquoted current SSID with the found one,
										// and a match clears the loop flag so the thread exits
										// after its next sleep; the static listener is cleared
										// either way, so each callback fires at most once.
										if (nowWifi != null && getRealSSID(nowWifi.getSSID()).equals(findSSID)) {
											Log.e("", "已经连上设备AP");
											ConnectionChangeReceiver.connectListener = null;
											findDevice = false;
											tipText.setText(R.string.connect_device_succ);
										} else {
											ConnectionChangeReceiver.connectListener = null;
										}
									}
								};
								ConnectionChangeReceiver.connectListener = connectChange;
							}
						}
						try {
							// The three-second pause between passes also bounds how long the loop
							// keeps running after the flag turns false.
							sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			t.start();
		}
	}
	
	/**
	 * Set by searchDevice before the loop starts and read by the next button.
	 */
	private WifiInfo myWifiInfo;
}
