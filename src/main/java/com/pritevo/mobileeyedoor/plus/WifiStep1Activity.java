/*
 * Shows the first instruction screen of the Wi-Fi setup flow; the next button replaces it with
 * WifiStep2Activity, and back just finishes.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.SoftSettingDB;

public class WifiStep1Activity  extends Activity{
	//此类仅仅是提示配置步骤说明的类
	
	// 设备热点名称前缀
	private final String wifiMark =  "IPDoor_";
	private final String wifiMarkIpdevice =  "IPDevice_";
	
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.wifi_step1);
		
		Button back = (Button) this.findViewById(R.id.cancle_dele);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WifiStep1Activity.this.finish();
			}
		});
		Button next = (Button) this.findViewById(R.id.nextstep_button);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WifiStep1Activity.this, WifiStep2Activity.class);
				WifiStep1Activity.this.startActivity(intent);
				WifiStep1Activity.this.finish();
			}
		});		
	}
	 
		/**
		 * Returns the text after an "IPDoor_" or "IPDevice_" prefix of the current SSID, only when
		 * SoftSettingDB reports net type 1. For example, "IPDoor_ABC" gives "ABC", while "IPDoor_"
		 * alone gives null because the SSID must be longer than the prefix.
		 */
		private String DeviceGID() {
			String mid = null;
			if(SoftSettingDB.getCurrentNetType() == 1 ) {
				WifiManager   mWifi=(WifiManager)getSystemService(WIFI_SERVICE);		
				WifiInfo wifiInfo = mWifi.getConnectionInfo();
				String currntAPName = wifiInfo.getSSID();
				currntAPName = getRealSSID(currntAPName);
				if (currntAPName != null) {
					//判断连接的ap是否为设备的ap IPDoor_GID
					if ((currntAPName.length() > wifiMark.length())
							&&(currntAPName.indexOf(wifiMark) == 0)) {
						// 设备id 例如 IPDoor_GID
						 mid = currntAPName.substring(wifiMark.length());
					} else if ((currntAPName.length() > wifiMarkIpdevice.length())
							&&(currntAPName.indexOf(wifiMarkIpdevice) == 0)) {
						// 设备id 例如 IPDevice_GID
						 mid = currntAPName.substring(wifiMarkIpdevice.length());
					}
				}
			}
			return mid;
		}
		 
		/**
		 * Strips one pair of surrounding double quotes, since Android reports quoted SSIDs:
		 * "\"Home\"" becomes "Home", an unquoted name comes back as is, and null stays null.
		 */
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
		}

		protected void onDestroy() {
			super.onDestroy();
		}
		 
}
