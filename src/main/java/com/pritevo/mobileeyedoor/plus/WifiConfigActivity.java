/*
 * Lets the user pick a Wi-Fi network reported by a door device and send that network's name and a
 * password to the device. onCreate reads the device identity (a saved record key or a GID) and the
 * phone's earlier network id from the intent extras. It then starts a worker thread that opens an
 * EyeSocket, asks EyeDoorConfigManager for the network list and posts SEACH_RESP to the handler.
 * Tapping a row opens a password dialog whose apply button runs a second worker that calls
 * testConfigWifi and posts CONFIG_RESP. Both workers share mSocket with onDestroy, which closes
 * any open socket and reconnects the phone to the saved network id.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.WifiConnect;
import com.video.h264.EyeDoorConfigManager;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiConfigActivity extends Activity{
	//此类主要是配置设备wifi
	
	private Button back = null;
	private ListView listview = null;
	private ListViewDataAdapter adapter = null;
	/**
	 * Rows shown in the list, each map holding the network name under "name", which both the
	 * adapter and the row click read; it is cleared and refilled only when a search returns a
	 * non-empty list.
	 */
	private ArrayList<HashMap<String, Object>> areas = new ArrayList<HashMap<String,Object>>();
	/**
	 * Socket of whichever worker is running; it is written from worker threads and read by
	 * onDestroy on the main thread, so each worker also keeps its own local reference.
	 */
	private EyeSocket mSocket = null;
	/**
	 * Key of a saved device from the "record" extra; when null the device is described only by
	 * GID, and a successful config offers the add-device screen.
	 */
	private String mRecord = null;
	private String GID = null;		//设备的gid
	/**
	 * -1 means there is no earlier network to restore (network ids start at 0), so onDestroy only
	 * reconnects when this is not -1.
	 */
	private int networdId = -1;	//连接设备ap时的网络id
	/**
	 * Message what codes that tell handleMessage which worker replied; in both cases arg1 is 1
	 * when the socket connected and -1 when it did not.
	 */
	private static final int SEACH_RESP = 768;
	private static final int CONFIG_RESP = 769;
	
	/**
	 * The socket is closed and cleared before the phone is pointed back at the network it used
	 * before, so no worker keeps talking through a live field.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mSocket != null) {
			mSocket.close(true);
			mSocket = null;
		}
		WifiManager wifiManager=(WifiManager) this.getSystemService(WIFI_SERVICE);
		WifiConnect wifiCon = new WifiConnect(wifiManager);
		//再次连接回上次的网络
		if (networdId != -1) {
			wifiCon.Connect(networdId);
		}
	}

	/**
	 * getExtras is used without a null check, so the intent must carry a bundle; "record" and
	 * "GID" may be absent and then stay null, and a missing "networdId" falls back to -1.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		setContentView(R.layout.area);
		
		Bundle extra = getIntent().getExtras();
		mRecord = extra.getString("record");
		GID = extra.getString("GID");
		networdId = extra.getInt("networdId", -1); 
		
		listview = (ListView) this.findViewById(R.id.listview);
		listview.setOnItemClickListener(itemClickListener);
		
		back = (Button) this.findViewById(R.id.cancle_dele);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WifiConfigActivity.this.finish();
			}
		});
		
		// 开始搜索设备中的wifi
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Success value placed in arg1; the handler compares arg1 with 1.
				int ok = 1;
				ArrayList<HashMap<String, Object>> list = null;
				EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
				assert(deviceMgr.isLoaded());
				
				EyeDeviceInfo deviceInfo;
				// Without a saved record, a new EyeDeviceInfo carries only the GID as its UID.
				if (mRecord == null) {
					deviceInfo = new EyeDeviceInfo();
					deviceInfo.setUID(GID);
				} else {
					deviceInfo = deviceMgr.getDeviceInfo(mRecord);
				}
				
				// Any socket left from an earlier search or config is closed before a new one
				// replaces it.
				if (mSocket != null) {
					mSocket.close(true);
					mSocket = null;
				}
				// The worker keeps its own reference: onDestroy may close and clear mSocket meanwhile.
				EyeSocket socket = new EyeSocket(deviceInfo);
				mSocket = socket;
				Log.e("", "device mode:" + deviceInfo.getNetMode());
				boolean connected = socket.connect(deviceInfo.getNetMode(), 0);
				if (connected) {
					EyeDoorConfigManager manager = new EyeDoorConfigManager(socket);
					// list stays null when the socket did not connect and may also come back null
					// or empty from the device; the handler treats null and empty alike.
					list = manager.testGetWifiList();
					// Only the field is cleared below. The connection is closed here, and only
					// when it succeeded.
					socket.close(true);
				}
				
				mSocket = null;
				Message msg = handler.obtainMessage(SEACH_RESP);
				// arg1 reports only whether the socket connected: an empty list with arg1 1 shows
				// the search message, and with -1 it shows the connect failure.
				msg.arg1 = connected ? ok : -1; 
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
		t.start();
		// The progress dialog opens after the thread starts, and handleMessage dismisses it on
		// either response.
		showProgressBar();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes areas directly, which lines up with the rows because the adapter
			// renders that same list.
			String name = (String) areas.get(position).get("name");
			showTip(name);
		}
	};
	
	private Dialog mDialog;
	
	/** 显示wifi密码框*/
	private void showTip(final String name) {
		// Builds a dialog prefilled with the chosen network name; the config worker sends the name
		// argument, not the text of txtName.
		LayoutInflater layoutInflater = this.getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.wificonfig, null);
		final EditText txtName = (EditText) layout.findViewById(R.id.record_name);
		final EditText txtPasswd = (EditText) layout.findViewById(R.id.set_passworld);
		txtName.setText(name);
		mDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.wifi_passwd)
				.setView(layout)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
						mDialog = null;
					}
				})
				.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String passwd = txtPasswd.getText().toString();
						// Length is measured before trim, so 126 characters plus two trailing
						// spaces (128) are rejected even though only 126 would be sent; a rejected
						// password gets a toast and no request.
						if(passwd.length()>127)
						{
							Toast.makeText(WifiConfigActivity.this, R.string.pwd_length_err, Toast.LENGTH_SHORT).show();
						}else
						{
						Thread t = new Thread(new Runnable() {
							public void run() {
								int ok = 1;
								EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
								assert(deviceMgr.isLoaded());
								EyeDeviceInfo deviceInfo;
								if (mRecord == null) {
									deviceInfo = new EyeDeviceInfo();
									deviceInfo.setUID(GID);
								} else {
									deviceInfo = deviceMgr.getDeviceInfo(mRecord);
								}
								
								if (mSocket != null) {
									mSocket.close(true);
									mSocket = null;
								}
								EyeSocket socket = new EyeSocket(deviceInfo);
								mSocket = socket;
								boolean connected = socket.connect(deviceInfo.getNetMode(), 0);
								int rs = -1;
								if (connected) {
									EyeDoorConfigManager manager = new EyeDoorConfigManager(socket);
									// The device UID is sent with the network name and the trimmed
									// password; rs stays -1 unless the socket connected, and the
									// handler counts only 1 as success.
									rs = manager.testConfigWifi(name, deviceInfo.getUID(), passwd.trim());
									socket.close(true);
								}
								
								System.out.println("connected: " + connected + ", rs:" + rs);
								
								mSocket = null;
								Message msg = handler.obtainMessage(CONFIG_RESP);
								// arg1 carries connection success and arg2 the reply code; for
								// example, connected with rs 0 gives arg1 1 and arg2 0, which is
								// shown as a config failure.
								msg.arg1 = connected ? ok : -1; 
								msg.arg2 = rs;
								handler.sendMessage(msg);
							}
						});
						t.start();
						showProgressBar();
						}
					}
				}).show();
		// Outside touches cannot close the dialog, and onTouchEvent also consumes activity touches
		// while it shows.
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Renders areas by position; getItem returns null and getItemId 0, so row data is read from
	 * areas directly, as the click listener does.
	 */
	class ListViewDataAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mLayoutInflater = null;
		private ArrayList<HashMap<String,Object>> networks = null;

		public ListViewDataAdapter(Context context, ArrayList<HashMap<String,Object>> list) {
			mContext = context;
			networks = list;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return networks == null ? 0 : networks.size();
		}

		@Override
		public Object getItem(int position) { return null; }

		@Override
		public long getItemId(int position) { return 0; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem item;

			// Recycled row views carry their ListViewItem in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				item = new ListViewItem();
				convertView = mLayoutInflater.inflate(R.layout.area_item, null);
				item.tv = (TextView) convertView.findViewById(R.id.ItemInformation);
				convertView.setTag(item);
			}
			else {
				item = (ListViewItem) convertView.getTag();
			}
			
			HashMap<String,Object> map = networks.get(position);
			item.tv.setText((String) map.get("name"));

			return convertView;
		}		
	}
	
	class ListViewItem {
		TextView tv;
	}
	
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and can
	 * update views that the workers must not touch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String reason = null;
			switch (msg.what) {
			case CONFIG_RESP:
				progressBarDialog.dismiss();
				// On success, a device that is not saved yet gets an offer to add it through
				// SydeFenAdd with its GID. A saved device only gets a confirmation.
				if (msg.arg2 ==1) {
					if (mRecord == null) {
						Dialog dialog = new AlertDialog.Builder(WifiConfigActivity.this)
						.setTitle(R.string.wifi_config_succ)
						.setMessage(R.string.wait_device_config)
						.setNegativeButton(R.string.IDS_Btn_Quit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								WifiConfigActivity.this.finish();
							}
						})
						.setPositiveButton(R.string.nextstep, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								Intent intent = new Intent(WifiConfigActivity.this, SydeFenAdd.class);
								intent.putExtra("comefrom", 0);
								intent.putExtra("gengxin", false);
								intent.putExtra("addMode", 3);
								intent.putExtra("uid", GID);
								startActivity(intent);
								WifiConfigActivity.this.finish();
							}
						}).show();
						dialog.setCanceledOnTouchOutside(false);
					} else {
						Dialog dialog = new AlertDialog.Builder(WifiConfigActivity.this)
						.setTitle(R.string.wifi_config_succ)
						.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								WifiConfigActivity.this.finish();
							}
						}).show();
						dialog.setCanceledOnTouchOutside(false);
					}
				}
				else {
					// A connected socket whose reply was not 1 shows the config-failed text; an
					// unreachable device shows the connect-failed text.
					if (msg.arg1 == 1) {
						reason = getString(R.string.wifi_config_fail);
					}
					else	{
						reason = getString(R.string.device_connect_fail);
					}
					Toast.makeText(getBaseContext(), reason, Toast.LENGTH_SHORT).show();
				}
				break;
			case SEACH_RESP:
				progressBarDialog.dismiss();
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) msg.obj;
				// On null or empty results the previous rows stay and a toast is shown instead.
				if (list != null && list.size() > 0) {
					areas.clear();
					for(int i=0; i < list.size(); ++i) {
						areas.add(list.get(i));
					}
					loadData();
				} else {
					if (msg.arg1 ==1) {
						reason = getString(R.string.wifi_search);
					}
					else	{
						reason = getString(R.string.device_connect_fail);
					}
					Toast.makeText(getBaseContext(), reason, Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};
	
	/**
	 * Builds a new adapter over the same areas list on each call and does nothing when areas is
	 * empty.
	 */
	private void loadData() {
		if (areas != null && areas.size() > 0) {
			adapter = new ListViewDataAdapter(WifiConfigActivity.this, areas);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	private Dialog progressBarDialog = null;
	/** 显示进度对话框*/
	private void showProgressBar()	{
		// Each call creates a new dialog and overwrites progressBarDialog, so the handler
		// dismisses only the most recent one.
		progressBarDialog = new Dialog(this, R.style.dialog_no_title);
		progressBarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = progressBarDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		progressBarDialog.setContentView(new ProgressBar(this));
		progressBarDialog.setFeatureDrawableAlpha(0, 0); 	//背景全透
		// Any exception from show is swallowed, so the worker started just before keeps running
		// even if the dialog never appears.
		try {
			progressBarDialog.show();
		} catch(Exception e){
		}		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if (mDialog != null && mDialog.isShowing()) {
			//不做任何事,直接返回
			return true;
		}
		return super.onTouchEvent(event);
	}
	
}
