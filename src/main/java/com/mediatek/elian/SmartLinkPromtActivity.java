/*
 * Shows instructions before Wi-Fi configuration and, when Next is pressed while connected, passes
 * the connected SSID to SmarkLinkConfigActivity and closes itself. Otherwise it offers a dialog
 * that opens system settings. getGidInWlan starts a LAN search whose reported gids are appended to
 * searchedGids.
 */
package com.mediatek.elian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.SoftSettingDB;
import com.sydefen.comm.WlanSearchDevice;

import java.util.ArrayList;

public class SmartLinkPromtActivity extends Activity implements WlanSearchDevice.IOnLansearchListener{
	public static final String EXTRA_SSID="SSID";
	public static final String EXTRA_GIDS="GIDS";
	ArrayList<String> searchedGids=new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.activity_smartlink_promt);
		Button btnDone = (Button) findViewById(R.id.cancle_dele);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button nextStep = (Button) findViewById(R.id.nextstep_button);
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ssid = checkNetworkAndGetConnectedSSID();
				if (ssid!=null &&
						!ssid.equals("")) {
					Intent it = new Intent(SmartLinkPromtActivity.this, SmarkLinkConfigActivity.class);
					// WifiInfo.getSSID can return the name wrapped in double quotes, so they are
					// stripped before the SSID is passed on.
					it.putExtra(EXTRA_SSID,ssid.replaceAll("\"",""));
					startActivity(it);
					finish();
				}
			}
		});
	}
	
	/**
	 * check the network connection and get the connected SSID
	 * 
	 * @return the connected SSID, null if unavailable
	 */
	private String checkNetworkAndGetConnectedSSID() {
		String connectedSSID = null;
		// Only net type 1 reads the SSID from WifiManager; any other type shows the settings
		// dialog and returns null, so the Next handler starts nothing.
		if (SoftSettingDB.getCurrentNetType() != 1) {
			new AlertDialog.Builder(SmartLinkPromtActivity.this).setTitle(R.string.label_confirm_wifi)
					.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// API levels above 10 open the general settings screen, older ones the
							// wireless settings screen.
							if(Build.VERSION.SDK_INT > 10)
								startActivity(new Intent(Settings.ACTION_SETTINGS));
							else startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).show();
			return connectedSSID;
		} else {
			WifiManager mWifi = (WifiManager)getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			connectedSSID = wifiInfo.getSSID();
		}
		return connectedSSID;
	}
	private void getGidInWlan(){
		WlanSearchDevice wlanSearchDevice = new WlanSearchDevice();
		wlanSearchDevice.init(SmartLinkPromtActivity.this);
		wlanSearchDevice.setOnLanSearchListener(this);
		wlanSearchDevice.startSearchDevice();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSearchResult(String gid) {
		// Gids are appended as reported, duplicates included.
		searchedGids.add(gid);
	}

	@Override
	public void onSearchFinished() {
		
	}
}
