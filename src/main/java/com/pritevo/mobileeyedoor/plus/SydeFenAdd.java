/*
 * Adds a new camera record or edits an existing one. The form fields are checked and written to an
 * EyeDeviceInfo through the EyeDeviceManager singleton, and the screen finishes with a result for
 * ListActivity. In UID mode it also turns push alarms on or off. It does this by sending an
 * RC4-encrypted, Base64-encoded query to the push server on a worker thread, and AlarmHandler
 * reports the result. A second path opens an EyeSocket to the device, logs in with a protocol
 * packet, appends the replies to data_Buf and lets onReceive pass each TLV record to the handler
 * for its type: version, login, device info, password change, reboot, server settings or time
 * sync. Worker threads reach the UI only through the handler and mHandler message queues, and they
 * share the socket, the buffer indexes, m_sequence and the has*Result flags as plain fields.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.EditorKey;
import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.SoftSettingDB;
import com.sydefen.comm.DeviceInteraction;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;
import com.video.h264.Base64;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.GlobalUtil;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;
import com.video.h264.OwspPacketHeader;
import com.video.h264.TLV_HEADER;
import com.video.h264.TLV_T_TIMESYNRSP;
import com.video.h264.TLV_V_DeviceServerGetRequest;
import com.video.h264.TLV_V_LoginResponse;
import com.video.h264._TLV_V_NOTRECOGNIZE;
import com.zxing.activity.CaptureActivity;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.setting.SoftInfo;
import common.util.Log;
import common.util.RC4Test;
import common.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * onClick below routes the cancel button, the two add-type radio buttons, the lock-disable button
 * and the more-settings button. onTouch always returns false, so touches get their normal
 * handling.
 */
public class SydeFenAdd extends Activity implements OnTouchListener, OnClickListener {
	private static final String TAG = SydeFenAdd.class.getSimpleName(); 
	/**
	 * Name of the SharedPreferences file that onCreate opens into settings. It is public and
	 * static, so other screens can open the same file.
	 */
	public  static String  shareFile = "sharefile";
	
	/**
	 * The two values DEVICEMODE can take. In UID mode the record stores the UID with an empty host
	 * and port 0. In NORMODE it stores host and port with an empty UID.
	 */
	private static final int UIDMODE = 1;
	private static final int NORMODE = 2;
	private EditText username, passworld, server, port, record,uid;
	private Button cancle, check;
	private RadioGroup rg, addtypeRg,osg,lockeableg;
	private RadioButton osm,oss,rgClose, rgOpen,nomergr,uidgr,lockenable,lockdisable;
	private String[] runsDeviceName;
	private EditText mEdtDeivceType;
	
	/**
	 * Filled by SetDefaultValue through createDeviceInfo(current1). Reboot, server settings,
	 * password change, time sync and the lock password checks all use it as the target device.
	 */
	EyeDeviceInfo eyedevice;
	private String deviceInfo = "";
	/**
	 * Name of the record being edited, taken from the "current" extra. When it is null the screen
	 * is in adding mode.
	 */
	String current1 = null;
	boolean isAdding = true;
	int comefrom = 0;
	public boolean gengxin = true;
	private ProgressDialog zoomProgressDialog1 = null;
	/**
	 * Chooses the login format. When true, a four-part packet is written; when false, a single
	 * packet. getChannelrun flips it when the device resets the connection.
	 */
	boolean newSend;
	/**
	 * getChannel keeps the socket read loops running. getChannelTime counts the seconds of the
	 * JudChannel watchdog. getChannelMode is 2 when the probe was started by an alarm toggle.
	 */
	private boolean getChannel = false;
	private int getChannelTime = 0;
	int getChannelMode;
	byte[] userID;
	/**
	 * Login protocol selector. newVersion or 0 selects the new packet builders. onReceive switches
	 * it to oldVersion when the device reports a firmware version below 5.0.
	 */
	private int Version = 1;

	private int newVersion = 1;
	private int oldVersion = 2;

	/**
	 * Parallel tables. The checkbox set_chanCountIDs[i] stands for selectCounts[i] channels, and
	 * index 0 means automatic (count 0). Tapping set_chanCount_d, for example, selects 4 channels.
	 */
	private CheckBox[] channelCounts = new CheckBox[6];
	private final int defaultChannel = 0;  
	private int selectCount = 0;
	private int[] set_chanCountIDs = new int[] {
            R.id.set_chanCount_auto,
    	    R.id.set_chanCount_1, 
            R.id.set_chanCount_2,
            R.id.set_chanCount_3,
            R.id.set_chanCount_d,
            R.id.set_chanCount_32,
    };  
	private int[] selectCounts = new int[] {0, 1, 2, 3, 4, 32};
	/**
	 * Current add mode, UIDMODE or NORMODE. SetDefaultValue derives it from the stored record, and
	 * the add-type radio buttons change it through setDeviceMode.
	 */
	private int DEVICEMODE = UIDMODE; //if normal set mode is 2, if UID set mode is 1

	/**
	 * Stored alarm state of the device. It drives the alarm radio buttons and decides which
	 * direction doAlarmOpen and doAlarmClose take.
	 */
	private int alarmOpen = 0;//open 1 close 0
	
	/**
	 * Key passed to RC4Test.RC4 both to encrypt the push request and to decrypt the push server's
	 * reply, so both sides must use the same key.
	 */
	private String rc4Key= "RC4_KEY_PLACEHOLDER" ;
	
	/**
	 * Fields of the push request. companyId and deviceId come from the UID or from the
	 * "company|device|name" device info string. phoneId is replaced from preferences on every
	 * call. pushType and languageType are only sent on an open request.
	 */
	private String companyId = "";
	private String deviceId = "";
	private String deviceName = "" ;
	private String phoneId = "0001";
	private String pushType = "3";
	private String languageType = "0";
	
	/**
	 * 1 means the record is locked and needs the lock password before editing. 0 means unlocked.
	 */
	private int isLockEnable=1;
	
	/**
	 * Stream type for playback. -1 means not chosen yet; SetDefaultValue then resolves it from bit
	 * 0 of the device type.
	 */
	private int owspType = -1;
	
	/**
	 * Lock delay read from the device server-get reply and passed to the remote settings screen.
	 */
	private int lockDelayTime;
	
	/**
	 * Runs alarm changes. what 1 closes and 2 opens, each on a worker thread that calls
	 * alarmSetting and posts 3 on success or 4 on failure. 3 and 4 close the shared progress
	 * dialog and sync the radio buttons. The dialog is created only when none exists, so one left
	 * by JudChannel keeps its title.
	 */
	Handler AlarmHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (zoomProgressDialog1 == null) {
					zoomProgressDialog1 = new ProgressDialog(SydeFenAdd.this);
					zoomProgressDialog1.setTitle(R.string.alarmclosing);
					zoomProgressDialog1.setCancelable(false);
					zoomProgressDialog1.show();
				}
				// alarmSetting does a blocking HTTP request, so it must run off the UI thread. The
				// result comes back as message 3 or 4 to this same handler.
				new Thread() {
					public void run() {
						if (alarmSetting(1)) {
							alarmOpen = 0;
							AlarmHandler.sendEmptyMessage(3);
						} else {
							AlarmHandler.sendEmptyMessage(4);
						}
					};
				}.start();
			}
			
			else if (msg.what == 2) {
				if (zoomProgressDialog1 == null) {
					zoomProgressDialog1 = new ProgressDialog(SydeFenAdd.this);
					zoomProgressDialog1.setTitle(R.string.alarmopening);
					zoomProgressDialog1.setCancelable(false);
					zoomProgressDialog1.show();
				}
				new Thread() {
					public void run() {
						if (alarmSetting(2)) {
							alarmOpen = 1;
							AlarmHandler.sendEmptyMessage(3);
						} else {
							AlarmHandler.sendEmptyMessage(4);
						}
					};
				}.start();
			}
			
			else if (msg.what == 3) {
				if (zoomProgressDialog1 != null) {
					zoomProgressDialog1.cancel();
				}
				zoomProgressDialog1 = null;
				// Only 3 reaches here, after a success code: 2 (open succeeded) or 4 (close
				// succeeded). The toast picks the enable text for 2 and the disable text
				// otherwise.
				updateDeviceAlarm(current1);
				Toast.makeText(SydeFenAdd.this,
						mResult == 2 ? R.string.enalasucc : R.string.offalasucc,
								Toast.LENGTH_SHORT).show();
				if (alarmOpen == 0)
					rgClose.setChecked(true);
				else
					rgOpen.setChecked(true);
				// Finishes the screen only when the record was just added with a non-default
				// password (isFromAdding).
				afterAlarmAdding();
			}
			
			else if (msg.what == 4) {
				if (zoomProgressDialog1 != null) {
					zoomProgressDialog1.cancel();
				}
				zoomProgressDialog1 = null;
				// Maps the failure code to a message. -1 or an unknown code means an abnormal
				// error, 1 is reported as enabled, 3 means enabling failed and 5 means disabling
				// failed.
				Toast.makeText(SydeFenAdd.this,
						mResult == -1 ? R.string.abnoerr : 
							mResult == 1 ? R.string.enalasucc : 
								mResult == 3 ? R.string.enalafail :
									mResult == 5 ? R.string.offalafail :
										R.string.abnoerr,
										Toast.LENGTH_SHORT).show();
				// Code 1 counts as the alarm already being on. alarmSetting returned false for it,
				// but the stored state is still set to open.
				if (mResult == 1) {
					alarmOpen = 1;
					updateDeviceAlarm(current1);
				}
				if (alarmOpen == 0)
					rgClose.setChecked(true);
				else
					rgOpen.setChecked(true);
				afterAlarmAdding();
			}
		};
	};
	
    /**
     * Last result code decoded from the push server, reset to -1 at the start of each call. It is
     * written on the worker thread and read by AlarmHandler on the UI thread.
     */
    int mResult = -1;
	/**
	 * id 1 builds a close request and id 2 an open request. The text is pipe-separated,
	 * RC4-encrypted, Base64-encoded and sent as the c= query of a POST with an empty form. It
	 * returns true only for reply codes 2 and 4; every other code, an error status or an exception
	 * returns false.
	 */
	private boolean alarmSetting(int id) {
		// Skips the network call when the activity is already finishing, since the code below
		// reads its EditTexts and would post results to a closed screen.
		if (isFinishing()) return false;
		mResult = -1;
		languageType = SoftInfo.getLanguageType(this);
		// In UID mode the device id is the typed UID and the company id is the global constant. In
		// normal mode the companyId and deviceId parsed earlier from deviceInfo are used.
		if (DEVICEMODE == UIDMODE) {
			deviceId = uid.getText().toString();
			companyId = GlobalUtil.companyId;

		}
		
		phoneId = settings.getString(EditorKey.PREF_DEVICE_ID, null);
		deviceName = record.getText().toString();
		
		String url = "";
		if (id == 1) {//close
			// Close request with four fields: company, device, prefix/phone and a literal 0. For
			// example, company C, device D, prefix P and phone 9 give "C|D|P/9|0".
			String string = String.format(
					"%s|%s|%s|%s", 
					companyId, deviceId, GlobalUtil.push_IDPrefix + "/" + phoneId,0);
			String encrys = null;
			encrys = new String(Base64.encode(RC4Test.RC4(string.getBytes(), rc4Key)));
			url = String.format("http://" + GlobalUtil.pushURL + "/pd.php?c=%s", encrys);
			Log.e("InfoActivity", "close alarm url" + url);
		} else if (id == 2) {//open
			// Open request with seven fields: company, device, record name, prefix/phone, push
			// type, language and a literal 1.
			String string = String.format(
					"%s|%s|%s|%s|%s|%s|%s", 
					companyId, deviceId,deviceName, GlobalUtil.push_IDPrefix + "/" + phoneId, pushType, languageType,1);
			Log.e("string=============",string);
			String encrypt = null;
 			encrypt = new String(Base64.encode(RC4Test.RC4(string.getBytes(), rc4Key)));
			url = String.format("http://" + GlobalUtil.pushURL + "/pd.php?c=%s", encrypt);
			Log.e("InfoActivity", "open alarm url" + url);
		}
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		HttpPost mPost = new HttpPost(url);
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		try {
			// The form is empty on purpose, because the whole payload travels in the query string
			// built above.
			mPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}

		try {
			HttpResponse response = mHttpClient.execute(mPost);
			int res = response.getStatusLine().getStatusCode();
			System.out.println("res1-----"+"resCode1:" + res);
			if (res == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// The reply is decoded in the reverse order of the request: Base64 first, then
					// RC4 with the same key.
					String info = EntityUtils.toString(entity);
					String raw = new String(info.getBytes());
					String plain = new String(RC4Test.RC4(Base64.decode(raw.getBytes()), rc4Key));
					// The code is found by substring search in a fixed order. "-1" is tested first
					// because it also contains "1". A reply of "2" gives mResult 2 and returns
					// true; a reply containing both "1" and "2" is read as 1.
					if (plain.indexOf("-1") != -1) {
						mResult = -1;
					} else if (plain.indexOf("1") != -1) {
						mResult = 1;
						// In adding mode the stored record is updated at once from this worker
						// thread, so the saved alarm flag matches what the server accepted.
						if (isAdding) {
							alarmOpen = 1;
							updateDeviceAlarm(deviceName);
						}
					} else if (plain.indexOf("2") != -1) {
						mResult = 2;
						if (isAdding) {
							alarmOpen = 1;
							updateDeviceAlarm(deviceName);
						}
						return true;
					} else if (plain.indexOf("3") != -1) {
						mResult = 3;
					} else if (plain.indexOf("4") != -1) {
						mResult = 4;
						if (isAdding) {
							alarmOpen = 0;
							updateDeviceAlarm(current1);
						}
						return true;
					} else if (plain.indexOf("5") != -1) {
						mResult = 5;
					} else {
						mResult = -1;
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Non-200 status, empty entity, exceptions and codes -1, 1, 3 and 5 all end here with
		// false, which AlarmHandler turns into message 4.
		return false;
	}
	
	/**
	 * Copies alarmOpen into the stored record with this name, saves it and refreshes the list.
	 * Nothing happens when no record has that name. It is called from both the UI thread and the
	 * alarm worker thread.
	 */
	private void updateDeviceAlarm(String record) {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
		if (info != null) {
			info.setAlarmOpen(alarmOpen);
			deviceMgr.saveStore(record);
			deviceMgr.updataDeviceList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, as Android requires, so the
		// no-title window takes effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.goolinkadd);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// settings must be set before InitViews, because InitViews calls UpdateRecord, which
		// writes the record into these preferences.
		settings = getSharedPreferences(shareFile, Context.MODE_APPEND);
		comefrom = getIntent().getIntExtra("comefrom", 0);
		InitViews();
		// A UID passed in the intent is applied after InitViews, so it overrides the UID loaded
		// from the stored record.
		String UID = getIntent().getStringExtra("uid");
		if (UID != null && UID.length() > 0) {
			uid.setText(UID);
		}
		// When P2P is turned off, only UID mode is offered: the type chooser and the IP and port
		// rows are hidden and the UID row is shown.
		if (!GlobalUtil.NEEDP2P) {
			addtypeRg.setVisibility(View.GONE);
			DEVICEMODE = UIDMODE;
			((RelativeLayout)findViewById(R.id.ip_layout)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.port_layout)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.uid_layout)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs after the first alarm registration of a newly added record. It remembers the name as
	 * the last used device and finishes, but only when isFromAdding was set by the save button.
	 */
	private void afterAlarmAdding() {
		if (isFromAdding) {
			String record = this.record.getText().toString();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("deviceName", record);
			editor.commit();

			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			assert (deviceMgr.isLoaded());
			int deviceCount = deviceMgr.size();
			SetRecordList(deviceCount - 1);
			Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
					Toast.LENGTH_SHORT).show();
		    finish();
		}
	}
	
	/**
	 * Starts a device probe. getChannelrun runs on a worker thread while a one-second Timer acts
	 * as a watchdog. Mode 2 (an alarm toggle) keeps the dialog already shown by doAlarmOpen or
	 * doAlarmClose; other modes replace it with a "getting channels" dialog.
	 */
	private void JudChannel(int getChannelMode) {
		this.getChannelMode = getChannelMode;
		getChannel = true;
		if (getChannelMode != 2) {
			if (zoomProgressDialog1 != null) {
				try {
					zoomProgressDialog1.dismiss();
				} catch (Exception e) {
				}
			}
			zoomProgressDialog1 =ProgressDialog.show(this, getText(R.string.wait),
                    getText(R.string.get_channel), true);  
		}
		new Thread() {
			public void run() {
					// Every probe starts with the single-packet login. getChannelrun switches to
					// the four-part form only after the device resets the connection.
					newSend = false;
					getChannelrun();
			};
		}.start();
		final Timer timer = new Timer();
		getChannelTime = 0;
		timer.schedule(new TimerTask() {
			public void run() {
				// The watchdog stops quietly once getChannel is cleared by a success or failure
				// message.
				if (!getChannel) {
					timer.cancel();
				}
				getChannelTime++;
				// The period is 1000 ms and the first run is at 0, so the timeout fires on the
				// 30th tick, about 29 seconds after the start, as handler message 4.
				if (getChannelTime == 30) {
					handler.sendEmptyMessage(4);
					timer.cancel();
				}
			}
		}, 0, 1000);
	}

	/**
	 * Confirmation for saving over a record name that already exists. OK overwrites that record
	 * with the form values; cancel does nothing.
	 */
	private void ShowDialog(final String record) {
		new AlertDialog.Builder(this).setMessage(R.string.IDS_DupRecord)
				.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						updateDeviceInfo(record);
						Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
								Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton(R.string.IDS_Dispos, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Empties every form field. The device count decides between an empty adapter and
	 * SetRecordList(-1).
	 */
	private void ClearAll() {
		username.setText("");
		passworld.setText("");
		server.setText("");
		port.setText("");
		record.setText("");
		uid.setText("");
		
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		int count = deviceMgr.size();
		if (count <= 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, new String[] {});
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} else {
			SetRecordList(-1);
		}
	}

	private void SetRecordList(int position) {
	}

	private void RestoreValue() {
		UpdateSharePreference();
	}

	/**
	 * Writes the form to the shared preferences file. The port is 100 when the field is empty and
	 * also stays 100 when the text does not parse. The UID is always stored empty.
	 */
	private void UpdateSharePreference() {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userName", username.getText().toString());
		editor.putString("passWord", passworld.getText().toString());
		editor.putString("deviceIP", server.getText().toString());
		int myport = 100;
		if (port.getText().toString().length() == 0)
			myport = 100;
		else {
			try {
				myport = Integer.parseInt(port.getText().toString());
			} catch (Exception e) {
			}
		}
		editor.putInt("devicePort", myport);
		editor.putInt("chanTotal", selectCount);
		editor.putString("uid", "");
		editor.putInt("lockable", isLockEnable);
		editor.putInt("lockintervaltime", lockDelayTime);
		editor.putInt("owspstreamtype", owspType);
		editor.commit();
	}
	
	/**
	 * Loads the named record into the preferences file through setToSettings and then fills the
	 * form through SetDefaultValue. info is null when adding, and the default channel is then 0.
	 */
	private void UpdateRecord(String current) {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(current);
		EyeDeviceManager.setToSettings(settings, current);
		int chanDefault = 0;
		if (info != null) {
			chanDefault = info.getChanDefault();
		}
		SetDefaultValue(chanDefault);
	}

	public SharedPreferences settings;

	/**
	 * Receives the probe and auto-lookup results posted from worker threads. 0 opens the menu, 13
	 * closes the dialog, 18 starts a time sync, 1 and 2 report an auto lookup, 3 means a channel
	 * count was received and 4 means failure or timeout. Any other code falls through to the
	 * address check at the end.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Log.e("", "openOptionsMenu");
				SydeFenAdd.this.openOptionsMenu();
				return;
			}
			if (msg.what == 13) {
				if (zoomProgressDialog1 != null) {
					try {
						zoomProgressDialog1.dismiss();
					} catch (Exception e) {
					}
				}
				return;
			} else if (msg.what == 18) {
				runTimeAsyncThread();
				return;
			}
			else if (msg.what == 1) {
				if (zoomProgressDialog1 != null) {
					try {
						zoomProgressDialog1.dismiss();
					} catch (Exception e) {
					}
				}
				// An auto lookup succeeded. onChangeAutoStart stores the looked-up host under
				// autoRecord and finishes the screen.
				onChangeAutoStart();
				Toast.makeText(SydeFenAdd.this, R.string.autoSucc, 
						Toast.LENGTH_SHORT).show();
				return;
			} else if (msg.what == 2) {
				if (zoomProgressDialog1 != null) {
					try {
						zoomProgressDialog1.dismiss();
					} catch (Exception e) {
					}
				}
				// A failed auto lookup clears isSocket, so OnReceiveDataPackage stops parsing
				// buffered packets.
				isSocket = false;
				Toast.makeText(SydeFenAdd.this, R.string.autoFail, 
						Toast.LENGTH_SHORT).show();
				return;
			} else if (msg.what == 3) {
				// getChannelSucc lets only the first 3 of a probe act, because OnDVSInforRequest
				// may post it more than once before the socket closes.
				if (!getChannelSucc) {
					getChannelSucc = true;
					closeSocket();
					if (getChannel) {
						if (zoomProgressDialog1 != null) {
							try {
								zoomProgressDialog1.dismiss();
							} catch (Exception e) {
							}
						}
						getChannel = false;
						// In Arabic the count goes before the text, for example "4:" followed by
						// the success text. Other languages put the count after a colon.
						if (Locale.getDefault().getLanguage().equals("ar")) {
							String text = selectCount + ":" + getResources().getText(R.string.zidongchenggong);
							Toast.makeText(SydeFenAdd.this, text, 
									Toast.LENGTH_SHORT).show();
						} else {
							String text = getResources().getText(R.string.zidongchenggong) + ":" + selectCount;
							Toast.makeText(SydeFenAdd.this, text, 
									Toast.LENGTH_SHORT).show();
						}
						selectChannel(selectCount);
					
						String record = SydeFenAdd.this.record.getText().toString();
						// Editing path. If the name is unchanged the record is updated in place. A
						// new name is refused when it is taken; otherwise the old record is
						// removed and a new one is created under the new name.
						if (!isAdding) {
							if (record.equals(current1)) {
								updateDeviceInfo(record);
							} else {
								EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
								assert (deviceMgr.isLoaded());
								EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
								if (info != null) {
									System.out.println("247++++++++++");
									Toast.makeText(SydeFenAdd.this, R.string.jilucfu,
											Toast.LENGTH_SHORT).show();
									return;
								}
								deviceMgr.removeDeviceInfo(current1);
								info = deviceMgr.createDeviceInfo(record);
								setValuesToDeviceInfo(info);
								deviceMgr.saveStore(record);
								deviceMgr.updataDeviceList();
							}
							
							// After a rename, any of the four playback slots in
							// GlobalUtil.recordName that hold the old name get the new one, and
							// the device's files are renamed on disk to match.
							if (!record.equals(current1)) {
								for (int i = 0; i < 4 ; i ++) {
									if(GlobalUtil.recordName[i] != null && GlobalUtil.recordName[i].equals(current1))
									{
										GlobalUtil.recordName[i] = record;
									}
								}
								FileManager.changeDeviceFileName(current1, record);
							}
							
							Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						} else {
							EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
							assert (deviceMgr.isLoaded());
							EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
							if (info != null) {
								System.out.println("302++++++++++");
								Toast.makeText(SydeFenAdd.this, R.string.jilucfu,
										Toast.LENGTH_SHORT).show();
							} else {
								Log.e("", "set record list");

								int myport = 0;
								if (SydeFenAdd.this.port.getText().toString().length() == 0) {
									myport = 100;
								} else {
									try {
										myport = Integer.parseInt(port.getText().toString());
									} catch (Exception e) {
									}
								}

								info = deviceMgr.createDeviceInfo(record);
								setValuesToDeviceInfo(info);
								deviceMgr.saveStore(record);
								deviceMgr.updataDeviceList();
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("deviceName", record);
								editor.commit();

								int deviceCount = deviceMgr.size();
								SetRecordList(deviceCount - 1);
								Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
								setResult(1, intent);
								finish();
							}
						}
					}
					
					closeSocket();
				}
				return;
			} else if (msg.what == 4) {
				// Failure or timeout. It is ignored once a channel count has been received or
				// before any socket exists. reGetChannel is set when the version reply forced the
				// old login, and it gives exactly one retry in the same mode.
				if (!getChannelSucc && eyeSocket != null) {
					if (reGetChannel) {
						reGetChannel = false;
						JudChannel(getChannelMode);
					} else if (getChannel) {
						if (zoomProgressDialog1 != null) {
							try {
								zoomProgressDialog1.dismiss();
							} catch (Exception e) {
							}
						}
						getChannel = false;
						// In alarm mode the radio button goes back to the stored state. alarmOpen
						// 1 means the user was trying to close, so the "disable failed" text is
						// shown; 0 shows "enable failed".
						if(getChannelMode == 2)
						{
							if(alarmOpen == 1)
							{
								rgOpen.setChecked(true);
								Toast.makeText(SydeFenAdd.this, R.string.offalafail, 
										Toast.LENGTH_SHORT).show();
							}
							else if(alarmOpen == 0)
							{
								rgClose.setChecked(true);
								Toast.makeText(SydeFenAdd.this, R.string.enalafail, 
										Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(SydeFenAdd.this, R.string.zidongshibai, 
									Toast.LENGTH_SHORT).show();
						}
						closeSocket();
					}
				} else {
					if (zoomProgressDialog1 != null) {
						try {
							zoomProgressDialog1.dismiss();
						} catch (Exception e) {
						}
					}
				}
				return;
			}
			// every other message resets the channel selection and checks the address
			isSocket = true;
			selectChannel(0);
			if (SydeFenAdd.this.server.getText().toString().length() == 0) {
				Toast.makeText(SydeFenAdd.this, R.string.servernull, 
						Toast.LENGTH_SHORT).show();
			} else if (SydeFenAdd.this.port.getText().toString().length() == 0) {
				Toast.makeText(SydeFenAdd.this, R.string.portnull, 
						Toast.LENGTH_SHORT).show();
			} else if (SydeFenAdd.this.port.getText().toString().length() > 0 
					&& Integer.parseInt(port.getText().toString()) > 65535) {
				Toast.makeText(SydeFenAdd.this, R.string.portError, 
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Stores the count and checks only the matching box. A count that is not in selectCounts, such
	 * as 8, checks the automatic box while selectCount keeps 8. For example, 32 is found at index
	 * 5, the sixth box.
	 */
	private void selectChannel(int count) {
		selectCount = count;
		int index = 0;
		for (; index < selectCounts.length && count != selectCounts[index]; index++) {
		} //index = > selectCounts.length, not find
		if (index < selectCounts.length) {
			for (int i = 0; i < channelCounts.length; i++) {
				channelCounts[i].setChecked(i == index);
			}
		} else {
			for (int i = 0; i < channelCounts.length; i++) {
				channelCounts[i].setChecked(i == defaultChannel);
			}
		}
	}
	
	/**
	 * Finds the position of the clicked checkbox in set_chanCountIDs and selects the channel count
	 * at the same position, so the boxes act like a radio group.
	 */
	OnClickListener channelOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
            for (int i = 0; i < set_chanCountIDs.length; i++) {
                if (id == set_chanCountIDs[i]) {
                    selectChannel(selectCounts[i]);
                    break;
                }
            }
		}
	};
	
	/**
	 * Turns the name red while it matches another stored record. isContainDeviceName ignores the
	 * record's own current name.
	 */
	private TextWatcher watcherName = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isContainDeviceName()) {
				record.setTextColor(Color.RED);
			} else {
				record.setTextColor(Color.BLACK);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Turns the UID red when another record (matched by name against the typed name) already uses
	 * it, so the edited record does not clash with itself.
	 */
	private TextWatcher watcherUID = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isContainDeviceUID(record.getText().toString())) {
				uid.setTextColor(Color.RED);
			} else {
				uid.setTextColor(Color.BLACK);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * The address and port watchers share one check. Both fields turn red when isSameDevice
	 * reports another record with the same host and port.
	 */
	private TextWatcher watcherAddress = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isDeviceContain()) {
				server.setTextColor(Color.RED);
				port.setTextColor(Color.RED);
			} else {
				server.setTextColor(Color.BLACK);
				port.setTextColor(Color.BLACK);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private TextWatcher watcherPort = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isDeviceContain()) {
				server.setTextColor(Color.RED);
				port.setTextColor(Color.RED);
			} else {
				server.setTextColor(Color.BLACK);
				port.setTextColor(Color.BLACK);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Fills the form. The "gengxin" extra chooses between showing the existing record and
	 * proposing a fresh name. Its value is kept in gengxin and is used again later by InitViews
	 * and setValuesToDeviceInfo.
	 */
	private void SetDefaultValue(int m_iCurChannelIndex) {
		record.setText(current1);
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		eyedevice = deviceMgr.createDeviceInfo(current1);
		gengxin = getIntent().getBooleanExtra("gengxin", true);
		if (gengxin) {
			username.setText(eyedevice.getUser());
			passworld.setText(eyedevice.getPassword());
			server.setText(eyedevice.getHost());
			int myport = eyedevice.getPort();
			port.setText(Integer.toString(myport));
			uid.setText(eyedevice.getUID());//set uid;
			selectChannel(eyedevice.getChanTotal());
			//alarm open/close show
			alarmOpen = eyedevice.getAlarmOpen();
			if(alarmOpen == 0)
			{
				rgClose.setChecked(true);
			}
			else
			{
				rgOpen.setChecked(true);
			}
			//set streamType
			owspType = eyedevice.getOwsp_type();
			int deviceType = eyedevice.getDeviceType();
			// An unset stream type comes from bit 0 of the device type: even means sub stream and
			// odd means main stream. For example, device type 3 gives the main stream and 2 gives
			// the sub stream.
			if(owspType == -1){
				if((deviceType &0x01) == 0){
					owspType = OWSP_StreamType.OWSP_STREAM_SUB;
				}else{
					owspType = OWSP_StreamType.OWSP_STREAM_MAIN;
				}
			}
			
			if(owspType == OWSP_StreamType.OWSP_STREAM_MAIN){
				osm.setChecked(true);
			}else{
				oss.setChecked(true);
			}	
			//set lockable
			isLockEnable = eyedevice.getLockable();
			if(isLockEnable ==1){
				lockeableg.check(R.id.lockenable);
			}else{
				lockeableg.check(R.id.lockdisable);
			}
			
			// deviceInfo has the form "company|device|name", which OnDVSInforRequest builds. The
			// first two parts become the ids used by the push request.
			deviceInfo = eyedevice.getDeviceInfo();
			if (deviceInfo != null && !deviceInfo.equals("")) {
				String[] Info = split(deviceInfo, "|");
				if (Info[0] != null) {
					companyId = Info[0];
				}
				if (Info[1] != null) {
					deviceId = Info[1];
				}
			}
			
			mEdtDeivceType.setText(String.valueOf(deviceType));
			
			// Edit mode follows the stored record: a non-empty UID means UID mode, otherwise
			// normal mode.
			if (eyedevice.getUID() != null && !eyedevice.getUID().equals("")) {
				DEVICEMODE = UIDMODE;
			} else {
				DEVICEMODE = NORMODE;
			}
		
		} else {
			// Proposes the first free name of the form "device" + (count + i), starting at i = 1.
			// For example, with 3 records and "device4" taken, the loop stops at i = 2 and
			// proposes "device5".
			int deviceSize = deviceMgr.size();
			boolean isGetDeviceName = false;
			int i = 1;
			do {
				EyeDeviceInfo eyedevice =  deviceMgr.getDeviceInfo("device" + (deviceSize + i));
				if (eyedevice == null) {
				    isGetDeviceName = true;
				}else {
					i++;
				}
				
			} while(!isGetDeviceName);
			record.setText("device" + (deviceSize + i));
			username.setText("Admin");
		}
	}
	
	/**
	 * True only when the typed name differs from current1 and another stored record already has
	 * it. Keeping the same name while editing is never a conflict.
	 */
	private boolean isContainDeviceName() {
		if (!record.getText().toString().equals(current1)) {
			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			assert (deviceMgr.isLoaded());
			EyeDeviceInfo eyedevice = deviceMgr.getDeviceInfo(record.getText().toString());
			return eyedevice != null;
		} else {
			return false;
		}
		
	}
	
	
	/**
	 * True when any record with a different name has the same UID, ignoring case. The caller
	 * passes the name that should not count as a clash.
	 */
	private boolean isContainDeviceUID(String recordName) {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		LinkedList<EyeDeviceInfo> deviceList = deviceMgr.findAllAtList();
		
		String UID = uid.getText().toString();
		
		for (int i  = 0 ; i < deviceList.size(); i++) {
			EyeDeviceInfo device = deviceList.get(i);
			if (device.getUID().equalsIgnoreCase(UID) && !device.getDeviceName().equals(recordName)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Unparsable port text counts as port 0. The manager decides whether another record (not
	 * current1 or the typed name) has the same host and port.
	 */
	private boolean isDeviceContain() {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		
		int mport = 0;
		try {
			mport = Integer.parseInt(port.getText().toString());
		} catch (Exception e) {

		}
		
		return deviceMgr.isSameDevice(current1,record.getText().toString(), server.getText().toString(), mport);
	}
	
	/**
	 * Turns all form inputs on or off and swaps the save button for the edit button. In read-only
	 * mode the edit button unlocks the form only when the alarm is not on in UID mode and the
	 * device is not in the playing list.
	 */
	private void setEditable(boolean isEditable) {
		((EditText)this.findViewById(R.id.record_name)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.record_name)).setFocusableInTouchMode(isEditable);
		((EditText)this.findViewById(R.id.set_username)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.set_username)).setFocusableInTouchMode(isEditable);
		((EditText)this.findViewById(R.id.set_passworld)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.set_passworld)).setFocusableInTouchMode(isEditable);
		((EditText)this.findViewById(R.id.set_server)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.set_server)).setFocusableInTouchMode(isEditable);
		((EditText)this.findViewById(R.id.set_port)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.set_port)).setFocusableInTouchMode(isEditable);
		
		((EditText)this.findViewById(R.id.set_uid)).setEnabled(isEditable);
		((EditText)this.findViewById(R.id.set_uid)).setFocusableInTouchMode(isEditable);
		if (isEditable) {
			((EditText)this.findViewById(R.id.record_name)).requestFocus();
		}
		
		for (int i  = 0; i < set_chanCountIDs.length; i++) {
			this.findViewById(set_chanCountIDs[i]).setEnabled(isEditable);
		}
		
		if (isEditable) {
			this.findViewById(R.id.edite_dele).setVisibility(View.GONE);
			this.findViewById(R.id.save_dele).setVisibility(View.VISIBLE);
			this.findViewById(R.id.alarmgoup).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.edite_dele).setVisibility(View.VISIBLE);
			this.findViewById(R.id.save_dele).setVisibility(View.GONE);
			this.findViewById(R.id.edite_dele).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// autoCloseAlarmAndPlay always returns false here, so the lock password dialog
					// is never shown from this button.
					if(autoCloseAlarmAndPlay()){
						showLockDialog(SHOW_ENTER_PWD_DIALOG);
					}else if (isDeviceAlarmOpen()) {
						Toast.makeText(SydeFenAdd.this, R.string.alarm_modiffail,
								Toast.LENGTH_SHORT).show();
					} else if (isDeviceRuning()) {
						Toast.makeText(SydeFenAdd.this,getResources().getText(R.string.deviceplaying), 
								Toast.LENGTH_SHORT).show();
					} else {
						mHandler.sendEmptyMessage(UNLOCK_EDITABLE_VIEW); 
					}
				}
			});
		}
		((RadioButton)findViewById(R.id.oss)).setEnabled(isEditable);
		((RadioButton)findViewById(R.id.osm)).setEnabled(isEditable);
		((RadioButton)findViewById(R.id.lockenable)).setEnabled(isEditable);
		((RadioButton)findViewById(R.id.lockdisable)).setEnabled(isEditable);
		
	}

	/**
	 * Opens the Wi-Fi setup screen for the named record. It refuses when the name is blank,
	 * because WifiConfigActivity receives the record name as its "record" extra.
	 */
	private void addWifiConfigButton() {
		Button ConfigButton = (Button) findViewById(R.id.settings_wifi_btn);
		ConfigButton.setVisibility(View.VISIBLE);
		ConfigButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String r = record.getText().toString();
				if (("").equals(r.trim())) {
					Toast.makeText(getBaseContext(), "\u8bf7\u8bbe\u7f6eUID", Toast.LENGTH_SHORT).show();
				} else {
					Intent itent = new Intent(SydeFenAdd.this, WifiConfigActivity.class);
					itent.putExtra("record", r);
					startActivity(itent);
				}
			}
		});
	}
	private void addDelectButton() {
		Button delectButton = (Button) findViewById(R.id.settings_dele_btn);
		delectButton.setVisibility(View.VISIBLE);
		delectButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				DelectDialog(SydeFenAdd.this).show();
			}
		});
	}
	

	/**
	 * Delete confirmation. OK removes the record only when its alarm is off or it is a normal-mode
	 * record; otherwise OK closes the dialog and changes nothing.
	 */
	public AlertDialog.Builder DelectDialog(Context context) {
		String msg = "" + getResources().getText(R.string.sure_delete_device)
				+ current1 + "?";
		return new AlertDialog.Builder(context)
				.setTitle(msg)
				.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (alarmOpen == 0 || DEVICEMODE == NORMODE) {
							EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
							assert (deviceMgr.isLoaded());
							deviceMgr.removeDeviceInfo(current1);
							deviceMgr.updataDeviceList();

							Toast.makeText(SydeFenAdd.this,getResources().getText(R.string.deletesuccess), 
									Toast.LENGTH_SHORT).show();
							Back();
						}
					}
				}).setNegativeButton(R.string.IDS_Dispos, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
	}

	/**
	 * Builds the whole form. The order matters: current1 and isAdding are set first, setEditable
	 * works through findViewById before the fields are assigned, record is looked up before its
	 * watcher is added, and UpdateRecord runs last, once every view exists.
	 */
	private void InitViews() {
		current1 = getIntent().getStringExtra("current");
		isAdding = (current1 == null);
		if (!isAdding) {
			runsDeviceName = getIntent().getStringArrayExtra("isRuns");
		}
		TextView titleText = (TextView) findViewById(R.id.textView1);
		if (isAdding) {
			titleText.setText(R.string.add);	
		} else {
			titleText.setText(current1);
			// The Wi-Fi button and the stream and lock choices are only offered for an existing
			// record.
			addWifiConfigButton();   //add the button in  the title line.
			addSwitchView();
		}
		
		mEdtDeivceType = (EditText) findViewById(R.id.edt_devicetype);		
		mEdtDeivceType.setVisibility(View.GONE);  // default device type view
		
		// A new record starts editable. An existing one starts read-only until the edit button
		// unlocks it.
		setEditable(current1 == null);
		username = (EditText) findViewById(R.id.set_username);
		passworld = (EditText) findViewById(R.id.set_passworld);
		server = (EditText) findViewById(R.id.set_server);
		port = (EditText) findViewById(R.id.set_port);
		uid = (EditText) findViewById(R.id.set_uid);
		

		rg = (RadioGroup) findViewById(R.id.RG);
		rgClose = (RadioButton) findViewById(R.id.alarmClose);
		rgOpen = (RadioButton) findViewById(R.id.alarmOpen);

		// The alarm radio buttons do not change state directly. They start the server request, and
		// AlarmHandler checks the right button once the result is known.
		rgClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				doAlarmClose();
			}
		});

		rgOpen.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				doAlarmOpen();
			}
		});
		
		
		int i = 0;
		for (; i < channelCounts.length; ++i) {
			channelCounts[i] = (CheckBox) findViewById(set_chanCountIDs[i]);
			channelCounts[i].setOnClickListener(channelOnclickListener);
		}
		String[] channelList = new String[6];
		for (i = 0; i < 6; i++) {
			if (i == 0) {
				channelList[i] = getResources().getText(R.string.zidong).toString();
			} else {
				channelList[i] = (1 << i) + "";
			}
		}

		selectChannel(defaultChannel);

		record = (EditText) findViewById(R.id.record_name);
		
		server.addTextChangedListener(watcherAddress);
		port.addTextChangedListener(watcherPort);

		record.addTextChangedListener(watcherName);
		uid.addTextChangedListener(watcherUID);
		
		username.setSingleLine();
		passworld.setSingleLine();
		server.setSingleLine();
		port.setSingleLine();
		record.setSingleLine();
		uid.setSingleLine();
		// Masks the device login password as it is typed. passwordTextWatch warns about characters
		// other than letters and digits.
		this.passworld.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passworld.addTextChangedListener(passwordTextWatch);
		
		cancle = (Button) findViewById(R.id.cancle_dele);
		cancle.setVisibility(View.GONE);
		cancle.setOnClickListener(this);
		check = (Button) findViewById(R.id.save_dele);
		check.setOnClickListener(new OnClickListener() {

			// Validates in this order: forbidden characters in the name, empty name, dots at
			// either end, server and port required only in normal mode, port between 1 and 65535,
			// a UID required in UID mode, and a letters-and-digits-only password. Then it saves as
			// an edit or as a new record.
			public void onClick(View v) {
				String record = SydeFenAdd.this.record.getText().toString();
				// Every character of this string is forbidden in a name, including the space
				// between the symbols, so "my cam" is refused just like "a/b".
				String digits = "\" \\ / : * ? < > | .";
				String UID = SydeFenAdd.this.uid.getText().toString();
				for (int i = 0; i < record.length(); i++) {
					if (digits.indexOf(record.charAt(i)) >= 0) {
						Toast.makeText(SydeFenAdd.this, R.string.jiluerror, 
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (record.length() == 0) {
					Toast.makeText(SydeFenAdd.this, R.string.IDS_Error_RecordNameNull, 
							Toast.LENGTH_SHORT).show();
				} else if (("" + record.toCharArray()[0]).equals(".")
						|| ("" + record.toCharArray()[record.toCharArray().length - 1]).equals(".")) {
					Toast.makeText(SydeFenAdd.this, R.string.jiluerror, 
							Toast.LENGTH_SHORT).show();
				} else if (SydeFenAdd.this.server.getText().toString().length() == 0 && SydeFenAdd.this.DEVICEMODE == NORMODE) {
					Toast.makeText(SydeFenAdd.this, R.string.servernull, 
							Toast.LENGTH_SHORT).show();
				} else if (SydeFenAdd.this.port.getText().toString().length() == 0 && SydeFenAdd.this.DEVICEMODE == NORMODE) {
					Toast.makeText(SydeFenAdd.this, R.string.portnull, 
							Toast.LENGTH_SHORT).show();
				} else if (SydeFenAdd.this.port.getText().toString().length() > 0
						&& (Integer.parseInt(port.getText().toString()) > 65535 || Integer.parseInt(port
								.getText().toString()) <= 0) && DEVICEMODE == NORMODE) {
					Toast.makeText(SydeFenAdd.this, R.string.portError, 
						Toast.LENGTH_SHORT).show();
				} else if (!(UID == null || UID.length() <= 0) || DEVICEMODE != UIDMODE) {
					if (hasIllegalChar(passworld.getText().toString())) {
						Toast.makeText(SydeFenAdd.this, R.string.has_illegal_char_text,
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (isContainDeviceName()) {
						Toast.makeText(SydeFenAdd.this, R.string.jilucfu,
								Toast.LENGTH_SHORT).show();
					} else if (isDeviceContain() && SydeFenAdd.this.DEVICEMODE == NORMODE) {
						Toast.makeText(SydeFenAdd.this, R.string.jilucontain,
								Toast.LENGTH_SHORT).show();
					}
					else if(!isAdding){
						if (record.equals(current1)) {
							if(isContainDeviceUID(record) && DEVICEMODE == UIDMODE){
								Toast.makeText(SydeFenAdd.this, R.string.devicesame, 
										Toast.LENGTH_SHORT).show();
								return;
							}
							updateDeviceInfo(record);
						} else {
							if(isContainDeviceUID(current1) && DEVICEMODE == UIDMODE){
								Toast.makeText(SydeFenAdd.this, R.string.devicesame, 
										Toast.LENGTH_SHORT).show();
								return;
							}
							EyeDeviceManager deviceMgr  = EyeDeviceManager.getInstance();
							assert(deviceMgr.isLoaded());
							EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
							if (info != null) {
								Toast.makeText(SydeFenAdd.this, R.string.jilucfu,
										Toast.LENGTH_SHORT).show();
								return;
							}
							
							// A rename keeps the lock password, which is stored in
							// "sharefile_lock" under the device name, by copying it to the new
							// name. The alarm flag, version and server are copied from the old
							// record as well.
							SharedPreferences prefs = getSharedPreferences("sharefile_lock", 0);
							String lockPwd = prefs.getString(eyedevice.getDeviceName(), null);
							
							deviceMgr.removeDeviceInfo(current1);
							info = deviceMgr.createDeviceInfo(record);
							setValuesToDeviceInfo(info);
							info.setAlarmOpen(eyedevice.getAlarmOpen());
							info.setVersion(eyedevice.getVersion());
							info.setServer(eyedevice.getServer());
							deviceMgr.saveStore(record);
							deviceMgr.updataDeviceList();
							
							prefs.edit().putString(record, lockPwd).commit();
						}
						
						// Playback slots that refer to the old name are updated so they keep
						// working after a rename.
						for (int i = 0; i < 4 ; i ++) {
							if(GlobalUtil.recordName[i] != null && GlobalUtil.recordName[i].equals(current1))
							{
								GlobalUtil.recordName[i] = record;
							}
						}
						if (!record.equals(current1)) {
							FileManager.changeDeviceFileName(current1, record);
						}
						Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
								Toast.LENGTH_SHORT).show();
						finish();
					}
					else{
						if(isContainDeviceUID(record) && DEVICEMODE == UIDMODE){
							Toast.makeText(SydeFenAdd.this, R.string.devicesame, 
									Toast.LENGTH_SHORT).show();
							return;
						}
						EyeDeviceManager deviceMgr  = EyeDeviceManager.getInstance();
						assert(deviceMgr.isLoaded());
						EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
						if (info != null) {
							System.out.println("859++++++++++");
							Toast.makeText(SydeFenAdd.this, R.string.jilucfu,
									Toast.LENGTH_SHORT).show();
							return;
						}
						Log.e("", "set record list");
						// info.setPort(myport) runs after setValuesToDeviceInfo. The stored port
						// is therefore the typed one, or 100 when the field is empty, even in UID
						// mode, where setValuesToDeviceInfo had written 0.
						int myport = 100;
						if (port.getText().toString().length() == 0) {
							myport = 100;
						} else {
							try {
								myport = Integer.parseInt(port.getText().toString());
							} catch (Exception e) {

							}
						}
						info = deviceMgr.createDeviceInfo(record);
						setValuesToDeviceInfo(info);
						info.setPort(myport);
						deviceMgr.saveStore(record);
						deviceMgr.updataDeviceList();
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("deviceName", record);
						editor.commit();
						
						int deviceCount = deviceMgr.size();
						SetRecordList(deviceCount - 1);
						
						Toast.makeText(SydeFenAdd.this, R.string.IDS_SAVE_RECORD, 
								Toast.LENGTH_SHORT).show();
						// isFromAdding is true when the password is not the default. In UID mode
						// the alarm is registered at once, and AlarmHandler's 3 or 4 then calls
						// afterAlarmAdding to finish. In normal mode a non-default password
						// finishes right away.
						isFromAdding = !info.getPassword().equals(getResources().getString(R.string.default_pwd));
						if (DEVICEMODE == UIDMODE) {
							new Thread() {
								public void run() {
									boolean hasResult = false;
									// The loop body sets hasResult, so the registration is tried
									// only once.
									while(!hasResult) {
										AlarmHandler.sendEmptyMessage(alarmSetting(2) ? 3 : 4);
										hasResult = true;
									}
								};
							}.start();
						} else if (isFromAdding) {
							finish();
						}
						// A default password shows a change prompt. OK finishes the screen through
						// FINISH_ACTIVITY half a second later.
						if (info.getPassword().equals(getResources().getString(R.string.default_pwd))) {
							new AlertDialog.Builder(SydeFenAdd.this).setTitle(R.string.change_pws_promt_txt)
							.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 500);
								}
							}).show();
						}
					}
				} else {
					Toast.makeText(SydeFenAdd.this, R.string.uid_null, 
							Toast.LENGTH_LONG).show();
				}
			}
		});
		//addtype radioGroup
		addtypeRg = (RadioGroup) findViewById(R.id.addtype_rg);
		nomergr = (RadioButton) findViewById(R.id.norm_type);
		uidgr = (RadioButton) findViewById(R.id.uid_type);
		
		nomergr.setOnClickListener( this );
		uidgr.setOnClickListener( this );
		
		Button btnShowMoreSettiing = (Button) findViewById(R.id.show_more_setting);
		if(isAdding){
			btnShowMoreSettiing.setVisibility(View.GONE);
		}
		btnShowMoreSettiing.setOnClickListener(this);
		
		UpdateRecord(current1);
		// An addMode of NORMODE while adding shows the type chooser with UID preselected. In UID
		// mode, addMode 1 opens the QR scanner with request code 1, and onActivityResult puts the
		// scanned UID in the field.
		int addMode = getIntent().getExtras().getInt("addMode", NORMODE);
		if(addMode == NORMODE && !gengxin){
			addtypeRg.setVisibility(View.VISIBLE);
			DEVICEMODE = UIDMODE;
			uidgr.setChecked(true);
			((TextView)findViewById(R.id.textView1)).setVisibility(View.GONE);
		}
		
		if(DEVICEMODE == UIDMODE){
			setNormalModeView(View.GONE);
			if(!GlobalUtil.OVSIAlarmConfig){
				setAlarmViewVisiable(View.GONE);
			}
			if(addMode == 1){
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, 1);
			}
		}else if(DEVICEMODE == NORMODE){
			// Normal-mode records cannot change alarms from this screen: the alarm buttons are
			// disabled and the group is hidden.
			rgClose.setEnabled(false);
			rgClose.setFocusableInTouchMode(false);
			rgOpen.setEnabled(false);
			rgOpen.setFocusableInTouchMode(false);
			setUidModeView(View.GONE);
			setAlarmViewVisiable(View.GONE);
		}
	}

	/**
	 * Does nothing if the alarm is already open. UID mode, and normal mode with a known device
	 * identity, go straight to AlarmHandler 2. Without an identity, a JudChannel(2) probe runs
	 * first, and its device-info reply posts the alarm request.
	 */
	@SuppressWarnings("deprecation")
	private void doAlarmOpen() {
		if (alarmOpen != 1) {
			if (DEVICEMODE == UIDMODE) {
				AlarmHandler.sendEmptyMessage(2);
			} else if (deviceInfo == null || deviceInfo.equals("")){
				if (zoomProgressDialog1 == null) {
					zoomProgressDialog1 = new ProgressDialog(SydeFenAdd.this);
					zoomProgressDialog1.setTitle(R.string.alarmopening);
					zoomProgressDialog1.setCancelable(false);
				}
				zoomProgressDialog1.show();
				JudChannel(2);
			} else {
				AlarmHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Mirror of doAlarmOpen for closing. It does nothing when already closed and otherwise posts
	 * AlarmHandler 1 or probes first.
	 */
	@SuppressWarnings("deprecation")
	private void doAlarmClose() {
		if (alarmOpen != 0) {
			if (DEVICEMODE == UIDMODE) {
				AlarmHandler.sendEmptyMessage(1);
			} else if (deviceInfo == null || deviceInfo.equals("")){
				if (zoomProgressDialog1 == null) {
					zoomProgressDialog1 = new ProgressDialog(SydeFenAdd.this);
					zoomProgressDialog1.setTitle(R.string.alarmclosing);
					zoomProgressDialog1.setCancelable(false);
				}
				zoomProgressDialog1.show();
				JudChannel(2);
			} else {
				AlarmHandler.sendEmptyMessage(1);
			}
		}
	}

	
	/**
	 * Coming from the info screen just finishes. Otherwise result 1 tells ListActivity to reload.
	 */
	private void Back() {
		if(comefrom == GlobalUtil.fromInfo){
			finish();
		}else{
		    Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
			setResult(1,intent);
		    finish();
		}
	}

	/**
	 * Stores the form in preferences and returns result 2 with the record name in "current".
	 */
	private void Saveing() {
		RestoreValue();
		String record = this.record.getText().toString();
		Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
		intent.putExtra("current", record);
		setResult(2, intent);
		finish();
	}

	/**
	 * Like Back, but it passes the record name found by the auto lookup (autoRecord) to
	 * ListActivity.
	 */
	private void Saveingauto() {
		if(comefrom == GlobalUtil.fromInfo){
			finish();
		}else{
		    Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
		    intent.putExtra("current", autoRecord);
		    setResult(1, intent);
		    finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog and the socket, so the read loops end and no dialog outlives
		// the window.
		mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		closeSocket();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case 0:
			if (server.getText().toString().length() == 0) {
				Toast.makeText(SydeFenAdd.this, R.string.servernull, 
						Toast.LENGTH_SHORT).show();
				return result;
			} else if (port.getText().toString().length() == 0) {
				Toast.makeText(SydeFenAdd.this, R.string.portnull, 
						Toast.LENGTH_SHORT).show();
				return result;
			} else if (port.getText().toString().length() > 0
					&& Integer.parseInt(port.getText().toString()) > 65535) {
				Toast.makeText(SydeFenAdd.this, R.string.portError, 
						Toast.LENGTH_SHORT).show();
				return result;
			} else {
				Saveing();
				break;
			}
		case 1:
			Back();
			break;
		}
		result = super.onOptionsItemSelected(item);
		return result;

	}

	/**
	 * Back always finishes the screen. Callers marked as load, pad or 3 also get result 1 so their
	 * list reloads.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((comefrom == GlobalUtil.fromLoad || comefrom == GlobalUtil.frompad)
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
			setResult(1, intent);
			finish();
			return true;
		}
		if(comefrom == 3){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				Intent intent = new Intent(SydeFenAdd.this, ListActivity.class);
			    setResult(1, intent);
			    finish();
				return true;
			}
		}else{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (comefrom == GlobalUtil.fromInfo) {
					finish();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Packs an int into little-endian bytes. For example, 0x12345678 becomes {0x78, 0x56, 0x34,
	 * 0x12}.
	 */
	private byte[] toLH(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/**
	 * Reads four little-endian bytes, starting from b[3]. For example, {0x78, 0x56, 0x34, 0x12}
	 * gives 0x12345678. The array must hold at least four bytes.
	 */
	public int bytes2int(byte[] b) {
		int mask = 0xff;
		int temp = 0;
		int res = 0;
		for (int i = 0; i < 4; i++) {
			res <<= 8;
			temp = b[3 - i] & mask;
			res |= temp;
		}
		return res;
	}
	
	/**
	 * Reads two little-endian bytes into a short. For example, {0x50, 0x00} gives 80, while {0x00,
	 * 0x90} gives a negative value because bit 15 is set.
	 */
	public short bytes2short(byte[] b) {
		short mask = 0xff;
		short temp = 0;
		short res = 0;
		for (int i = 0; i < 2; i++) {
			res <<= 8;
			temp = (short) (b[1 - i] & mask);
			res |= temp;
		}

		return res;
	}

	/**
	 * Combines up to eight bytes into a long. asc true treats buf[0] as the lowest byte. For
	 * example, {1, 2} gives 0x0201 = 513 with asc and 0x0102 = 258 without.
	 */
	public static final long getLong(byte[] buf, boolean asc) {
		if (buf == null) {
			throw new IllegalArgumentException("byte array is null!");
		}
		if (buf.length > 8) {
			throw new IllegalArgumentException("byte array size > 8 !");
		}
		long r = 0;
		if (asc) {
			for (int i = buf.length - 1; i >= 0; i--) {
				r <<= 8;
				r |= (buf[i] & 0x00000000000000ff);
			}
		} else {
			for (int i = 0; i < buf.length; i++) {
				r <<= 8;
				r |= (buf[i] & 0x00000000000000ff);
			}
		}
		return r;
	}

	public boolean change() {
		long ip4 = getIp >> 24;
		long ip3 = (getIp >> 16 & 0xff);
		long ip2 = (getIp >> 8 & 0xff);
		long ip1 = (getIp & 0xff);

		autoIp = String.format("%d.%d.%d.%d", ip1, ip2, ip3, ip4);
		return true;
	}

	

	/**
	 * Accepts only a 56-byte message whose first four bytes read 36 (little-endian). The IP is
	 * then read from offsets 44 to 47 and the port from 48 and 49.
	 */
	private boolean getauto() {
		boolean result = false;
		byte[] abyte = new byte[4];
		System.arraycopy(recv, 0, abyte, 0, 4);
		iMessage = bytes2int(abyte);
		if (iMessage == 36 && recv.length == 56) {
			abyte = new byte[4];
			System.arraycopy(recv, 44, abyte, 0, 4);
			ip = abyte;
			getIp = getLong(ip, true);
			abyte = new byte[2];
			System.arraycopy(recv, 48, abyte, 0, 2);
			getport = bytes2short(abyte);
			result = change();
		} 
		return result;
	}

	/**
	 * @param userid
	 *        device Id
	 * @param userName
	 *        user Name
	 * @param password
	 *        user password
	 * @return true : successed, false : failed.
	 */
	public boolean autoSocket(String userid, String userName, String password) {
		String url = String.format("http://host.lookup.example/do_select.php?ipncid=%s&userid=%s&password=%s",
				userid, userName, password);
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return false;
		}
		try {
			String body = EntityUtils.toString(httpResponse.getEntity());
			Log.e("Settings", "auto string:" + body);
			String[] infoList = split(body, ",");
			if (infoList != null && infoList.length > 2 && infoList[0] != null && infoList[1] != null
					&& !infoList[0].equals("") && !infoList[1].equals("") && isNumeric(infoList[1])) {
				autoIp = infoList[0];

				getport = Integer.parseInt(infoList[1]);
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * Matches only ASCII digits. The empty string also matches, so callers check for emptiness
	 * themselves.
	 */
	public static boolean isNumeric(String text) {
		return text.matches("\\d*");
	}

	/**
	 * Sends the login for a video session (main stream, video data). New-version devices get the
	 * builders with a 0x01 flag, others the old builders. The four-part form writes its parts in
	 * order. Only the old single-packet path advances m_sequence here.
	 */
	private void SendUserPass() throws IOException {
		getChannelSucc = false;
		if (Version == newVersion || Version == 0) {
			if (newSend) {
				byte[][] data1 = EyeProtocolPacker.createUserPassPacketNewSend(username.getText()
						.toString(), passworld.getText().toString(), new byte[] { (byte) 0x01 },
						OWSP_StreamType.OWSP_STREAM_MAIN, OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence);
				eyeSocket.write(data1[0], 0, data1[0].length, true);
				eyeSocket.write(data1[1], 0, data1[1].length, true);
				eyeSocket.write(data1[2], 0, data1[2].length, true);
				eyeSocket.write(data1[3], 0, data1[3].length, true);
			} else {
				byte[] data = EyeProtocolPacker.createUserPassPacket("",
						username.getText().toString(), passworld.getText().toString(), new byte[] { (byte) 0x01 },
						OWSP_StreamType.OWSP_STREAM_MAIN, OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence);
				eyeSocket.write(data, 0, data.length, true);
			}

		} else {
			if (newSend) {
				byte[][] data1 = EyeProtocolPacker.createUserPassPacketNewSendOld(username.getText()
						.toString(), passworld.getText().toString(), (byte) 0x00,
						OWSP_StreamType.OWSP_STREAM_MAIN, OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence);
				eyeSocket.write(data1[0], 0, data1[0].length, true);
				eyeSocket.write(data1[1], 0, data1[1].length, true);
				eyeSocket.write(data1[2], 0, data1[2].length, true);
				eyeSocket.write(data1[3], 0, data1[3].length, true);
			} else {
				byte[] data = EyeProtocolPacker.createUserPassPacketOld("",
						username.getText().toString(), passworld.getText().toString(), (byte) 0x00, m_sequence);
				eyeSocket.write(data, 0, data.length, true);
				m_sequence++;
			}
		}
	}
	
	/**
	 * Appends one read to data_Buf and parses whole packets until onReceive returns false or
	 * isSocket is cleared. Before an append would pass the 307200-byte limit, the unread bytes are
	 * moved to the front. For example, with 300000 read and 307000 written, the 7000 unread bytes
	 * move to offset 0.
	 */
	private void OnReceiveDataPackage(byte[] data, int iLength) {
		if (m_DataBufWriteIndex + iLength > MAXSIZE * 30) // Over Max
		{
			int unread = m_DataBufWriteIndex - m_DataBufReadIndex;
			System.arraycopy(data_Buf, m_DataBufReadIndex, data_Buf, 0, unread);
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			m_DataBufWriteIndex += unread;
		}
		// A length that is negative, larger than the chunk or larger than the space left drops
		// everything buffered, rather than copying out of range.
		if (iLength < 0 || iLength > data.length || iLength > data_Buf.length - m_DataBufWriteIndex) {
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			return;
		}
		System.arraycopy(data, 0, data_Buf, m_DataBufWriteIndex, iLength);
		m_DataBufWriteIndex += iLength;
		
		while (onReceive()&& isSocket) {
		}
	}
	
	/**
	 * Result 1 means the login succeeded. Any other result closes the dialog and shows a toast
	 * through runOnUiThread, because this runs on the socket thread.
	 */
	private boolean OnLoginResponse(int iReadBeforeIndex) {
		boolean result = true;
		TLV_V_LoginResponse response;
		try {
			response = TLV_V_LoginResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
			return false;
		}
		if (response.result == 1) {
			Log.e("", "Login success");
		} else {
			Log.e("", "Login Fail");
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SydeFenAdd.this, R.string.IDS_LoginErr, 
							Toast.LENGTH_LONG).show();
				}
			});
			result = false;
		}
		return result;
	}

	/**
	 * Reads device identity, type and channel count. The fixed-size name fields are cut at their
	 * first NUL, stored as "company|device|name", and the stream type comes from bit 0 of the
	 * type. In automatic mode the channel count is reported through handler 3 or 4; a fixed count
	 * instead continues a pending alarm toggle.
	 */
	public void OnDVSInforRequest(int iReadBeforeIndex) {
		TLV_V_DVSInfoRequest dvsinfo = null;
		try {
			dvsinfo = TLV_V_DVSInfoRequest.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
		
		companyId = new String(dvsinfo.companyIdentity);
		deviceId = new String(dvsinfo.equipmentIdentity);
		String deviceName = new String(dvsinfo.equipmentName);
		if (companyId != null) {
			System.out.println("companyId" + companyId);
		}
		if (deviceId != null) {
			System.out.println("deviceId" + deviceId);
		}
		if (deviceName != null) {
			System.out.println("deviceName" + deviceName);
		}
		// Fixed-length fields are padded with NUL bytes. For example, the bytes "AB\0\0" become
		// "AB".
		int index = companyId.indexOf((char) 0);
		if (index != -1) {
			companyId = companyId.substring(0 , index);
		}
		index = deviceId.indexOf((char) 0);
		if (index != -1) {
			deviceId = deviceId.substring(0 , index);
		}
		index = deviceName.indexOf((char) 0);
		if (index != -1) {
			deviceName = deviceName.substring(0 , index);
		}
		deviceInfo = companyId + "|" + deviceId + "|" + deviceName;
		int deviceType = dvsinfo.deivceType;
		// A device type of 0 means no type information, so the stored type and stream are left
		// alone.
		if (eyedevice != null && deviceType != 0){
			eyedevice.setDeviceInfo(deviceInfo);
			eyedevice.setDeviceType(deviceType);
			if( (deviceType & 0x01)== 0){
				eyedevice.setOwsp_type(OWSP_StreamType.OWSP_STREAM_SUB);
			}else{
				if( (deviceType & 0x01)== 1){
					eyedevice.setOwsp_type(OWSP_StreamType.OWSP_STREAM_MAIN);
				}
			}
			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			assert (deviceMgr.isLoaded());
			deviceMgr.saveStore(eyedevice.getDeviceName());
			if (isGetChannelRun) {
				deviceMgr.updataDeviceList();
			}
		}
		// selectCount 0 is the automatic choice, so the device's own channel count is used. A
		// count of 0 or less from the device counts as failure.
		if (selectCount == 0) {
			selectCount = dvsinfo.channleNumber;
			if (selectCount > 0) { // get Channel right
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}
			Log.e("", "m_iTotalCount:" + selectCount);
		} else {
			if (eyedevice != null) {
				eyedevice.setDeviceInfo(deviceInfo);
				EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
				assert (deviceMgr.isLoaded());
				deviceMgr.saveStore(eyedevice.getDeviceName());
				if (isGetChannelRun) {
					deviceMgr.updataDeviceList();
				}
			}
			if (isGetChannelRun) {
				closeSocket();
			}
			// In alarm mode the device identity is now known, so the pending toggle goes ahead in
			// the opposite direction of the current state: closed requests open (2) and open
			// requests close (1).
			if(getChannelMode == 2)
			{
				if(alarmOpen == 0)
				{
					AlarmHandler.sendEmptyMessage(2);
				}
				else
				{
					AlarmHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * A packet is an 8-byte header whose packet_length counts 4 of those header bytes, so the body
	 * is packet_length - 4. For example, packet_length 24 means a 20-byte body and 28 bytes in
	 * all. The body holds TLVs made of a 4-byte header plus tlv_len bytes. It returns true after a
	 * whole packet is consumed, so the caller keeps looping, and false when the packet is
	 * incomplete or a handler ends the session.
	 */
	private boolean onReceive() {
		if (m_DataBufReadIndex != m_DataBufWriteIndex
				&& m_DataBufWriteIndex - m_DataBufReadIndex >= OWSPACKETSIZE) {
			OwspPacketHeader m_head;
			try {
				m_head = OwspPacketHeader.deserialize(data_Buf, m_DataBufReadIndex);
				// A length below 4, or too big for the buffer, means the stream is out of step.
				// Everything buffered is skipped by jumping the read index to the write index.
				if (m_head.packet_length < 4
						|| m_head.packet_length - 4 > data_Buf.length - OWSPACKETSIZE) {
					m_DataBufReadIndex = m_DataBufWriteIndex;
					return false;
				}
				if (m_DataBufWriteIndex - m_DataBufReadIndex >= OWSPACKETSIZE + m_head.packet_length
						- 4) {
					TLV_HEADER header;
					int iLeft = m_head.packet_length - 4;
					while (iLeft > TVLHEADERSIZE) {
						try {
							header = TLV_HEADER.deserialize(data_Buf, m_DataBufReadIndex
									+ OWSPACKETSIZE);
						} catch (IOException e) {
							return false;
						}
						// A TLV longer than the rest of the body stops the TLV loop for this
						// packet.
						if (header.tlv_len < 0 || header.tlv_len > iLeft - TVLHEADERSIZE) {
							m_DataBufReadIndex += iLeft;
							break;
						}

						switch (header.tlv_type) {
						// Type 35 is treated as permission denied. Every has*Result flag is set so
						// the waiting loops and threads stop.
						case 35:
							onPermisssionDenyResponse();
							isOtherCmd = false;
							hasChangePwdResult = true;
							hasGetRebootResult = true;
							hasServerGetResult = true;
							hasTimeAsyncResult = true;
							break;
						case Command.TLV_T_VERSION_INFO_RSP:
						case Command.TLV_T_VERSION_INFO:
							Log.e("VERSION", "Response");
							if (OnVersionInfoResponse(m_DataBufReadIndex + OWSPACKETSIZE
									+ TVLHEADERSIZE) == -1) {
								// A device older than 5.0 answered a new-version login. The next
								// probe uses the old packets, and reGetChannel makes handler 4
								// retry once.
								reGetChannel = true;
								Version = oldVersion;
							}
							break;
						case Command.TLV_T_LOGIN_RSP: {
							boolean isLogin = OnLoginResponse(m_DataBufReadIndex + OWSPACKETSIZE
									+ TVLHEADERSIZE);
							// A failed login stops parsing and reports on both handlers. The flags
							// unblock any password-change or server-get that was waiting.
							if (!isLogin) {
								handler.sendEmptyMessage(4);
								mHandler.sendEmptyMessage(LOGIN_RSP_FAILD);
								hasChangePwdResult = true;
								hasServerGetResult = true;
								return false;
							}
							break;
						}
						case Command.TLV_T_DEVICE_INFO:
						case Command.TLV_T_DEVICE_INFO_RSP:
							OnDVSInforRequest(m_DataBufReadIndex + OWSPACKETSIZE + TVLHEADERSIZE);
							System.out.println("\u8fd4\u56de\u901a\u9053");
							// During a channel probe, device info ends parsing unless another
							// command is running on the same socket (isOtherCmd).
							if (isGetChannelRun) {
								if (isOtherCmd) break;
								isGetChannelRun = false;
								return false;
							}
							break;
						case Command.TLV_T_RENEW_PASSWORD_REQ:
						case Command.TLV_T_RENEW_PASSWORD_RSP:
							if (GlobalUtil.DEBUG) {
								Log.e(TAG, "TLV_T_RENEW_PASSWORD_RSP");
							}
							onReNewPwdResponse(m_DataBufReadIndex + OWSPACKETSIZE	+ TVLHEADERSIZE);
							hasChangePwdResult = true;
							break;
						case Command.TLV_T_DEVICE_RESTART_REQ:
						case Command.TLV_T_DEVICE_RESTART_RSP:
							System.out.print("TLV_T_DEVICE_RESTART_RSP");
							// A reboot reply closes the socket and sets hasGetRebootResult, which
							// stops the retry loop in runSendRebootThread.
							mHandler.sendEmptyMessage(RESTART_RSP_SUCC);
							closeSocket();
							setIsFromReboot(false);
							hasGetRebootResult = true;
							return false;
						case Command.TLV_T_DEVICESERVER_GET_REQ:
						case Command.TLV_T_DEVICESERVER_GET_RSP:
							// The server settings reply is handled only while a request is
							// pending, and only once per request.
							if (isGetServerRequest) {
								System.out.print("TLV_T_DEVICESERVER_GET_RSP");
								onDeviceServerResponse(m_DataBufReadIndex + OWSPACKETSIZE + TVLHEADERSIZE);
								isGetServerRequest = false;
								if (GlobalUtil.DEBUG) {
									Log.e(TAG, "TLV_T_DEVICESERVER_GET_RSP");
								}
								return false;
							}
							break;
						case Command.TLV_T_DEVICESERVER_SET_REQ:
						case Command.TLV_T_DEVICESERVER_SET_RSP:
							System.out.print("TLV_T_DEVICESERVER_SET_RSP");
							onDeviceServerSetResponse(m_DataBufReadIndex + OWSPACKETSIZE + TVLHEADERSIZE);
							isDeviceServerSet = false;
							break;
						case Command.TLV_T_NOTRECOGNIZE: 
							if (GlobalUtil.DEBUG) {
								Log.e(TAG, "TLV_T_NOTRECOGNIZE");
							}
							OnNoRecognizeResponse(m_DataBufReadIndex + OWSPACKETSIZE + TVLHEADERSIZE);
							isOtherCmd = false;
							hasChangePwdResult = true;
							hasGetRebootResult = true;
							hasServerGetResult = true;
							hasTimeAsyncResult = true;
							break;
						case Command.TLV_T_TIMESYNRSP:
							Log.e(TAG,"alarmConfiResponse");
							isOtherCmd = false;
							timeSyncConfiResponse(m_DataBufReadIndex + OWSPACKETSIZE	+ TVLHEADERSIZE);
							hasTimeAsyncResult = true;
							break;
						default: break;
						}
						iLeft -= (TVLHEADERSIZE + header.tlv_len);
						m_DataBufReadIndex += (TVLHEADERSIZE + header.tlv_len);
					}
				} else {
					return false;
				}
				m_DataBufReadIndex += (OWSPACKETSIZE);
				return true;
			} catch (IOException e) {
			}

		}
		return false;
	}


	/**
	 * Combines the version as major * 10 + minor. It returns -1 only when that is below 50 while
	 * the new login is in use. For example, 4.9 gives 49 and -1; 5.0 gives 50 and 0.
	 */
	public int OnVersionInfoResponse(int iReadBeforeIndex) {
		TLV_V_VersionInfoReponse channel_res = null;
		try {
			channel_res = TLV_V_VersionInfoReponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("versionMajor:", channel_res.versionMajor + "");
		Log.e("versionMinor:", channel_res.versionMinor + "");
		if ((channel_res.versionMajor * 10 + channel_res.versionMinor) < 50) {
			if (Version == newVersion) {
				return -1;
			}
		}
		return 0;
	}

	Socket autoSocket;
	long getIp;
	BigInteger getIpp;
	int getport;

	String autoIp, autoUser, autoPass, autoRecord, autoString;
	String deviceinfoString;
	String ipid_ip, ipid_name, ipid_password, ipid_port, ipid_user;
	String ipid_id = "";
	private int btnCancelFrom = 0;

	int nRes = 0;
	int len = 0;
	int pos = 0;

	/**
	 * Gates the parse loop in OnReceiveDataPackage. Handler message 2 clears it and any other
	 * unhandled handler message sets it again.
	 */
	boolean isSocket = true;
	String getIP;
	int getPort;
	byte[] ip = new byte[4];
	public byte[] tempBuf;
	byte[] mobilePort = new byte[2];
	byte[] Reserve = new byte[6];
	int DVRSVRPORT = 8888;
	String DVRSVRURL1 = "www.remoteview1.example";
	String DVRSVRURL2 = "www.remoteview2.example";
	String DVRSVRURL3 = "203.0.113.10";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	EyeSocket eyeSocket;
	
	/**
	 * Fixed 56-byte reply buffer read by getauto at offsets 0, 44 and 48.
	 */
	byte[] recv = new byte[56];
	int iMessage;
	
	/**
	 * Sizes of the packet header and of each TLV header. Every offset in onReceive is built from
	 * these two values.
	 */
	int OWSPACKETSIZE = 8;
	int TVLHEADERSIZE = 4;
	
	/**
	 * Sequence number shared by every outgoing packet on the current socket. Most senders advance
	 * it after building their packet.
	 */
	private int m_sequence = 1;
	
	boolean getChannelSucc = false;
	
	/**
	 * data_Buf is used as a linear buffer. Bytes from the read index up to the write index are
	 * unparsed. Both indexes go back to 0 at the start of each probe and when a bad length is
	 * seen.
	 */
	private int m_DataBufReadIndex = 0;
	private int m_DataBufWriteIndex = 0;
	private final int MAXSIZE = 10240;
	private byte[] data_Buf = new byte[MAXSIZE * 30];
	
	/**
	 * reGetChannel asks for one retry after a version downgrade. isGetChannelRun marks that a
	 * probe (not a settings command) owns the socket.
	 */
	boolean reGetChannel;
	boolean isLoginErr = false;
	boolean isGetChannelRun = false;
	
	/**
	 * Probes the device. It resets the buffer and builds a throwaway EyeDeviceInfo from the form.
	 * It then connects by UID or by host and port, logs in, and reads 1448-byte chunks until
	 * getChannel is cleared or a read returns nothing. Results come back through handler 3 or 4.
	 */
	public void getChannelrun() {
		isGetChannelRun = true;
		getChannel = true;
		boolean errHappen = false;
		isLoginErr = false;
		try {
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			EyeDeviceInfo	deviceInfo = new EyeDeviceInfo();
			deviceInfo.setHost(server.getText().toString());
			int mport = 0 ;
			try {
				mport = Integer.parseInt(port.getText().toString());
			} catch (Exception e) {

			}
			deviceInfo.setPort(mport);
			boolean succ;
			if (DEVICEMODE == UIDMODE) {
				String auid = uid.getText().toString();
				deviceInfo.setUID(auid);
				SydeFenPack.NetMode netMode = null;
				eyeSocket = new EyeSocket(deviceInfo);
				eyeSocket.setReceiveBufferSize(4096);
				// A null NetMode with 0 is the connect form for UID devices. The host and port
				// branch below uses the plain connect.
				succ = eyeSocket.connect(netMode, 0);
				if (!succ) {
					handler.sendEmptyMessage(4);
					return;
				}
			} else {
				eyeSocket = new EyeSocket(deviceInfo);
				eyeSocket.setReceiveBufferSize(4096);
				succ = eyeSocket.connect();
				if (!succ) {
					handler.sendEmptyMessage(4);
					return;
				}
			}
			SendUserPass();
			
			int iGetLength;
			
			tempBuf = new byte[1448];
			while (getChannel) {
					iGetLength = eyeSocket.read(tempBuf, 0, tempBuf.length);
					System.out.println("iGetLength:" + iGetLength);
					if (iGetLength > 0) {
						OnReceiveDataPackage(tempBuf, iGetLength);
					}else {
						Log.e("", "data = -1");
						handler.sendEmptyMessage(4);
						break;
					}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			errHappen = true;
			handler.sendEmptyMessage(4);
			isGetChannelRun = false;
		} catch (IOException e) {
			e.printStackTrace();
			isGetChannelRun = false;
			Log.e("", "io ex:" + e.getMessage()); 
			errHappen = true;
			// When the device resets the connection, the login format flips. Only the change from
			// single to four-part retries here, so a second reset flips back and gives up instead
			// of looping.
			if (e.getMessage() != null && e.getMessage().toString().endsWith("Connection reset by peer")) {
			    newSend =  newSend ? false : true;
			    if (newSend) {
			    	getChannelrun();
			    }
			}
			handler.sendEmptyMessage(4);
		} catch (Exception e) {
			errHappen = true;
			isGetChannelRun = false;
			handler.sendEmptyMessage(4);
		} 
  
		
		// Every error path posts failure again here. Handler 4 has already cleared getChannel by
		// then, so the repeat does not toast a second time.
		if(errHappen) {
			isGetChannelRun = false;
			handler.sendEmptyMessage(4);
			Log.e("", "errHappen");
		}
		
	}
	
	/**
	 * Closes the socket but keeps the reference, so the eyeSocket != null check in handler 4 still
	 * holds. A dialog is dismissed only if it is showing.
	 */
	public void closeSocket() {
		if (eyeSocket != null) {
			eyeSocket.close(true);
		}
		if(zoomProgressDialog1!=null && zoomProgressDialog1.isShowing()){
			try {
				zoomProgressDialog1.dismiss();
				zoomProgressDialog1 = null;
			} catch (Exception e) {

			}
		}
	}

	private boolean isFromAdding = false;

	String getInfo = null;

	public int getIp() {
		nRes = ConnectServer(server.getText().toString(),
				Integer.parseInt(port.getText().toString()));
		if (nRes != 0) {// connect false
			return normal_method();
		} else {
			// A server with no dot is not treated as a web address, so the redirect lookup is
			// skipped.
			int idex = server.getText().toString().indexOf(".");
			if (idex == -1) {
				return normal_method();
			}

			// write
			BufferedWriter wr;
			BufferedReader rd;
			String url = "";
			try {
				wr = new BufferedWriter(new OutputStreamWriter(
						autoSocket.getOutputStream(), "UTF8"));
				wr.write("GET / HTTP/1.1\r\n");
				wr.write("Accept: */*\r\nAccept-Language: zh-cn\r\nUser-Agent: Mozilla/4.0\r\n");
				wr.write(String.format("Host: %s:%d\r\n\r\n", server.getText().toString(),
						Integer.parseInt(port.getText().toString())));
				wr.flush();
				// read
				rd = new BufferedReader(new InputStreamReader(
						autoSocket.getInputStream()));
				String line;
				// Lines are joined without separators, and reading stops as soon as the text
				// contains "Location:", so the header is the last thing read.
				while ((line = rd.readLine()) != null && url.length() <= 1024) {
					url += line;
					if (url.indexOf("Location:") != -1) {
						break;
					}
				}
				// close socket & streamReader
				wr.close();
				rd.close();
			} catch (IOException e) {

				return normal_method();
			}
			System.out.println("URL" + url);
			getInfo = url;

			int pos = getInfo.indexOf("Location:");
			if (pos != -1) {
				getInfo = getInfo.substring(pos);
				if (getInfo.length() > 0) {
					pos = getInfo.indexOf("//");
					if (pos != -1) {
						getInfo = getInfo.substring(pos + 2);
					} else {
						return normal_method();
					}
					if (getInfo.length() > 0) {
						pos = getInfo.indexOf(":");
						if (pos != -1) {
							getIP = getInfo.substring(0, pos);
							String Port = getInfo.substring(pos + 1);
							if (Port != null) {
								getPort = Integer.parseInt(Port);
								return 0;
							}
						} else {
							getIP = getInfo;
							getPort = Integer.parseInt(port.getText()
									.toString());
							return 0;
						}
					} else {
						return normal_method();
					}
				} else {
					return normal_method();
				}

			} else {
				return normal_method();
			}
		}

		return 0;
	}

	/**
	 * Checks that the typed host resolves and uses it with the typed port as is. It returns 0 on
	 * success and -1 when the name cannot be resolved.
	 */
	public int normal_method() {
		try {
			InetAddress add = InetAddress.getByName(server.getText().toString());
			String addString = add.toString();
			if (addString != null) {
				getIP = server.getText().toString();
				getPort = Integer.parseInt(port.getText().toString());
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	/**
	 * Opens autoSocket with a 20-second connect timeout and a 10-second read timeout. It returns 0
	 * on success and -1 when the host does not resolve or the connect fails.
	 */
	public int ConnectServer(String host, int u32port) {
		try {
			InetAddress add = InetAddress.getByName(host);
			String addString = add.toString();
			if (addString != null) {
				autoSocket = new Socket();
				try {
					autoSocket.connect(new InetSocketAddress(host, u32port),
							20000);
					autoSocket.setKeepAlive(true);
					autoSocket.setSoTimeout(10000);
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public void huiYangetChannle() {
	};

	/**
	 * Saves an auto-lookup result under autoRecord. An existing record is updated. Otherwise,
	 * coming from the info screen under a new name, the old record's slots and files move to the
	 * new name first.
	 */
	public void onChangeAutoStart() {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(autoRecord);

		if (info != null) {
			updateAutoIdDeviceInfo(autoRecord);
		} else {
			if (comefrom == GlobalUtil.fromInfo && !autoRecord.equals(current1)) {
				for (int i = 0; i < 4 ; i ++) {
					if(GlobalUtil.recordName[i] != null && GlobalUtil.recordName[i].equals(current1))
					{
						GlobalUtil.recordName[i] = autoRecord;
					}
				}
				FileManager.changeDeviceFileName(current1, autoRecord);
				deviceMgr.removeDeviceInfo(current1);
			}
			info= deviceMgr.createDeviceInfo(autoRecord);
			setValuesToAutoIdDeviceInfo(info);
			deviceMgr.saveStore(autoRecord);
			deviceMgr.updataDeviceList();
		}
		Saveingauto();
	}

	/**
	 * Copies the form into the record. New records (gengxin false) store stream type -1 so
	 * playback can choose it from the device type later. UID mode clears host and port and normal
	 * mode clears the UID. The hidden device-type field is applied only when it is not blank. It
	 * returns null for a null record.
	 */
	private EyeDeviceInfo setValuesToDeviceInfo(EyeDeviceInfo info) {
		if (info == null) return null;
		String user = username.getText().toString();
		String pass = passworld.getText().toString();
		byte chanTotal =  (byte)selectCount;
		info.setUser(user);
		info.setPassword(pass);
		info.setChanTotal(chanTotal);
		info.setVeri(0);
		info.setLockable(isLockEnable);
		if(!gengxin){
			owspType  = -1;
		}
		info.setOwsp_type(owspType);
		info.setDeviceInfo(deviceInfo);
		if (DEVICEMODE == UIDMODE) {
			info.setUID(uid.getText().toString());
			info.setHost("");
			info.setPort(0);
		} else {
			String host = server.getText().toString();
			int portNum = 0;
			try {
				portNum = Integer.parseInt(port.getText().toString());
			} catch (Exception e) {
			}
			info.setHost(host);
			info.setPort(portNum);
			info.setUID("");
		}

		String deviceType = mEdtDeivceType.getText().toString();
		if (deviceType == null || deviceType.trim().length() <= 0) return info;
		info.setDeviceType(Byte.valueOf(deviceType).byteValue());

		return info;
	}

	/**
	 * Fills a record from the auto lookup. The channel total is 0, meaning automatic, so the real
	 * count is taken on first connect.
	 */
	private EyeDeviceInfo setValuesToAutoIdDeviceInfo(EyeDeviceInfo info) {
		if (info == null) return null;
		info.setUser(autoUser);
		info.setPassword(autoPass);
		info.setHost(autoIp);
		info.setPort(getport);
		info.setChanTotal((byte)0);
		info.setVeri(0);
		
		return info;
	}
	
	/**
	 * Mirrors a stored record into the preferences file under the same keys that
	 * UpdateSharePreference writes.
	 */
	private void getValuesFromDeviceInfo(String record, EyeDeviceInfo info) {
		if (info != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("deviceName", record);
			editor.putString("userName", info.getUser());
			editor.putString("passWord", info.getPassword());
			editor.putString("deviceIP", info.getHost());
			editor.putInt("devicePort", info.getPort());
			editor.putInt("chanTotal", info.getChanTotal());
			editor.putString("uid", info.getUID());
			editor.commit();
		}
	}

	/**
	 * Applies the form to the stored record with this name, then saves it and refreshes the device
	 * list.
	 */
	private void updateDeviceInfo(String record) {
		EyeDeviceManager deviceMgr  = EyeDeviceManager.getInstance();
		assert(deviceMgr.isLoaded());
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
		setValuesToDeviceInfo(info);
		deviceMgr.saveStore(record);
		deviceMgr.updataDeviceList();
	}
	
	private void updateAutoIdDeviceInfo(String record) {
		EyeDeviceManager deviceMgr  = EyeDeviceManager.getInstance();
		assert(deviceMgr.isLoaded());
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(record);
		setValuesToAutoIdDeviceInfo(info);
		deviceMgr.saveStore(record);
		deviceMgr.updataDeviceList();
	}

	/**
	 * Splits on a literal separator, not a regex, and keeps empty and trailing pieces. For
	 * example, "a||b|" split on "|" gives ["a", "", "b", ""], where String.split would drop the
	 * trailing empty piece.
	 */
	public static String[] split(String text, String splitsign) {
		if (text == null || splitsign == null) return null;
		ArrayList<String> parts = new ArrayList<String>();
		while (true) {
			int index = text.indexOf(splitsign);
			if (index == -1) {
				parts.add(text);
				return parts.toArray(new String[0]);
			}
			
			parts.add(text.substring(0, index));
			text = text.substring(index + splitsign.length());
		}
	}
	
	private boolean checkIpAddress(String ip) {
		if (ip == null || ip.length() == 0) return false;
		
		String[] secs = ip.split("\\.");
		if (secs == null) return false;
		if (secs.length != 4) return false;
		
		try {
			for (String sec : secs) {
				Log.d("Settings.java", sec);
				int val = Integer.valueOf(sec);
				if (val < 0 || val > 255) return false;
			}
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result 0 (for example, the scanner being cancelled) closes the whole screen. 1 carries a
		// scanned UID. 2 carries a password-change result from the remote settings screen.
		if (resultCode == 0) {
			Log.e("SydeFenAdd", "onActivityResult resultCode 0");
			finish();
		} else if (resultCode == 1){
			String UID = data.getStringExtra("UID");
			if (UID != null && UID.length() >= 0) {
					uid.setText(UID);
			}
		} else if (resultCode == 2) {
			boolean changePwdResult = data.getBooleanExtra("changeResult", false);
			if (changePwdResult) {
				newPwd = data.getStringExtra("newpwd");
				if (newPwd != null && !newPwd.equals("")) {
					mHandler.sendEmptyMessage(CHANGE_PWD_SUCC);
				}
			}
		}
	}
	
	/**
	 * Action codes for showLockDialog. They choose the title, whether the confirm field is shown
	 * and what OK does.
	 */
	private final int SHOW_ENTER_PWD_DIALOG = 1;
	private final int SHOW_RE_ENTER_DIALOG = 2;
	private final int SHOW_CHANGE_PWD_DIALOG = 3;
	private final int SHOW_CONFIRM_UNLKPWD_DIALOG = 4;
	private final int SHOW_DEVICE_SETTING_PWD_DIALOG = 5;
	
	/**
	 * Builds a password dialog for the given action. The confirm field appears only for change and
	 * re-enter. Both fields are limited to 15 characters and turn red while they differ. OK
	 * verifies, stores or sends the password depending on the action, and cancelling the unlock
	 * confirmation checks "locked" again.
	 */
	private void showLockDialog(final int action) {
		View dialoglayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_password, null);
		final EditText passWordText = (EditText) dialoglayout.findViewById(R.id.editText3);
		final EditText pwdConfirm = (EditText) dialoglayout.findViewById(R.id.editText3_confirm);
		if (action != SHOW_CHANGE_PWD_DIALOG && action != SHOW_RE_ENTER_DIALOG) {
			pwdConfirm.setVisibility(View.GONE);
		} else {
			pwdConfirm.setVisibility(View.VISIBLE);
			passWordText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (hasIllegalChar(s.toString())) {
						Toast.makeText(SydeFenAdd.this, R.string.has_illegal_char_text,
								Toast.LENGTH_SHORT).show();
						pwdConfirm.setEnabled(false);
					} else {
						pwdConfirm.setEnabled(true);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		pwdConfirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String bfPwd = passWordText.getText().toString();
				String cfmPwd = pwdConfirm.getText().toString();
				if (sameAsPwd(bfPwd, cfmPwd)) {
					pwdConfirm.setTextColor(Color.BLACK);
					passWordText.setTextColor(Color.BLACK);
				} else {
					pwdConfirm.setTextColor(Color.RED);
					passWordText.setTextColor(Color.RED);
				}
			}
		});
		InputFilter[] pwdFilterArray = new InputFilter[] { new InputFilter.LengthFilter(15) };
		pwdConfirm.setFilters(pwdFilterArray);
		passWordText.setFilters(pwdFilterArray);
		passWordText.setSingleLine(true);
		passWordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		int resId = R.string.edit_pwd_hint;
		if (action == SHOW_CHANGE_PWD_DIALOG) {
			resId = R.string.edit_new_pwd_hint;
		} else if (action == SHOW_RE_ENTER_DIALOG) {
			resId = R.string.err_password_hint;
		} else if (action == SHOW_DEVICE_SETTING_PWD_DIALOG) {
			resId = R.string.str_enter_setting_pwd;
		} else if (action == SHOW_CONFIRM_UNLKPWD_DIALOG) {
			resId = R.string.label_enter_unlk_pwd;
		}
		
		new AlertDialog.Builder(this).setView(dialoglayout).setTitle(resId)
		.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (action == SHOW_ENTER_PWD_DIALOG) {
					String passWord = passWordText.getText().toString();
					boolean isRightPwd = verifyDeviceLockPwd(passWord);
					if (!isRightPwd) {
						// A wrong lock password reopens the dialog with the error title instead of
						// unlocking the form.
						showLockDialog(SHOW_RE_ENTER_DIALOG);
					} else {
						mHandler.sendEmptyMessage(UNLOCK_EDITABLE_VIEW);
					}
				} else if (action == SHOW_CONFIRM_UNLKPWD_DIALOG) {
					String passWord = passWordText.getText().toString().trim();
					if (hasIllegalChar(passWord)) {
						Toast.makeText(SydeFenAdd.this, R.string.has_illegal_char_text,
								Toast.LENGTH_SHORT).show();
						showLockDialog(action);
					} else if (passWord.length() > 16) {
						Toast.makeText(SydeFenAdd.this, R.string.pwd_length_err,
								Toast.LENGTH_SHORT).show();
						showLockDialog(action);
					} else if (passWord != null && !passWord.equals("")) {
						// The lock password is kept per device name in "sharefile_lock".
						// verifyDeviceLockPwd reads it from there before falling back to the login
						// password.
						String deviceName = eyedevice.getDeviceName();
						getSharedPreferences("sharefile_lock", 0).edit().putString(deviceName, passWord).commit();
						isLockEnable = 0;
						lockeableg.check(R.id.lockdisable);
						updateDeviceInfo(eyedevice.getDeviceName());
					} else {
						ToastUtils.showToastLong(SydeFenAdd.this, R.string.str_pwd_null);
						showLockDialog(SHOW_CONFIRM_UNLKPWD_DIALOG);
					}
				} else if (action == SHOW_DEVICE_SETTING_PWD_DIALOG) {
					mDeviceRemotePwd = passWordText.getText().toString();
					doDeviceSettingRequest();
				} else if (action == SHOW_CHANGE_PWD_DIALOG) {
					String pwd1 = passWordText.getText().toString();
					String pwd2 = pwdConfirm.getText().toString();
					if (hasIllegalChar(pwd1)) {
						Toast.makeText(SydeFenAdd.this, R.string.has_illegal_char_text,
								Toast.LENGTH_SHORT).show();
						showLockDialog(SHOW_CHANGE_PWD_DIALOG);
					} else if (sameAsPwd(pwd1, pwd2)) {
						Message message2 = mHandler.obtainMessage();
						message2.what = RUN_CHANGE_PWD;
						message2.obj = pwd1;
						mHandler.sendMessage(message2);
					} else {
						Toast.makeText(SydeFenAdd.this, R.string.password_match_error,
								Toast.LENGTH_SHORT).show();
						showLockDialog(SHOW_CHANGE_PWD_DIALOG);
					}
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (action == SHOW_CONFIRM_UNLKPWD_DIALOG) {
					((RadioButton) findViewById(R.id.lockenable)).setChecked(true);
				}
				dialog.dismiss();
			}
		}).setCancelable(true).create().show();
	}
	
	/**
	 * True when the text has any character other than an ASCII letter or digit. For example,
	 * "ab_1" is true and "Ab12" is false; the empty string gives false.
	 */
	private boolean hasIllegalChar(String s) {
		String p = "[^A-Za-z0-9]";
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(s.toString().toLowerCase());
		return matcher.find();
	}
	
	/**
	 * Creates and shows a dialog only when none exists, so a dialog left from an earlier step
	 * keeps its title.
	 */
	private void showRunningDialog(int resId) {
		if (zoomProgressDialog1 == null) {
			zoomProgressDialog1 = new ProgressDialog(this);
			zoomProgressDialog1.setTitle(resId);
			zoomProgressDialog1.setCancelable(false);
			zoomProgressDialog1.show();
		}
	}
	
	/**
	 * Also closes the socket. Closing the dialog this way ends the device session as well.
	 */
	private void closeRunningDialog() {
		if (zoomProgressDialog1 != null && zoomProgressDialog1.isShowing()) {
			try {
				zoomProgressDialog1.dismiss();
				zoomProgressDialog1 = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		closeSocket();
	}
	
	/**
	 * Message codes for mHandler. Some numbers match codes in handler, but the two handlers read
	 * them separately.
	 */
	private final int FRESH_LOCKENABLE_VIEW = 0;
	private final int LOGIN_RSP_FAILD = 2;
	private final int RESTART_RSP_SUCC = 3;
	private final int UNLOCK_EDITABLE_VIEW = 4;
	private final int SHOW_MORE_SETTING_VIEW = 5;
	private final int HIDE_MORE_SETTING_VIEW = 6;
	private final int SUPPORT_FUCTION_RESULT = 7;
	private final int NO_RECOGNIZE_TLV = 9;
	private final int PERMISSON_DENY = 10;
	private final int PERMISSION_DENY_2 = 11;
	private final int SHOW_RUNNING_DIALOG = 12;
	private final int CLOSE_RUNNING_DIALOG = 13;
	private final int RUN_CHANGE_PWD = 14;
	private final int RUN_DEVICE_GET = 15;
	private final int CHANGE_PWD_ERR = 16;
	private final int CHANGE_PWD_SUCC = 17;
	private final int RUN_TIME_ASYNC = 18;
	private final int FINISH_ACTIVITY = 19;
	/**
	 * Created on the main thread, so its messages run there. Socket threads use it to change
	 * views, show dialogs and finish the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_ACTIVITY:
				finish();
				break;
			case FRESH_LOCKENABLE_VIEW:{
				RadioButton lockEnableBut = (RadioButton) findViewById(R.id.lockenable);
				lockEnableBut.setChecked(true);
			break;}
			case LOGIN_RSP_FAILD:
				Toast.makeText(SydeFenAdd.this, getResources().getString(R.string.IDS_LoginInfo), 
						Toast.LENGTH_SHORT).show();
				break;
			case RESTART_RSP_SUCC:
				Toast.makeText(SydeFenAdd.this, getResources().getString(R.string.reboot_prompt), 
						Toast.LENGTH_SHORT).show();
				break;
			case UNLOCK_EDITABLE_VIEW:
				setEditable(true);
				addDelectButton();
				break;
			case SHOW_MORE_SETTING_VIEW: {
				Button button = (Button)findViewById(R.id.show_more_setting);
				button.setClickable(true);
				break;}
				// Opens the remote settings screen with the values just read from the device.
				// Request code 2 comes back to onActivityResult with the password-change outcome.
				case SUPPORT_FUCTION_RESULT: {
					closeRunningDialog();
					Intent intent = new Intent(SydeFenAdd.this, DeviceRemoteSettingActivity.class);
					intent.putExtra("current", current1);
					intent.putExtra("pushswitch", pushswitch);
					intent.putExtra("lockdelay", lockDelayTime);
					intent.putExtra("mdswitch", MDswitch);
					intent.putExtra("emailswitch", emailSwitch);
					startActivityForResult(intent, 2);
					break;
				}
				case NO_RECOGNIZE_TLV: {
					closeRunningDialog();
					closeRunningDialog();
					new AlertDialog.Builder(SydeFenAdd.this).setTitle(R.string.device_not_support)
					.setPositiveButton(R.string.IDS_Btn_OK, 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
					break;
				}
				case PERMISSON_DENY: {
					closeRunningDialog();
					new AlertDialog.Builder(SydeFenAdd.this).setTitle(R.string.permission_deny)
					.setPositiveButton(R.string.IDS_Btn_OK, 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
					break;
				}
				case PERMISSION_DENY_2: {
					isDeviceServerSupport = false;
					Button button = (Button)findViewById(R.id.show_more_setting);
					button.setText(R.string.device_setting_deny);
					button.setClickable(false);
					break;
				}
				case SHOW_RUNNING_DIALOG: {
					int resId = (Integer)msg.obj;
					showRunningDialog(resId);
					break;
				}
				case CLOSE_RUNNING_DIALOG:
					closeRunningDialog();
					break;
				case RUN_CHANGE_PWD: {
					showRunningDialog(R.string.running_change_pwd);
					final String pwd = (String)msg.obj;
					hasChangePwdResult = false;
					new Thread() {
						public void run() {
							if (hasChangePwdResult) return;
							sendChangePwsCmd(pwd);
							if (GlobalUtil.DEBUG) Log.e(TAG, "change pwd request sent");
						}
					}.start();
					break;
				}
					case RUN_DEVICE_GET:
						isGetServerRequest = true;
						runGetDeviceServerReqThread();
						break;
					case CHANGE_PWD_ERR:
						new AlertDialog.Builder(SydeFenAdd.this).setTitle(R.string.change_pwd_err)
							.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						break;
					// newPwd comes from sendChangePwdPacket or from onActivityResult. The new
					// password is applied to the record, the form and the stored copy.
					case CHANGE_PWD_SUCC:	
						eyedevice.setPassword(newPwd);
						passworld.setText(newPwd);
						UpdateRecord(current1);
						updateDeviceInfo(eyedevice.getDeviceName());
						break;
			default:
				break;
			}
		};
	};
	
	private boolean isFromReboot = false;
	private boolean hasGetRebootResult = false;
	
	private void setIsFromReboot(boolean isFromReboot) {
		this.isFromReboot = isFromReboot;
	}
	
	private boolean getIsFromReboot() {
		return isFromReboot;
	}
	
	/**
	 * Shows the reboot button. A reboot is refused while the record is in the playing list passed
	 * in "isRuns".
	 */
	private void addRebootConfigButton() {
		Button settings_reboot_button = (Button) findViewById(R.id.settings_reboot_btn);
		settings_reboot_button.setVisibility(View.VISIBLE);
		settings_reboot_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isPlaying = false;
				if (runsDeviceName != null) {
					 for (int i = 0; i < runsDeviceName.length; i ++) {
						System.out.println("**runsDeviceName**" + runsDeviceName[i]);
						System.out.println("**current1**" + current1);
						 if (runsDeviceName[i] != null && runsDeviceName[i].equals(current1)) {
							 isPlaying = true;
							 break;
						 }
					 }
				}
				
				if (isPlaying) {
					Toast.makeText(SydeFenAdd.this,getResources().getText(R.string.deviceplaying), 
							Toast.LENGTH_SHORT).show();
				} else {
					setIsFromReboot(true);
					runSendRebootThread();
				}
			}
		});
	}
	
	/**
	 * Shows the stream-type and lock groups, which exist only for stored records, and connects
	 * them to the shared change listener.
	 */
	private void addSwitchView(){

		findViewById(R.id.picturegroup).setVisibility(View.VISIBLE);
		//picture
		findViewById(R.id.loakpasswordgroup).setVisibility(View.VISIBLE);
		//lockenable password
		
		osg = (RadioGroup)findViewById(R.id.osg);
		osm = (RadioButton) findViewById(R.id.osm);
		oss = (RadioButton) findViewById(R.id.oss);
		
		lockeableg = (RadioGroup)findViewById(R.id.lockg);
		lockenable = (RadioButton)findViewById(R.id.lockenable);
		lockdisable = (RadioButton)findViewById(R.id.lockdisable);
		
		osg.setOnCheckedChangeListener(checkedChangeListener);
		lockeableg.setOnCheckedChangeListener(checkedChangeListener);
		
		// Turning the lock off goes through onClick, which re-checks "locked" and asks for a new
		// lock password first.
		lockdisable.setOnClickListener(this);
	}
	/**
	 * One listener for several radio groups. Each checked id sets the matching switch or stream
	 * field, and the fields are only sent or saved later.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.pso:
				pushswitch = 1;
				break;
			case R.id.psc:
				pushswitch = 0;
				break;
			case R.id.mdso:
				MDswitch = 1;
				break;
			case R.id.mdsc:
				MDswitch = 0;
				break;
			case R.id.eso:
				emailSwitch = 1;
				break;
			case R.id.esc:
				emailSwitch = 0;
				break;
			case R.id.lockdisable:
				isLockEnable = 0;
				break;
			case R.id.lockenable:
				isLockEnable = 1;
				break;
			case R.id.osm:
				owspType = OWSP_StreamType.OWSP_STREAM_MAIN;
				break;
			case R.id.oss:
				owspType = OWSP_StreamType.OWSP_STREAM_SUB;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * join blocks the calling thread until makeDeviceServerRequest returns, including its whole
	 * socket read loop.
	 */
	private void runGetDeviceServerReqThread() {
		isGetServerRequest = true;
		Thread thread = new Thread() {
			public void run() {
				if (isGetServerRequest) {
					makeDeviceServerRequest();
				}
			}
		};
		thread.start();
		
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Repeats the reboot until hasGetRebootResult is set by a connect failure, an IOException, the
	 * reboot reply or the end of the stream. sendRebootCommand's return value is not used.
	 */
	private void runSendRebootThread() {
		hasGetRebootResult = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!hasGetRebootResult) {
					sendRebootCommand();
				}
			}
		}).start();
	}
	
	private boolean sendRebootCommand() {
		eyeSocket = new EyeSocket(eyedevice);
		boolean succ = eyeSocket.connect(null, 0);
		if (!succ) {
			setIsFromReboot(false);
			hasGetRebootResult = true;
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		} else {
			try {
				sendSettingUserAndPwd();
				sendRebootCommandPacket();
				readDataFromSocket();
			} catch (IOException e) {
				e.printStackTrace();
				hasGetRebootResult = true;
			}
		}
		return false;
	}
	
	private void sendRebootCommandPacket() {
		byte[] data = EyeProtocolPacker.createRebootCommandRequestPacket(m_sequence);
		m_sequence++;
		eyeSocket.write(data, 0, data.length, true);
	}
	
	/**
	 * Sets getChannel and reads until it is cleared or a read returns nothing. On end of stream it
	 * sets every result flag and posts 4 and 13, so waiting loops stop and the dialog closes.
	 */
	private void readDataFromSocket() {
		int iGetLength = 0;
		tempBuf = new byte[1448];
		getChannel = true;
		while (getChannel) {
			iGetLength = eyeSocket.read(tempBuf, 0, tempBuf.length);
				System.out.println("iGetLength:" + iGetLength);
				if (iGetLength > 0) {
					OnReceiveDataPackage(tempBuf, iGetLength);
				} else {
					Log.e("", "data = -1");
					handler.sendEmptyMessage(4);
					isGetServerRequest = false;
					hasTimeAsyncResult = true;
					hasGetRebootResult = true;
					hasServerGetResult = true;
					hasTimeAsyncResult = true;
					handler.sendEmptyMessage(13);
					getChannel = false;
					break;
				}
		}
	}
	
	private boolean hasServerGetResult = false;
	boolean isGetServerRequest = true;
	
	int pushswitch = 0;
	int MDswitch = 0;
	int emailSwitch = 0;
	/**
	 * Connects to the stored device, logs in for a settings session, asks for the server settings
	 * and reads the reply. Failures clear the pending flags and close the dialog.
	 */
	private void makeDeviceServerRequest() {
		isGetServerRequest = true;
		isOtherCmd = true;
		eyeSocket = new EyeSocket(eyedevice);
		boolean succ = eyeSocket.connect(null, 0);
		if (!succ) {
			isOtherCmd = false;
			isGetServerRequest = false;
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		} else {
			try {
				sendSettingUserAndPwd();
				sendDeviceServerReqPacket();
				readDataFromSocket();
			} catch (IOException e) {
				e.printStackTrace();
				isGetServerRequest = false;
				isOtherCmd = false;
				mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
				return;
			}
		}
	}
	
	private void sendDeviceServerReqPacket() {
		byte[] data = EyeProtocolPacker.createDeviceServerGetRequestPacket(m_sequence);
		m_sequence++;
		eyeSocket.write(data, 0, data.length, true);
		if (GlobalUtil.DEBUG) 
		Log.e(TAG,"sendDeviceServerReqPacket");
	}
	
	private  boolean isDeviceServerSupport = false;
	/**
	 * Closes the dialog, then reports permission denied or opens the settings screen. The switch
	 * values are copied and snapshotted by initPreVar, so later edits can be detected.
	 */
	private void onDeviceServerResponse (int iReadBeforeIndex) {
		TLV_V_DeviceServerGetResponse serverGetResponse = null;
		try {
			serverGetResponse = TLV_V_DeviceServerGetResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		}
		mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		if (serverGetResponse.result == Command._RESPONSECODE_PERMISSION_DENIED) {
			mHandler.sendEmptyMessage(PERMISSON_DENY);
		} else {
			isDeviceServerSupport = true;
			mHandler.sendEmptyMessage(SUPPORT_FUCTION_RESULT);
		}
			pushswitch = Integer.valueOf(serverGetResponse.push);
			MDswitch = Integer.valueOf(serverGetResponse.md);
		    emailSwitch = Integer.valueOf(serverGetResponse.email);
		    lockDelayTime = Integer.valueOf(serverGetResponse.delaytime);
		    initPreVar();
	}
	
	int oldPush;
	int oldMd ;
	int oldEm ;
	int oldLt ;
	
	/**
	 * Snapshot of the server values as received. resetOldVar restores them and changeSwitchAndSet
	 * compares against them; for example, pushswitch going from 0 to 1 makes it return true.
	 */
	private void initPreVar() {
		oldPush = pushswitch;
		oldMd = MDswitch;
		oldEm = emailSwitch;
	    oldLt = lockDelayTime;
	}

	private void resetOldVar() {
		pushswitch = oldPush;
		MDswitch = oldMd;
		emailSwitch = oldEm;
	    lockDelayTime = oldLt;
	}
	
	private boolean changeSwitchAndSet() {
		return oldPush != pushswitch
				|| oldMd != MDswitch
				|| oldEm != emailSwitch
				|| oldLt != lockDelayTime;
	}
	
	boolean isDeviceServerSet = true;
	
	/**
	 * Same connect, login and read sequence as the server request, but it sends the current switch
	 * values to the device.
	 */
	private void sendDeviceServerSetRequest() {
		isOtherCmd = true;
		eyeSocket = new EyeSocket(eyedevice);
		boolean succ = eyeSocket.connect(null, 0);
		if (!succ) {
			Toast.makeText(this, getResources().getString(R.string.setdeviceserver_failed), 
				Toast.LENGTH_SHORT).show();
			isOtherCmd = false;
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		} else {
			try {
				sendSettingUserAndPwd();
				sendDeviceServerSetReqPacket();
				readDataFromSocket();
			} catch (IOException e) {
				e.printStackTrace();
				isOtherCmd = false;
				isDeviceServerSet = false;
			}
		}
	}
	
	private void sendDeviceServerSetReqPacket() {
		byte[] data = EyeProtocolPacker.createDeviceServerSetReqPacket(pushswitch, MDswitch, emailSwitch, lockDelayTime, m_sequence+2);
		m_sequence++;
		eyeSocket.write(data, 0, data.length, true);
	}
	
	private void onDeviceServerSetResponse(int iReadBeforeIndex) {
		try {
			TLV_V_DeviceServerSetResponse.deserialize(data_Buf, iReadBeforeIndex);
			Toast.makeText(this, getResources().getString(R.string.setdeviceserver_succ), 
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}
		mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		closeSocket();
	}
	
	/**
	 * Result 1 means the password was changed and 2 means the old password was rejected. Other
	 * codes post nothing, so the dialog stays until the socket closes.
	 */
	private void onReNewPwdResponse(int iReadBeforeIndex) {
		TLV_V_RenewUserPwdResponse pwdResponse = null;
		try {
			pwdResponse = TLV_V_RenewUserPwdResponse.deserialize(data_Buf, iReadBeforeIndex);
			if (GlobalUtil.DEBUG) {
				Log.e(TAG, "change pwd response result = " + (int) pwdResponse.result);
				Log.e(TAG, "change pwd response reserve = " + (int) pwdResponse.result);
			}
			if (pwdResponse.result == 1) {
				if (GlobalUtil.DEBUG) {
					Log.e(TAG, "change pwd response result = _RESPONSECODE_SUCC " + (int) pwdResponse.result);
				}
				mHandler.sendEmptyMessage(CHANGE_PWD_SUCC);
			} else if (pwdResponse.result == 2){
				if (GlobalUtil.DEBUG) {
					Log.e(TAG, "change pwd response reserve = _RESPONSECODE_USER_PWD_ERROR " + (int) pwdResponse.result);
				}
				mHandler.sendEmptyMessage(CHANGE_PWD_ERR);				
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			closeSocket();
		}

	}
	
	/**
	 * Compares with the record's login password. An empty input matches only an empty stored
	 * password; for example, stored "" with input "" gives true, and stored "x" with input ""
	 * gives false.
	 */
	private boolean verifyDeviceLoginPwd(String pwd) {
		boolean result =  true;
		String devicePwd = eyedevice.getPassword();
		if (pwd != null && !pwd.equals("")) {
			result = devicePwd.equals(pwd);
		} else if (devicePwd != null && !devicePwd.equals("")) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Uses the per-device lock password from "sharefile_lock", falling back to the login password
	 * when none was set. It applies the same empty-input rule as verifyDeviceLoginPwd.
	 */
	private boolean verifyDeviceLockPwd(String pwd) {
		boolean result =  true;
		String devicePwd = eyedevice.getPassword();
		
		SharedPreferences prefs = getSharedPreferences("sharefile_lock", 0);
		String lockPwd = prefs.getString(eyedevice.getDeviceName(), null);
		if(lockPwd == null){
			lockPwd = devicePwd;
		}
		
		if (pwd != null && !pwd.equals("")) {
			result = lockPwd.equals(pwd);
		} else if (lockPwd != null && !lockPwd.equals("")) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * A match with the stored app-settings password also clears isLockEnable.
	 */
	private boolean verifySoftSettingPwd(String pwd) {
		boolean result = false;
		String softsetting = SoftSettingDB.getSoftsettingParams(this, "softsetting_pwd");
		if(pwd.equals(softsetting)){
			isLockEnable = 0;
			if (GlobalUtil.DEBUG) Log.e(TAG, "soft setting password verified");
			result = true;
		}
		return result;
	}
	
	private boolean saveSoftSettingPwd(String pwd){
		SoftSettingDB.saveSoftsettingPwd(this, pwd);
		return true;
	}
	private  boolean isOtherCmd = false;
	
	/**
	 * Same login choices as SendUserPass, but it opens a settings session (setting mode, mixed
	 * data) instead of a video stream. Reboot, server settings, password change and time sync all
	 * use it.
	 */
	private void sendSettingUserAndPwd() throws IOException {
		getChannelSucc = false;
		if (Version == newVersion || Version == 0) {
			if (newSend) {
				byte[][] data1 = EyeProtocolPacker.createUserPassPacketNewSend(username.getText()
						.toString(), passworld.getText().toString(), new byte[] { (byte) 0x01 },
						OWSP_StreamType.OWSP_MODE_SETTING, OWSP_StreamDataType.OWSP_MIXED_DATA, m_sequence);
				eyeSocket.write(data1[0], 0, data1[0].length, true);
				eyeSocket.write(data1[1], 0, data1[1].length, true);
				eyeSocket.write(data1[2], 0, data1[2].length, true);
				eyeSocket.write(data1[3], 0, data1[3].length, true);
			} else {
				byte[] data = EyeProtocolPacker.createUserPassPacket("",
						username.getText().toString(), passworld.getText().toString(), new byte[] { (byte) 0x01 },
						OWSP_StreamType.OWSP_MODE_SETTING, OWSP_StreamDataType.OWSP_MIXED_DATA, m_sequence);
				eyeSocket.write(data, 0, data.length, true);
			}

		} else {
			if (newSend) {
				byte[][] data1 = EyeProtocolPacker.createUserPassPacketNewSendOld(username.getText()
						.toString(), passworld.getText().toString(), (byte) 0x00,
						OWSP_StreamType.OWSP_MODE_SETTING, OWSP_StreamDataType.OWSP_MIXED_DATA, m_sequence);
				eyeSocket.write(data1[0], 0, data1[0].length, true);
				eyeSocket.write(data1[1], 0, data1[1].length, true);
				eyeSocket.write(data1[2], 0, data1[2].length, true);
				eyeSocket.write(data1[3], 0, data1[3].length, true);
			} else {
				byte[] data = EyeProtocolPacker.createUserPassPacketOld("",
						username.getText().toString(), passworld.getText().toString(), (byte) 0x00, m_sequence);
				eyeSocket.write(data, 0, data.length, true);
				m_sequence++;
			}
		}
	}
	
	RelativeLayout confirmPwdLayout;
	EditText confirmPwd;
	/**
	 * Shows the confirm-password row and turns the fields red while the confirm text differs from
	 * the new-password field.
	 */
	private void showConfirmNewPassword() {
		confirmPwdLayout = (RelativeLayout) findViewById(R.id.comfirm_password);
		if (confirmPwdLayout.getVisibility() == View.GONE) {
			confirmPwdLayout.setVisibility(View.VISIBLE);
			
		}
		confirmPwd = (EditText) findViewById(R.id.set_passworld_confirm);
		confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPwd.setSingleLine();
		confirmPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String bfPwd = ((EditText)findViewById(R.id.edit_set_new_passworld)).getText().toString();
				String cfmPwd = ((EditText)findViewById(R.id.set_passworld_confirm)).getText().toString();
				if(sameAsPwd(bfPwd, cfmPwd)){
					confirmPwd.setTextColor(Color.BLACK);
					passworld.setTextColor(Color.BLACK);
				}else{
					confirmPwd.setTextColor(Color.RED);
					passworld.setTextColor(Color.RED);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * False if either value is null; otherwise exact string equality.
	 */
	private boolean sameAsPwd(String bfPwd, String newPwd) {
		return bfPwd != null && newPwd != null 
				&& bfPwd.equals(newPwd);	
	}
	
	/**
	 * Switches the password row between changing the password, with the confirm row shown, and
	 * plain entry.
	 */
	private void showConfirmPwdView(boolean editable) {
		if (editable) {
			((TextView)findViewById(R.id.pass)).setText(getString(R.string.change_password_txt));
			((RelativeLayout)findViewById(R.id.comfirm_password)).setVisibility(View.VISIBLE);
			((EditText)findViewById(R.id.set_passworld)).addTextChangedListener(passwordTextWatch);
		} else {
			((TextView)findViewById(R.id.pass)).setText(getString(R.string.IDS_Password));
			((RelativeLayout)findViewById(R.id.comfirm_password)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.set_passworld)).removeTextChangedListener(passwordTextWatch);
		}
	}
	
	/**
	 * True when current1 is among the names passed in "isRuns", which is read only when editing.
	 */
	private boolean isDeviceRuning() {
		boolean isPlaying = false;
		System.out.println("**runsDeviceName**" + runsDeviceName);
		if (runsDeviceName != null) {
			for(int i = 0 ; i < runsDeviceName.length ; i++) {
				System.out.println("**runsDeviceName**" + runsDeviceName[i]);
				System.out.println("**current1**" + current1);
				if (runsDeviceName[i] != null && runsDeviceName[i].equals(current1)) {
					return true;
				} 
			}
		}

		return isPlaying;
	}
	/**
	 * Editing is blocked only for UID-mode records with the alarm on while alarm configuration is
	 * enabled.
	 */
	private boolean isDeviceAlarmOpen() {
		return (alarmOpen == 1 && GlobalUtil.OVSIAlarmConfig && DEVICEMODE == UIDMODE);
	}
	
	private boolean autoCloseAlarmAndPlay(){
		return false;
	}
	
	String newPwd ="";
	/**
	 * Connects to the stored device, logs in with the form's password, sends the change and reads
	 * until the reply closes the loop. Failures set hasChangePwdResult so the caller stops
	 * waiting.
	 */
	private   void sendChangePwsCmd(String newPwd) {
		isOtherCmd = true;
		eyeSocket = new EyeSocket(eyedevice);
		boolean succ = eyeSocket.connect(null, 0);
		if (!succ) {
			hasChangePwdResult = true;
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
			isOtherCmd = false;
		} else {
			try {
				sendSettingUserAndPwd();
				sendChangePwdPacket(newPwd);
				readDataFromSocket();
			} catch (IOException e) {
				e.printStackTrace();
				hasChangePwdResult = true;
				isOtherCmd = false;
			}
		}
	}
	
	/**
	 * Keeps the new password in newPwd so CHANGE_PWD_SUCC can apply it. The old password sent with
	 * it comes from the stored record, not from the form.
	 */
	private void sendChangePwdPacket(String newPwd) {
		this.newPwd = newPwd;
		String user = eyedevice.getUser();
		String oldPwd = eyedevice.getPassword();
		byte[] data;
		try {
			data = EyeProtocolPacker.createChangePwdRequestPacket(user, oldPwd, newPwd, m_sequence);
			m_sequence++;
			eyeSocket.write(data, 0, data.length, true);
			if (GlobalUtil.DEBUG) Log.e(TAG,"sendChangePwdPacket");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private TextWatcher passwordTextWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (hasIllegalChar(s.toString())) {
				Toast.makeText(SydeFenAdd.this, R.string.has_illegal_char_text,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Sends the change only when both fields match. Otherwise it warns and clears the confirm
	 * field.
	 */
	private void preChangePwdPacketAndSend() {
		EditText pwd1EditText = (EditText)findViewById(R.id.edit_set_new_passworld);
		EditText pwd2EditText = (EditText)findViewById(R.id.set_passworld_confirm);
		pwd2EditText.addTextChangedListener(passwordTextWatch);
		String pwd1 = pwd1EditText.getText().toString();
		String pwd2 = pwd2EditText.getText().toString();
		if(sameAsPwd(pwd1, pwd2)){
			sendChangePwsCmd(pwd1);
		}else{
			Toast.makeText(this, R.string.password_match_error, 
					Toast.LENGTH_SHORT).show();
			pwd2EditText.setText("");
		}
	}
	
	/**
	 * Sends the phone's local time. ZONE_OFFSET is in milliseconds and excludes daylight saving,
	 * so UTC+8 gives 28800000 / 60 / 1000 = 480 minutes. The Calendar month is 0-based, hence the
	 * +1. The microsecond field receives the millisecond remainder, 0 to 999.
	 */
	private void configTimeSync() {
		ContentResolver resolver = this.getContentResolver();
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int zone = zoneOffset /60/1000;
		int mUSec = (int)(System.currentTimeMillis() % 1000);
		
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		
		int mHour = cal.get(Calendar.HOUR_OF_DAY);
		int mMin = cal.get(Calendar.MINUTE);
		int mSec = cal.get(Calendar.SECOND);	
		int mMTime = cal.get(Calendar.MILLISECOND);
	    OWSP_DateTime dateTime = new OWSP_DateTime();
	    dateTime.m_year = mYear;
	    dateTime.m_month = (mMonth + 1);
	    dateTime.m_day = mDay;
	    dateTime.m_hour = mHour;
	    dateTime.m_minute = mMin;
	    dateTime.m_second = mSec;
	    dateTime.m_microsecond = mUSec;
	    
	    if (GlobalUtil.DEBUG) {
	    	Log.e(TAG, "zone = " + zone);
	    	Log.e(TAG, "mYear = " + mYear);
	    	Log.e(TAG, "mMonth = " + dateTime.m_month);
	    	Log.e(TAG, "mDay  = " + mDay);
	    	Log.e(TAG, "mHour  = " + mHour);
	    	Log.e(TAG, "mMin  = " + mMin);
	    	Log.e(TAG, "mSec  = " + mSec);
	    	Log.e(TAG, "mUSec  = " + mUSec);
	    }
		sendConfigTimeAync(zone, dateTime);
	}
	
	private  void sendConfigTimeAync(byte isTsTwelve, byte zone, int sec, int uSec) {
	    byte[] data = EyeProtocolPacker.createTimeSyncRequestPack(isTsTwelve, zone, sec, uSec, m_sequence);
	    m_sequence++;
		eyeSocket.write(data, 0, data.length, true);
	}
	
	private  void sendConfigTimeAync(int zone, OWSP_DateTime dateTime) {
	    byte[] data = EyeProtocolPacker.createTimeSyncRequestPack(zone, dateTime, m_sequence);
	    if (GlobalUtil.DEBUG) Log.e(TAG, "timeSync send ");
	    m_sequence++;
		eyeSocket.write(data, 0, data.length, true);
	}
	
	private boolean hasTimeAsyncResult = false;
	/**
	 * Started by handler message 18. It resets the result flag and does the connect, login and
	 * send on a worker thread.
	 */
	private void runTimeAsyncThread() {
		hasTimeAsyncResult = false;
		new Thread( new Runnable() {
			@Override
			public void run() {
				sendTimeAsyncCmd();
			}
		} ).start();
	}
	
	/**
	 * Same connect, login and read pattern as the other settings commands, with the time-sync
	 * request as the command.
	 */
	private void sendTimeAsyncCmd() {
		isOtherCmd = true;
		eyeSocket = new EyeSocket(eyedevice);
		boolean succ = eyeSocket.connect(null, 0);
		if (!succ) {
			hasTimeAsyncResult = true;
			isOtherCmd = false;
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		} else {
			try {

				sendSettingUserAndPwd();
				configTimeSync();
				readDataFromSocket();
			} catch (IOException e) {
				e.printStackTrace();
				isOtherCmd = false;
				hasTimeAsyncResult = true;
			}
		}
	}
	
	/**
	 * Result 1 means the sync succeeded. The socket is closed either way, which ends
	 * readDataFromSocket's loop.
	 */
	private void timeSyncConfiResponse(int iReadBeforeIndex) {
			TLV_T_TIMESYNRSP timeSynRsp;
			try {
				timeSynRsp = TLV_T_TIMESYNRSP.deserialize(data_Buf, iReadBeforeIndex);
				Log.i(TAG, "onTimeSync " + (int) timeSynRsp.result);
				if (timeSynRsp.result == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SydeFenAdd.this, " TimeSync Success!", 
									Toast.LENGTH_LONG).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SydeFenAdd.this, " TimeSync Fail!", 
									Toast.LENGTH_LONG).show();
						}
					});
				}
				closeSocket();
			} catch (IOException e) {
				e.printStackTrace();
				hasTimeAsyncResult = true;
			}
	}
	
	/**
	 * The device did not understand the command. The probe dialog is closed and a "not supported"
	 * dialog is shown.
	 */
	private void OnNoRecognizeResponse(int iReadBeforeIndex) {
		try {
			_TLV_V_NOTRECOGNIZE.deserialize(data_Buf, iReadBeforeIndex);
			handler.sendEmptyMessage(13);
			mHandler.sendEmptyMessage(NO_RECOGNIZE_TLV);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		}
	}
	
	private void onPermisssionDenyResponse() {
		handler.sendEmptyMessage(13);
		mHandler.sendEmptyMessage(PERMISSON_DENY);
	}
	
	
	/**
	 * Replaces any dialog and connects through DeviceInteraction with the password typed in the
	 * dialog. config_mode is set before startConnect so onAuthed knows which request to send.
	 */
	private void doDeviceSettingRequest() {
		closeRunningDialog();
		showRunningDialog(R.string.device_server_request);
		new Thread( new Runnable() {
			@Override
			public void run() {
				mInteraction = new DeviceInteraction(dataListener, eyedevice);
				mInteraction.setUserAndPwd(eyedevice.getUser(), mDeviceRemotePwd);
				config_mode = CONFIG_DEVICE_SETTING_MODE;
				mInteraction.startConnect();
			}
		}).start();	
	}
	
	/**
	 * Callbacks from DeviceInteraction on its worker thread. All UI work goes through mHandler or
	 * showToast. onAuthed sends the request chosen by config_mode, and onGetOwspData parses the
	 * server settings reply.
	 */
	DeviceInteraction.DeviceDataListener dataListener = new DeviceInteraction.DeviceDataListener() {
		@Override
		public void onPermissionDeny() {
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
			mHandler.sendEmptyMessage(PERMISSON_DENY);
		}
		
		@Override
		public void onNoRecognize(short tlvtye) {
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
			mHandler.sendEmptyMessage(NO_RECOGNIZE_TLV);
		}
		
		@Override
		public void onGetOwspData(int type, byte[] data) {
			switch (type) {
			case Command.TLV_T_DEVICESERVER_GET_RSP:
				TLV_V_DeviceServerGetResponse serverGetResponse = null;
				try {
					serverGetResponse = TLV_V_DeviceServerGetResponse.deserialize(data, 0);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
				}
				mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
					pushswitch = Integer.valueOf(serverGetResponse.push);
					MDswitch = Integer.valueOf(serverGetResponse.md);
				    emailSwitch = Integer.valueOf(serverGetResponse.email);
				    lockDelayTime = Integer.valueOf(serverGetResponse.delaytime);
				    initPreVar();
				if (serverGetResponse.result == Command._RESPONSECODE_PERMISSION_DENIED) {
					mHandler.sendEmptyMessage(PERMISSON_DENY);
				} else {
					isDeviceServerSupport = true;
					mHandler.sendEmptyMessage(SUPPORT_FUCTION_RESULT);
				}
				    mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
					mInteraction.close();
					break;
			default:
				break;
			}
		}
		
		@Override
		public void onErrorBack(int linenums) {
			mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
		}
		
		@Override
		public void onConnecting(String msg) {
			
		}
		
		@Override
		public void onConnected(String deviceName, boolean isSuccess) {
			if (!isSuccess) {
				showToast(R.string.duankai);
				mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
			}
		}
		
		@Override
		public void onAuthed(String deviceName, boolean isSuccess) {
			if (!isSuccess) {
				showToast(R.string.IDS_LoginErr);
				mHandler.sendEmptyMessage(CLOSE_RUNNING_DIALOG);
				return;
			}
			switch (config_mode) {
			case CONFIG_DEVICE_SETTING_MODE:
				TLV_V_DeviceServerGetRequest request = new TLV_V_DeviceServerGetRequest();
				try {
					byte[] data = EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_DEVICESERVER_GET_REQ, request.serialize());
					mInteraction.writeOwspProtocolDataToDevice(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case CONFIG_MULTIUSER_REQUEST_MODE:
		        //multiuser
				_TLV_V_GetUserListRequest getUserlistRequest = new _TLV_V_GetUserListRequest();
				mInteraction.writeOwspProtocolDataToDevice(getUserlistRequest.serialize());
				break;
			default:
				break;
			}
		}

	};
	
    private int config_mode = -1;
    private final int CONFIG_DEVICE_SETTING_MODE = 0;
    private final int CONFIG_MULTIUSER_REQUEST_MODE = 1;

	/**
	 * dataListener is declared above, so it is already assigned when this initializer runs.
	 * eyedevice is still null here, and doDeviceSettingRequest makes a new instance before use.
	 */
	DeviceInteraction mInteraction = new DeviceInteraction(dataListener, eyedevice);
	/**
	 * Used from DeviceInteraction callbacks, which run on a worker thread, so the toast is posted
	 * to the UI thread.
	 */
	private void showToast(final int id) {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(SydeFenAdd.this, id, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
    private boolean hasChangePwdResult = false;
    private String mDeviceRemotePwd = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_dele:
			Back();
			break;
		case R.id.norm_type:
			setDeviceMode(NORMODE);
			break;
		case R.id.uid_type:
			setDeviceMode(UIDMODE);
			break;
		// The lock stays on until the unlock-password dialog succeeds. Its OK handler switches the
		// lock off, and cancel leaves it on.
		case R.id.lockdisable:
			((RadioButton)findViewById(R.id.lockenable)).setChecked(true);
			showLockDialog(SHOW_CONFIRM_UNLKPWD_DIALOG);
			break;
		case R.id.show_more_setting:
			// show more setting
			showLockDialog(SHOW_DEVICE_SETTING_PWD_DIALOG);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the mode and shows either the UID row or the IP and port rows.
	 */
	private void setDeviceMode(int mode) {
		DEVICEMODE = mode;
		if (mode == UIDMODE ) {
			setNormalModeView(View.GONE);
			setUidModeView(View.VISIBLE);
		} else if (mode == NORMODE) {
			setNormalModeView(View.VISIBLE);
			setUidModeView(View.GONE);
		}
	}
	
	private void setUidModeView(int isVisible) {
		((RelativeLayout)findViewById(R.id.uid_layout)).setVisibility(isVisible);
	}
	
	private void setNormalModeView(int isVisible) {
		((RelativeLayout)findViewById(R.id.ip_layout)).setVisibility(isVisible);
		((RelativeLayout)findViewById(R.id.port_layout)).setVisibility(isVisible);
	}
	
	private void setAlarmViewVisiable(int isVisible) {
		((RelativeLayout)findViewById(R.id.alarmgoup)).setVisibility(View.GONE);
	}
	
	
	
	/**
	 * Builds seven sample entries, "user 0"/"pwd 0" through "user 6"/"pwd 6", and opens the user
	 * editor with them in the "users" extra.
	 */
	private void forTestMultiUser() {
		ArrayList<_TLV_V_UserPWD> usersArray = new ArrayList<_TLV_V_UserPWD>();
		for(int i = 0; i < 7; i ++) {
			_TLV_V_UserPWD user = new _TLV_V_UserPWD();
			user.username = ("user " + i).getBytes();
			user.pwd = ("pwd " + i).getBytes();
			usersArray.add(user);
		}
		Intent intent = new Intent(SydeFenAdd.this, MutilUserEditActivity.class);
		intent.putExtra("deviceName", eyedevice.getDeviceName());
		intent.putExtra("users", usersArray);
		startActivity(intent);
	}
}
