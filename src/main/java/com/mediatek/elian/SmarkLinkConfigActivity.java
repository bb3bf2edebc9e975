/*
 * Configures a device onto the phone's current Wi-Fi network by broadcasting the SSID and password
 * through ElianNative, then uses LAN-search results to tell new devices from ones already present.
 * onCreate first runs a baseline search whose gids go into mSearchGids. Starting the broadcast
 * sets isConfig, after which every reported gid goes into mDeviceInConfig instead. Timing runs
 * through mHandler messages: CLOSE_PAPARE ends a progress dialog and the search, START_SEARCH
 * repeats searches, and CONFIG_RESULT compares the two lists with stored devices to finish, open
 * the add screen or list candidates. Both startLanSearch overloads share searchDevice, whose
 * listener is fixed when it is created.
 */
package com.mediatek.elian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.plus.SydeFenAdd;
import com.pritevo.mobileeyedoor.plus.WifiStep1Activity;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.WlanSearchDevice;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SmarkLinkConfigActivity  extends Activity implements View.OnClickListener,WlanSearchDevice.IOnLansearchListener{
	private ElianNative mSmartLink = null;
	private EditText mEdtNetPwd=null;
	private ListView mGidListView;
	private MyGidAdapter mAdapter;
	private ArrayList<String> mSearchGids=new ArrayList<String>();
	private ArrayList<String> mDeviceInConfig=new ArrayList<String>();
	private String mConnectedSSID="";
	private boolean isConfig=false;
	private Context mContext;
	private static final int CLOSE_PAPARE=0;
	private static final int CONFIG_RESULT=1;
	private static final int GOTO_AP=2;
	private static final int START_SEARCH=3;
	AlertDialog mAlertDialog;
	 int mSearchTimes=0;
	private boolean isInit=true;
	/**
	 * Runs on the thread that created the activity, so dialog and list updates from these messages
	 * happen there; onDestroy removes every message still pending.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by showPromtDialog after its timeout; the adapter copies mSearchGids, so gids
			// found later only appear after another setData.
			case CLOSE_PAPARE:
				closeDialog();
				mAdapter.setData(mSearchGids);
				break;
			// Sent after 60 s by startSmartLink and also at once by onSearchResult for each report
			// of a non-baseline gid, so it can run more than once; the branches that find new gids
			// remove pending messages.
			case CONFIG_RESULT:
				closeDialog();
				startSmartLink(false);
				// New gids are those seen during configuration but absent from the baseline, e.g.
				// baseline [A] and config [A, B] give [B].
				Object[] objs=mDeviceInConfig.toArray();
				ArrayList<String> newGids=new ArrayList<String>();
				for (Object obj:objs) {
					if (!mSearchGids.contains((String) obj)) {
						newGids.add((String) obj);
						Log.e("new gid", (String) obj);
					}
				}
				Object[] newGidArray=newGids.toArray();
				// Gids already stored in EyeDeviceManager were added before, so only gids it
				// cannot find stay candidates; the store is loaded first if needed.
				if (newGidArray.length>0) {
					EyeDeviceManager manager = EyeDeviceManager.getInstance();
					if (!manager.isLoaded()) manager.loadStoreAll();
					ArrayList<String> unknownGids= new ArrayList<String>();
					for (Object obj:newGidArray) {
						String uid= (String) obj;
						EyeDeviceInfo device = manager.findDeviceByUID(uid);
						if (device == null) unknownGids.add(uid);
						else unknownGids.remove(uid);
					}
					newGids.clear();
					newGids.addAll(unknownGids);
					// Every new gid is already stored: report success and close the screen on OK.
					if (unknownGids.isEmpty()){
						 mAlertDialog=new AlertDialog.Builder(SmarkLinkConfigActivity.this).setMessage(R.string.label_smarklink_succ)
							.setPositiveButton(R.string.IDS_Btn_OK, new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									removeCallbacksAndMessages(null);
									dialog.dismiss();
									finish();
								}
							}).show();
					}else if (unknownGids.size()==1) {
						addDevice(unknownGids.get(0));
						// Further reports of the same device queued more results; none may open
						// the add screen again.
						mDeviceInConfig.clear();
						removeCallbacksAndMessages(null);
						finish();
						break;
					}
					// Several unknown devices: add them to the baseline so later reports of them
					// no longer count as new, and list them for the user to pick.
					mSearchGids.addAll(newGids);
					this.removeCallbacksAndMessages(null);
				}
				else {
					// No device appeared outside the baseline: replace any open dialog with the
					// failure message, unless the activity is finishing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								if (mAlertDialog!=null) {
									mAlertDialog.dismiss();
									mAlertDialog=null;
								}
								mAlertDialog=new AlertDialog.Builder(SmarkLinkConfigActivity.this).setMessage(R.string.label_smarklink_failed)
										.setPositiveButton(R.string.IDS_Btn_OK, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
											dialog.dismiss();
										}
									}).show();
							}
						}
					});
				}
				// Lists the unknown gids (empty after the success path) and resets the
				// configuration list for the next attempt.
				mAdapter.setData(newGids);
				mDeviceInConfig.clear();
				mAdapter.notifyDataSetChanged();
				break;
				case GOTO_AP:
					if (mAlertDialog!=null) {
						mAlertDialog.dismiss();
						mAlertDialog=null;
					}
					selectApMode();
					break;
				case START_SEARCH:
					// Repeats a search every 20 s; the sixth message stops the cycle and resets
					// the count, e.g. searches at 0, 20, 40, 60 and 80 s, then the stop at 100 s.
					if (mSearchTimes<5) {
						startLanSearch(true,15000);
						sendEmptyMessageDelayed(START_SEARCH,20*1000);
						mSearchTimes++;
					}else {
						removeMessages(START_SEARCH);
						mSearchTimes=0;
					}
					break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConnectedSSID = getIntent().getStringExtra("SSID");
		setContentView(R.layout.activity_smartlinkconfig);
		mContext=this;
		initViews();
		isInit=true;
		// Baseline search with lansearchListener, collecting gids present before configuration;
		// the dialog shown next ends it through CLOSE_PAPARE after 6 s.
		startLanSearch(true,6000,false);
		isInit=false;
		showPromtDialog(R.string.label_prepare_smarklink,6000);
	}
	private void initViews() {
		((EditText)findViewById(R.id.id_edit_ssid)).setText(mConnectedSSID);
		mEdtNetPwd=(EditText)findViewById(R.id.edit_pass);
		findViewById(R.id.btn_airkey_start).setOnClickListener(this);
		findViewById(R.id.btn_airkey_stop).setOnClickListener(this);
		findViewById(R.id.btn_airkey_stop).setVisibility(View.GONE);
		mGidListView=(ListView)findViewById(R.id.uid_config_suc_list);
		mAdapter=new MyGidAdapter();
		mGidListView.setAdapter(mAdapter);
		mGidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addDevice(parent.getItemAtPosition(position).toString());
				
			}
		});
	}

	private void addDevice(String gid) {
		Intent it = new Intent(mContext, SydeFenAdd.class);
		it.putExtra("comefrom", 0);
		it.putExtra("gengxin", false);
		it.putExtra("addMode", 2);
		it.putExtra("configwifi", true);
		it.putExtra("uid", gid);
		mContext.startActivity(it);
	}

	@Override
	public void onSearchResult(String gid) {
		Log.d("search id", gid);
		if (isConfig) {
			if (!mDeviceInConfig.contains(gid)) {
				mDeviceInConfig.add(gid);
			}
			if (!mSearchGids.contains(gid)) {
				mHandler.sendEmptyMessage(CONFIG_RESULT);
			}
		}else {
			if (!mSearchGids.contains(gid)) {
				mSearchGids.add(gid);
			}
		}
	}
	@Override
	public void onSearchFinished() {
		// While configuring, restarts the search up to three times, then stops it and resets the
		// count; mSearchCount is also used by lansearchListener.
		if (isConfig) {
			if (mSearchCount<3) {
				startLanSearch(true, 0);
				mSearchCount++;
			}else {
				startLanSearch(false, 0);
				mSearchCount=0;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_airkey_start:
			startSmartLink(true);
			break;
		case R.id.btn_airkey_stop:
			startSmartLink(false);
			break;
		default:
			break;
		}
	}
	private void selectApMode() {
		Intent it = new Intent(mContext, WifiStep1Activity.class);
		startActivity(it);
		finish();
	}
	/**
	 * start or stop smartlink
	 * @param start
	 */
	private void startSmartLink(boolean start) {
		// An empty SSID aborts with a toast; the native library is loaded once and the same
		// ElianNative is reused on later attempts.
		if (start) {
			if (mConnectedSSID.trim().equals("")) {
				ToastUtils.showToastShort(mContext, R.string.err_unknow_cause);
				return;
			}else {
				String pwd = mEdtNetPwd.getText().toString();
				if(pwd == null) pwd = "";
				if(mSmartLink == null) {
					if (!ElianNative.LoadLib()) {
						ToastUtils.showToastShort(mContext, R.string.err_unknow_cause);
						return;
					}
					mSmartLink = new ElianNative();
				}
				mSmartLink.InitSmartConnection(null, 1, 1);
				mSmartLink.StartSmartConnection(mConnectedSSID, pwd, "RUNTOP",getAuthMode());
				// Configuration mode is set before searches start so their results go to
				// mDeviceInConfig; then repeated searches and the 60 s result check are scheduled.
				isConfig=true;
				mHandler.sendEmptyMessage(START_SEARCH);
				mHandler.sendEmptyMessageDelayed(CONFIG_RESULT,60000);
				findViewById(R.id.btn_airkey_stop).setEnabled(true);
				findViewById(R.id.btn_airkey_stop).setVisibility(View.VISIBLE);
				showPromtDialog(R.string.wait,60000);
			}
			
		}else {
			if(mSmartLink != null) {
				mSmartLink.StopSmartConnection();
			}
		}
	}
	ProgressDialog progressDialog = null;
	/**
	 * Replaces any open progress dialog and schedules CLOSE_PAPARE after timeout ms, which also
	 * stops the LAN search.
	 */
	private void showPromtDialog(int msgID, int timeout) {
		if(progressDialog != null){ progressDialog.cancel(); progressDialog = null;}
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(msgID);
		progressDialog.setCancelable(false);
		if(!progressDialog.isShowing()) progressDialog.show();
		mHandler.sendEmptyMessageDelayed(CLOSE_PAPARE,timeout);
	}
	/**
	 * close the progress dialog and stop the lan search
	 */
	private void closeDialog(){
		if(progressDialog!=null){progressDialog.cancel();progressDialog = null;}
		startLanSearch(false, 0);
	}
	WlanSearchDevice searchDevice = null;;
	private int mSearchCount=0;
	/**
	 * start or stop search device in lan
	 * @param start
	 */
	private void startLanSearch(boolean start, int delay) {
		// Uses this activity as listener. delay sets the search time only when a new
		// WlanSearchDevice is created, so restarting an existing one with 0 keeps its time;
		// stopping discards the instance, so the next start builds a fresh one.
		if(start) {		
			if(searchDevice == null) {
				searchDevice = new WlanSearchDevice();
				searchDevice.init(mContext);
				searchDevice.setOnLanSearchListener(this);
				searchDevice.setLanSearchTime(delay);
			}
			searchDevice.startSearchDevice();
		}else {
			if(searchDevice != null) {
				searchDevice.stopSearchDevice();
				searchDevice = null;
			}
		}
	}
	class MyGidAdapter extends BaseAdapter{
		private ArrayList<String> data=new ArrayList<String>();
		/**
		 * Copies the given list, so later changes to the caller's list do not show until setData
		 * is called again.
		 */
		public void setData(ArrayList<String> dataTmp) {
			data.clear();
			notifyDataSetChanged();
			data.addAll(dataTmp);
			notifyDataSetChanged();
		}
		/**
		 * Drops listed gids that EyeDeviceManager now stores, e.g. after returning from the add
		 * screen; if that empties a non-empty list, the activity finishes.
		 */
		public void clearAddedDevice() {
			if (!data.isEmpty()) {
				EyeDeviceManager manager = EyeDeviceManager.getInstance();
				if (!manager.isLoaded()) manager.loadStoreAll();
				ArrayList<String> unknownGids= new ArrayList<String>();
				for (String uid:data) {
					EyeDeviceInfo device = manager.findDeviceByUID(uid);
					if (device == null) unknownGids.add(uid);
				}
				setData(unknownGids);
				if (unknownGids.isEmpty()) finish();
			}
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.listtext, null);
				holder.gid=(TextView)convertView.findViewById(R.id.txt_gid);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.gid.setText(getItem(position).toString());
			return convertView;
		}
	}
	class ViewHolder {
		TextView gid;
	}
	
	/**
	 * Listener for the baseline search. Outside configuration it restarts the search while
	 * mSearchCount is below 5, so up to six runs, then stops; the 3000 value applies only if no
	 * instance exists. Results are handled like the activity's own onSearchResult.
	 */
	WlanSearchDevice.IOnLansearchListener lansearchListener=new WlanSearchDevice.IOnLansearchListener() {
		@Override
		public void onSearchFinished() {
			if (!isConfig) {
				if (mSearchCount>=5) {
					mSearchCount=0;
					startLanSearch(false, 0, false);
				}else{
					mSearchCount++;
					startLanSearch(true, 3000, false);
				}
			}
		}
		@Override
		public void onSearchResult(String gid) {
			Log.d("search id", gid);
			if (isConfig) {
				if (!mDeviceInConfig.contains(gid)) {
					mDeviceInConfig.add(gid);
				}
				if (!mSearchGids.contains(gid)) {
					mHandler.sendEmptyMessage(CONFIG_RESULT);
				}
			}else {
				if (!mSearchGids.contains(gid)) {
					mSearchGids.add(gid);
				}
			}
		}
	};
	/**
	 * start or stop search device in lan
	 * @param start
	 */
	private void startLanSearch(boolean start, int delay,boolean baseline) {
		// Uses lansearchListener; stopping keeps the instance, so a later start reuses it with its
		// original listener and search time.
		if(start) {		
			if(searchDevice == null) {
				searchDevice = new WlanSearchDevice();
				searchDevice.init(mContext);
				searchDevice.setOnLanSearchListener(lansearchListener);
				searchDevice.setLanSearchTime(delay);
			}
			searchDevice.startSearchDevice();
		}else {
			if(searchDevice != null) {
				searchDevice.stopSearchDevice();
			}
		}
	}
	/**
	 * Codes passed to StartSmartConnection; getAuthMode picks one from the scan capabilities.
	 */
	private byte AuthModeOpen       =0;
	private byte AuthModeShared     =1;
	private byte AuthModeAutoSwitch =2;
	private byte AuthModeWPA        =3;
	private byte AuthModeWPAPSK     =4;
	private byte AuthModeWPANone    =5;
	private byte AuthModeWPA2       =6;
	private byte AuthModeWPA2PSK    =7;
	private byte AuthModeWPA1WPA2    =8;
	private byte AuthModeWPA1PSKWPA2PSK    =9;

	/**
	 * get auth mode 
	 * @return
	 */
	private byte getAuthMode() {
		// Stays 0 (AuthModeOpen) when Wi-Fi is off or no scan result has the connected SSID.
		byte AuthMode=0;
		WifiManager mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager.isWifiEnabled()) {
			List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
			int len = ScanResultlist.size();
			for (int i = 0; i < len; i++) {
				ScanResult AccessPoint = ScanResultlist.get(i);
				if (AccessPoint.SSID.equals(mConnectedSSID)) {
					// Capabilities are matched as substrings in the order below, e.g.
					// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives 9 and "[WPA2-PSK-CCMP][ESS]"
					// gives 7; only the final open case skips the break, so a later result with
					// the same SSID can still set a secured mode.
					boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
					boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
					boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP");
					boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");
					if (AccessPoint.capabilities.contains("WEP")) {
						AuthMode = AuthModeOpen;
						break;
					} else if (WpaPsk && Wpa2Psk) {
						AuthMode = AuthModeWPA1PSKWPA2PSK;
						break;
					} else if (Wpa2Psk) {
						AuthMode = AuthModeWPA2PSK;
						break;
					} else if (WpaPsk) {
						AuthMode = AuthModeWPAPSK;
						break;
					} else if (Wpa && Wpa2) {
						AuthMode = AuthModeWPA1WPA2;
						break;
					} else if (Wpa2) {
						AuthMode = AuthModeWPA2;
						break;
					} else if (Wpa) {
						AuthMode = AuthModeWPA;
						break;
					} else {
						AuthMode = AuthModeOpen;
					}
				}
			}
		}
		Log.d("authmode = ", "mode = " + AuthMode);
		return AuthMode;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages keeps a delayed CONFIG_RESULT or dialog timeout from running
		// after the activity is gone; the search and broadcast are then stopped.
		mHandler.removeCallbacksAndMessages(null);
		if (searchDevice != null) {
			searchDevice.stopSearchDevice();
			searchDevice = null;
		}
		if (mSmartLink!=null) {
			mSmartLink.StopSmartConnection();
			mSmartLink=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including first start, when the list is still empty
		// and nothing happens.
		if (mAdapter!=null)
			mAdapter.clearAddedDevice();
	}
}
