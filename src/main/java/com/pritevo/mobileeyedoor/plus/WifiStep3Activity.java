/*
 * Runs the third Wi-Fi setup step. The user can open system settings to join the device's access
 * point. The Next button reads the current SSID and, if it starts with one of two known prefixes,
 * takes the rest as the device GID. That GID goes to WifiConfigActivity and this screen closes;
 * with no match, only an error toast is shown.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.SoftSettingDB;

public class WifiStep3Activity extends Activity{
	/**
	 * SSID prefixes, checked in this order; the text after the matched prefix becomes the GID.
	 */
	private final String wifiMark="IPDoor_";
	private final String wifiMarkIpdevice="IPDevice_";
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the title feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen); 
		setContentView(R.layout.wifi_step3);
		
		Button back= (Button)findViewById(R.id.cancle_dele);
		back.setOnClickListener(new OnClickListener()	{
			@Override
			public void onClick(View v)	{
				finish();
			}
		});
		//直接启动系统的无线设置Activity
		Button set= (Button)findViewById(R.id.setwifi_button);
		set.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Newer platforms open the top-level Settings screen, older ones the wireless
				// settings page.
				if (android.os.Build.VERSION.SDK_INT > 10 ) {
					startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));  
			   } else {
				   startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));  
			   }
			}
		});
		Button next = (Button) findViewById(R.id.nextstep_button);
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String GID =DeviceGID();
				if(GID == null)
					Toast.makeText(getApplicationContext(), R.string.connect_ap_err,Toast.LENGTH_SHORT).show();
				else {
					Intent itent = new Intent(WifiStep3Activity.this,WifiConfigActivity.class);
					itent.putExtra("GID", GID);
					startActivity(itent);
					// Finishing here keeps Back from returning to this step once configuration
					// starts.
					finish();
				}
			}
		});
	}
	 /**
	  * Returns null unless getCurrentNetType reports 1 and the SSID matches a prefix.
	  */
	 private String DeviceGID() {
	        //检查当前联接的WIFI
	        String GID = null;

	    	if(SoftSettingDB.getCurrentNetType()==1){
	    		WifiManager mWifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
	    		WifiInfo wifiInfo = mWifi.getConnectionInfo();
	    		String ssid = wifiInfo.getSSID();
	    		ssid = getRealSSID(ssid); 
	        
	            if (ssid != null) {
	                // The SSID must be strictly longer than the prefix, so the GID is never empty;
	                // for example IPDoor_A1B2 gives A1B2.
	                if (ssid.length() > wifiMark.length()&&ssid.indexOf(wifiMark)==0) {
	                    GID = ssid.substring(wifiMark.length());
	                }else if(ssid.length() > wifiMarkIpdevice.length()&&ssid.indexOf(wifiMarkIpdevice)==0){
	                	GID = ssid.substring(wifiMarkIpdevice.length());
	                }
	            }
	    	}
	        return GID;
	    }
	 private String getRealSSID(String curssid)
		{
			String newssid = null;
			if(curssid == null)
				return null;
			
			int ssidlen = curssid.length();
			
			// getSSID may wrap the name in double quotes, and those are stripped: the quoted form
			// of IPDoor_X becomes IPDoor_X, while an unquoted name passes unchanged.
			if(curssid.substring(0, 1).equals("\"")&&curssid.substring(ssidlen-1, ssidlen).equals("\""))
			{
				newssid = curssid.substring(1, ssidlen-1);
			}
			else
				newssid = curssid;
			
			return newssid;
		}
	 
	    protected void onResume() {
	        super.onResume();
	      
	    }

	    protected void onDestroy() {
	        super.onDestroy();
	      
	    } 
}
