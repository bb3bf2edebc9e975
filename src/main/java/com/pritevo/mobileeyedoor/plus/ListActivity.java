/*
 * Shows the stored devices as an expandable list and lets the user go from there to adding,
 * editing, playing back or toggling the alarm of a device. onResume calls initList, which reloads
 * the store from EyeDeviceManager, fills groupData and the parallel per-device arrays through
 * initListData, and sets a fresh ExAdapter. The manager's updataDeviceList callback repeats that
 * rebuild on the UI thread, and onPause drops the callback. The "comefrom" extra picks the mode: 5
 * is read-only playback, GlobalUtil.fromLoad hides the per-row info action and builds no channel
 * labels, and other values allow editing. A chosen device is passed on to MainActivity by its
 * name.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevo.alarmsetting.AlarmSetting;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.mediatek.elian.SmartLinkPromtActivity;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import view.ui.switcher.MySlipSwitch;

/**
 * The activity is also the device manager's listener. It is registered in initListData and cleared
 * in onPause.
 */
public class ListActivity extends Activity implements AdapterView.OnItemClickListener, EyeDeviceManager.DeviceManagerCallBack
{
	
	private static final String TAG = ListActivity.class.getSimpleName();
	
	ExpandableListView exList;
	/**
	 * Holds one map per device, keyed G_TEXT, with the label "name[UID or host]". Its index is the
	 * group position used by every per-device array below.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * Holds one list of per-channel labels per device. It is built in initListData, but initList
	 * clears it again once the adapter is set, and ExAdapter reports no children.
	 */
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	private static final String G_TEXT = "g_text";
	private static final String C_TEXT1 = "c_text1";
	ExpandableListAdapter adapter;

	/**
	 * name, chan, status and alarmStatus are parallel arrays sized to the device count and indexed
	 * by group position. They are replaced only when the store is non-empty.
	 */
	String[] name;
	int[] chan;
	int[] status;
	Button addButton;
	public SharedPreferences settings;
	public static String shareFile = "sharefile";
	/**
	 * item and current are set only by onItemClick.
	 */
	private int item=0;
	String current=null;
	int comefrom = 0;
	Button homeBackButton;

	/**
	 * This is fixed false, so when devices exist initList wires OKListener and
	 * NoNeed2ShowChildListener rather than groupListener.
	 */
	private static final boolean isNeed2ShowChild = false;

	/**
	 * Holds the alarm flag from EyeDeviceInfo for each device that has a UID, and -1 otherwise.
	 * getGroupView shows the switch on only for 1.
	 */
	int[] alarmStatus;
	/**
	 * Kept so that onResume can refresh the LAN search dialog after the user returns.
	 */
	AddDeviceDialog addDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 //设置Theme 全屏
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);  
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The window feature and flags are applied before setContentView, because Android rejects
		// requestWindowFeature once content is set. The list itself is built in onResume, not
		// here.
		setContentView(R.layout.list);
	}

	/**
	 * Opens SearchPage for the device at this group position and passes only its name. Used in
	 * read-only mode 5.
	 */
	private void readRecord(int item) {
		Intent intent = new Intent(ListActivity.this, SearchPage.class);
		Bundle bundle = new Bundle();
		bundle.putString("current",name[item]);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens SydeFenAdd for the device at this position and forwards this activity's comefrom and
	 * "isRuns" extras. It uses request code 1, and the reply is handled in onActivityResult.
	 */
	private void readDeviceInfo(int item) {
		Intent intent = new Intent(ListActivity.this, SydeFenAdd.class);
		intent.putExtra("item", item);
		intent.putExtra("current", name[item]);
		intent.putExtra("comefrom", comefrom);
		String isRuns[] = ListActivity.this.getIntent().getStringArrayExtra("isRuns");
		intent.putExtra("isRuns", isRuns);
		startActivityForResult(intent, 1);
	}

	/**
	 * Rebuilds the whole screen from the device store. It runs from onResume and from
	 * updataDeviceList, so each run clears groupData and childData before refilling them.
	 */
	private void  initList()
	{
		comefrom = getIntent().getIntExtra("comefrom", 0);
		//添加设备按钮
		addButton=(Button)this.findViewById(R.id.addButton);
		// Mode 5 is read-only history playback. It hides the add button, the notice bar and the
		// alarm area, and row clicks open SearchPage instead of SydeFenAdd.
		if (comefrom == 5) {	//	只读状态下不可编辑
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					Settings();
				}
			});
		}

		homeBackButton = (Button)this.findViewById(R.id.home_back);
		homeBackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				ListActivity.this.finish();
			}
		});

		comefrom = getIntent().getIntExtra("comefrom", 0);
		groupData.clear();
		childData.clear();
		if (comefrom != 5){
			initNotifyView();
		} else {	//	历史回放时，不显示提示
			findViewById(R.id.id_layout_notify_promt).setVisibility(View.GONE);
		}
		
		// The store is loaded here only to test whether it is empty; initListData loads it again
		// and fills the arrays.
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert deviceMgr.isLoaded();
		deviceMgr.loadStoreAll();
		
		java.util.LinkedList<EyeDeviceInfo> eyedevices = deviceMgr.findAllAtList();
		// With no devices, the adapter is set over the empty groupData so that earlier rows
		// disappear. A dialog that cannot be cancelled then makes the user either add a device or
		// leave. No manager listener is registered in this branch, since only initListData calls
		// setListener.
		if (eyedevices == null || eyedevices.isEmpty()) {
			adapter = new ExAdapter(this);
			exList = (ExpandableListView) this.findViewById(R.id.lvDynamic);
			exList.setAdapter(adapter);
			new AlertDialog.Builder(this)
			.setTitle(getResources().getText(R.string.shebeikong))
			.setPositiveButton(getResources().getText(R.string.tianjia), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Settings();
				}
			})
			.setNegativeButton(getResources().getText(R.string.tuichu), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();					
				}
			})
			.show().setCancelable(false);
		} else {
			initListData();
			adapter = new ExAdapter(this);
			exList = (ExpandableListView) this.findViewById(R.id.lvDynamic);
			exList.setAdapter(adapter);
			exList.setGroupIndicator(null); //去掉
			exList.setDivider(null);    
			if (isNeed2ShowChild){
				exList.setOnGroupClickListener(new groupListener());
			}else{
				// getChildrenCount returns 0, so it is group clicks that reach readRecord or
				// readDeviceInfo.
				exList.setOnChildClickListener(new OKListener());
				exList.setOnGroupClickListener(new NoNeed2ShowChildListener());
			}
			childData.clear();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Records the tapped position and its text, then opens the options menu in modes 0, 1 and
		// 3; other modes ignore the click. The adapter is cast to ArrayAdapter<String>, so this
		// handler fits only a list backed by one.
		item = position;
		ArrayAdapter<String> array=(ArrayAdapter<String>)parent.getAdapter();
		current=array.getItem(position);
		if(comefrom==0)
		{
			this.openOptionsMenu();
		}
		else if(comefrom==1)
		{
			openOptionsMenu();
		}
		else if(comefrom == 3){
			openOptionsMenu();
		}	
	}

	private void Settings() {
		addDevice();
	}

	/**
	 * GlobalUtil.AddDeviceNormal decides the flow. If set, the add-type list shows at once;
	 * otherwise a mode list comes first, where item 0 leads to the same add-type list and item 1
	 * to selectSmartOrAp.
	 */
	private void addDevice(){
		if (GlobalUtil.AddDeviceNormal) {
			new AlertDialog.Builder(ListActivity.this)
			.setTitle(R.string.add_type)
			.setItems(R.array.add_type_arr, new DialogInterface.OnClickListener(){
	
				public void onClick(DialogInterface dialog, int which) 
				{
					switch(which)
					{
					// Items 0 and 1 both open SydeFenAdd for a new device (gengxin false) and
					// differ only in addMode, 1 or 2.
					case 0:
						//添加设备
						Intent intent = new Intent(ListActivity.this, SydeFenAdd.class);
						intent.putExtra("comefrom", 0);
						intent.putExtra("gengxin", false);
						intent.putExtra("addMode", 1);
						startActivity(intent);
	
						break;
					case 1:
						//添加设备
						Intent intent1 = new Intent(ListActivity.this, SydeFenAdd.class);
						intent1.putExtra("comefrom", 0);
						intent1.putExtra("gengxin", false);
						intent1.putExtra("addMode", 2);
						startActivity(intent1);
	
						break;
					case 2:
						//局域网搜索设备
						WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
						// The multicast lock is created once and kept in GlobalUtil.lock for later
						// searches. The search dialog is kept in addDialog so that onResume can
						// refresh it.
						if ( GlobalUtil.lock == null) {				      	
							GlobalUtil.lock = wifi.createMulticastLock("test wifi");
						}
						addDialog = new AddDeviceDialog();
						addDialog.WlanSearchDevices(ListActivity.this);
						
						break;		
					default:
						break;
					}
				}
			}).setNegativeButton(R.string.IDS_Btn_Quit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();				
				}
			}).show();	
		} else {
			new AlertDialog.Builder(ListActivity.this)
			.setTitle(R.string.add_mode)
			.setItems(R.array.add_mode_arr, new DialogInterface.OnClickListener(){
	
				public void onClick(DialogInterface dialog, int which) 
				{
					switch(which)
					{
					// Offers the same three add types as the direct branch above.
					case 0:
						new AlertDialog.Builder(ListActivity.this)
						.setTitle(R.string.add_type)
						.setItems(R.array.add_type_arr, new DialogInterface.OnClickListener(){
			
							public void onClick(DialogInterface dialog, int which) 
							{
								switch(which)
								{
								case 0:
									//添加设备
									Intent intent = new Intent(ListActivity.this, SydeFenAdd.class);
									intent.putExtra("comefrom", 0);
									intent.putExtra("gengxin", false);
									intent.putExtra("addMode", 1);
									startActivity(intent);
			
									break;
								case 1:
									//添加设备
									Intent intent1 = new Intent(ListActivity.this, SydeFenAdd.class);
									intent1.putExtra("comefrom", 0);
									intent1.putExtra("gengxin", false);
									intent1.putExtra("addMode", 2);
									startActivity(intent1);
			
									break;		
								case 2:
									//局域网搜索设备
									WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
									if ( GlobalUtil.lock == null) {				      	
										GlobalUtil.lock = wifi.createMulticastLock("test wifi");
									}
									addDialog = new AddDeviceDialog();
									addDialog.WlanSearchDevices(ListActivity.this);
									
									break;	
								default:
									break;
								}
							}
						}).setNegativeButton(R.string.IDS_Btn_Quit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();				
							}
						}).show();
						break;
					case 1:
						selectSmartOrAp();
						break;
					default:
						break;	
					}
				}
			}).setNegativeButton(R.string.IDS_Btn_Quit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();				
				}
			}).show();	
		}
	}

	/**
	 * 选择smartlink连接或者手机AP设备连接
	 */
	public void selectSmartOrAp() {
		// Sets GlobalUtil.HAS_SMARTLINK to match the chosen route before launching it: item 0
		// opens the SmartLink prompt and item 1 opens the first Wi-Fi step screen.
		new AlertDialog.Builder(ListActivity.this)
		.setTitle(R.string.label_wificonnect_way)
		.setItems(R.array.label_wificonnect_select, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) 
			{
				switch(which)
				{
				case 0:
					dialog.dismiss();
					GlobalUtil.HAS_SMARTLINK = true;
					Intent intent = new Intent(
							ListActivity.this,SmartLinkPromtActivity.class);
					startActivity(intent);
					break;
				case 1:
					dialog.dismiss();
					GlobalUtil.HAS_SMARTLINK = false;
					Intent intent2 = new Intent(ListActivity.this,WifiStep1Activity.class);
					ListActivity.this.startActivity(intent2);
					break;
				default:
					break;
				}
			}
		}).setNegativeButton(R.string.IDS_Btn_Quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();				
			}
		}).show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.e("ListActivity", "onDestroy");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only result code 2 acts, carrying the chosen device name on to MainActivity. Codes 0, 1 and
	 * any others return without effect, and the request code is not checked. For code 2, data must
	 * be non-null and hold "current".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 0){
				   return;
			   }
		 if (resultCode == 1){
					return;
				   }
				    if (resultCode == 2){

			   String current = data.getStringExtra("current");
			   Intent intent1 = new Intent(ListActivity.this, MainActivity.class);
			   intent1.putExtra("current", current);
				// In fromLoad mode MainActivity is started directly with comefrom set to fromList.
				// In any other mode the intent goes back to this activity's caller as result 2.
				// Either way this list then closes.
				if (comefrom == GlobalUtil.fromLoad) {
					intent1.putExtra("comefrom", GlobalUtil.fromList);
					startActivity(intent1);
				} else{
					setResult(2, intent1);
				}
				finish();
			   return;
			   }
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("List", "onResume");
		// Rebuilding on every resume also picks up devices added through SydeFenAdd or the LAN
		// search.
		initList();
		// addDialog is non-null only once a LAN search has been started from addDevice.
		if(addDialog != null){
			addDialog.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A hidden list takes no device-list callbacks; onResume registers it again.
		EyeDeviceManager.getInstance().setListener(null);
	}

	/**
	 * Returns the device name with channel 0 to the caller as result 1, then closes. It is wired
	 * only when isNeed2ShowChild is true.
	 */
	private class groupListener implements ExpandableListView.OnGroupClickListener 
	{
		public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
		{
			Intent intent = new Intent(ListActivity.this, MainActivity.class);
			int channel = 0;
			String current = name[groupPosition];
			intent.putExtra("current", current);
			intent.putExtra("channel", channel);

			setResult(1, intent);
			finish();
			return true;
		}    	
	}

	private class NoNeed2ShowChildListener implements ExpandableListView.OnGroupClickListener
	{

		/**
		 * Mode 5 opens the playback search and other modes open the device editor. Returning false
		 * leaves the list's default group click handling in place.
		 */
		public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long l) {
			if (comefrom == 5){
				readRecord(groupPos);
			}else{
				readDeviceInfo(groupPos);
			}
			return false;
		}

	}

	private class OKListener implements ExpandableListView.OnChildClickListener 
	{
		/**
		 * Returns result 1 with the device name and the tapped child position as the channel, so
		 * child 0 is channel 0.
		 */
		public boolean onChildClick(ExpandableListView expandableListView,View view, int groupPosition, int childPosition, long id) {

			Intent intent = new Intent(ListActivity.this, MainActivity.class);
			int channel = childPosition;
			String current = name[groupPosition];
			intent.putExtra("current", current);
			intent.putExtra("channel", channel);

			setResult(1, intent);
			finish();
			return true;
		}

	}

	/**
	 * Looks the device up by its display name and hands its current alarm flag and UID to
	 * AlarmSetting. Devices without a UID, whose alarmStatus is -1, are skipped here.
	 */
	private void doAlarmSetting(String thisName){

		EyeDeviceManager mDevMgt = EyeDeviceManager.getInstance();
		EyeDeviceInfo cur = mDevMgt.getDeviceInfo(thisName);
		Log.d(TAG, cur.getAlarmOpen() + "");
		final int curState = cur.getAlarmOpen();
		final String deviceid = cur.getUID();
		if (deviceid == null || deviceid.length() == 0) return;
		
		AlarmSetting alarmSetting = new AlarmSetting(ListActivity.this, cur);
		alarmSetting.doAlarmAction(curState, deviceid);
	};

	/**
	 * Called by EyeDeviceManager when the store changes. The rebuild is posted to the UI thread
	 * because initList works on views.
	 */
	@Override
	public void updataDeviceList() {
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				initList();
			}
			
		});
	}

	/**
	 * Adapter over groupData only: each group is one device row, and each group reports zero
	 * children.
	 */
	class ExAdapter extends BaseExpandableListAdapter 
	{
		ListActivity activity;

		public ExAdapter(ListActivity activity)
		{
			this.activity = activity;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			return null;
		}

		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return 0;
		} 

		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
				final ViewGroup parent)
		{
			return null;
		}

		public Object getGroup(int groupPosition)
		{
			return groupData.get(groupPosition).get(G_TEXT).toString();
		}

		public int getGroupCount() 
		{
			return groupData.size();
		}

		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			ViewHolder holder ;
			// Rows are recycled: a row is inflated only when convertView is null, and its views
			// are cached in a ViewHolder tag. Because of this, every listener and state below is
			// set again on each bind.
			if(convertView == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.sydefen_listview, null);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.content_001);
				holder.title2 = (TextView) convertView.findViewById(R.id.titleText);
				holder.button = (ImageView)convertView.findViewById(R.id.fuckallButton);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				
				holder.slwAlarm = (MySlipSwitch)convertView.findViewById(R.id.slp_alarm);

				holder.mNotiShowLayout = (LinearLayout)convertView.findViewById(R.id.layoutnotification);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			String infoMsg = getGroup(groupPosition).toString();
			// The label is always built in initListData as name + "[" + UID or host + "]". The
			// name, which may itself hold brackets, is the text before the last "[", and the part
			// inside the last brackets is shown as the subtitle.
			final String deviceName = infoMsg.substring(0, infoMsg.lastIndexOf("["));
			// For example, the label "Cam[2][A1B2]" gives deviceName "Cam[2]" and subtitle "A1B2".
			String ipString = infoMsg.substring(infoMsg.lastIndexOf("[") + 1, infoMsg.lastIndexOf("]"));
			// A negative channel total shows as "?". With subtitle A1B2, chan 4 gives "A1B2 4
			// channels" and chan -1 gives "A1B2 ? channels".
			String channel = chan[groupPosition]<0?"?":(chan[groupPosition]+"");
			String info = ipString+ " "+channel+" channels";
			
			holder.title.setText(info);
			holder.title2.setText(deviceName);
			holder.button.setBackgroundResource(R.drawable.info);

			// In fromLoad mode the info icon gets no click listener here.
			if (comefrom != GlobalUtil.fromLoad) {
				holder.button.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (comefrom == 5){
							readRecord(groupPosition);
						}else{
							readDeviceInfo(groupPosition);
						}
					}
				});
			}

			holder.image.setBackgroundResource(R.drawable.list_activity_device_im);
			
			if (comefrom != 5) {
				holder.mNotiShowLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mNotiShowLayout.setVisibility(View.GONE);
			}
			// Both -1 (no UID) and 0 draw the switch off.
			int tempAlarmState = alarmStatus[groupPosition];
			// The listener returns true for every event, so it takes the whole gesture and acts
			// once per release, on ACTION_UP.
			holder.mNotiShowLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							doAlarmSetting(deviceName);
							break;
						}
						return true;
					}
			});


			// The switch gets the same handling. Since this listener takes every event, the
			// switch's own onTouchEvent never runs, and its drawn state changes only when the list
			// is rebuilt from alarmStatus.
			holder.slwAlarm.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction() & MotionEvent.ACTION_MASK){
						case MotionEvent.ACTION_UP:
								doAlarmSetting(deviceName);
	
							break;
					}
					return true;
				}
			});
			holder.slwAlarm.setSwitchState(tempAlarmState == 1?true:false);

			// The on and off states differ only in the background drawable.
			if (tempAlarmState == 1) {
				holder.slwAlarm.setImageResource(R.drawable.switch_bg, R.drawable.switch_bg, R.drawable.switch_btn);
			} else {
				holder.slwAlarm.setImageResource(R.drawable.switch_bg_click, R.drawable.switch_bg_click, R.drawable.switch_btn);
			}

			return convertView;
		}

		public boolean hasStableIds()
		{
			// The IDs are the plain positions returned by getGroupId.
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}

	/**
	 * Caches a row's child views in its tag so that getGroupView skips findViewById on recycled
	 * rows.
	 */
	class ViewHolder{
		TextView title;
		TextView title2;
		MySlipSwitch slwAlarm;
		
		LinearLayout mNotiShowLayout;
		ImageView button;
		ImageView image;
	}

	/**
	 * Fills groupData, childData and the parallel arrays from the store in one pass, so that index
	 * i is the same device in all of them, and registers this activity as the manager's listener.
	 * A null or empty store returns early and leaves the arrays from the previous load in place.
	 */
	private void initListData()
	{
		groupData.clear();
		childData.clear();
		
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert deviceMgr.isLoaded();
		deviceMgr.loadStoreAll();
		deviceMgr.setListener(this);
		java.util.LinkedList<EyeDeviceInfo> eyedevices = deviceMgr.findAllAtList();
		if (eyedevices == null || eyedevices.isEmpty()) {
			return;
		}
		// For example, three devices make each array length 3.
		name = new String[eyedevices.size()];
		chan = new int[eyedevices.size()];
		status = new int[eyedevices.size()];
		alarmStatus = new int[eyedevices.size()];
		for (int i = 0; i < name.length; i++)
		{
			Map<String, String> curGroupMap = null;
			name[i]=eyedevices.get(i).getDeviceName();
			chan[i] = eyedevices.get(i).getChanTotal();
			String ip = eyedevices.get(i).getHost();
			status[i]=eyedevices.get(i).getStatus();

			curGroupMap = new HashMap<String, String>();
			groupData.add(curGroupMap);

			String uid = eyedevices.get(i).getUID();
			// A device with a UID is labelled by it and keeps its alarm flag. A device without one
			// falls back to its host and gets -1, which draws its switch off and makes
			// doAlarmSetting return early.
			if(uid != null && uid.length() > 0){
				curGroupMap.put(G_TEXT, name[i] + "[" + uid + "]");
				alarmStatus[i] = eyedevices.get(i).getAlarmOpen();
			}else{
				curGroupMap.put(G_TEXT, name[i] + "[" + ip + "]");
				alarmStatus[i] = -1;
			}

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			// Builds one child label per channel, numbered from 1, so chan 2 gives the "tongdao"
			// string followed by 1, then by 2. A zero or negative total gives none, and fromLoad
			// mode builds none.
			if (comefrom != GlobalUtil.fromLoad) {
				for (int j = 0; j < chan[i]; j++){

					Map<String, String> curChildMap = new HashMap<String, String>();
					children.add(curChildMap);
					curChildMap.put(C_TEXT1, getResources().getString(R.string.tongdao) + (j+1));
				}
			}
			childData.add(children);
		}
	}

	/**
	 * 初始化提示通知栏
	 */
	private void initNotifyView(){
		// The tip shows unless the "shownotifylabel" preference in "sharesetting" is false, and it
		// defaults to true. This code only hides the bar and never makes it visible again.
		boolean isShow = getSharedPreferences("sharesetting", 0).getBoolean("shownotifylabel", true);
		if(!isShow) {//加载提示
			findViewById(R.id.id_layout_notify_promt).setVisibility(View.GONE);
		}

		Button btnDelteNotifyPromt = (Button)findViewById(R.id.id_btn_delte_notify_promt);
		// Dismissing the tip hides the bar and stores false, so the tip stays hidden on later
		// launches. commit writes the preference before returning.
		btnDelteNotifyPromt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//取消提示
				findViewById(R.id.id_layout_notify_promt).setVisibility(View.GONE);
				getSharedPreferences("sharesetting", 0).edit().
						putBoolean("shownotifylabel", false).commit();
			}
		});
	}

}
