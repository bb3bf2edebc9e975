/*
 * Lets the user change remote settings of one stored door device: the push, motion and email
 * switches with a lock delay, plus time sync, reboot, login password, unlock password and the
 * multi-user list. Time sync, reboot and the switch settings go through the DeviceConfig built in
 * initData. Its callback closes the shared progress dialog and shows a toast on the UI thread.
 * Password and user-list actions open a fresh DeviceInteraction through connect, which records
 * configMode. onAuthed then sends the matching request, and onGetOwspData handles the reply. On
 * leaving, result code 2 carries whether the login password changed and the new one.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.OWSP_DateTime;
import com.sydefen.comm.DeviceConfig;
import com.sydefen.comm.DeviceInteraction;
import com.libao.encryp.Encrypt;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceRemoteSettingActivity extends Activity implements View.OnClickListener {
	private static final String TAG = DeviceRemoteSettingActivity.class.getSimpleName();
	
	/**
	 * Kept so the callbacks, which may run off the UI thread, can cast it to Activity and call
	 * runOnUiThread.
	 */
	private final Context mContext = this;
	private EyeDeviceInfo mDevice = null;

	/**
	 * Action codes for showLockDialog; codes of 3 and up are treated as password-change dialogs
	 * with a confirm field.
	 */
	private static final int SHOW_EDIT_PROMT_DIALOG = 1;
	private static final int SHOW_RE_ENTER_DIALOG = 2;
	private static final int SHOW_CHANGE_PWD_DIALOG = 3;
	private static final int SHOW_CHANGE_UNLOCKPWD_DIALOG= 4;
	/**
	 * Switch values are 1 for on and 0 for off, as written by checkedChangeListener; lockDelayTime
	 * is kept in the range 1 to 10 by the seek bar.
	 */
	private int pushswitch = 0;
	private int MDswitch = 0;
	private int emailSwitch = 0;
	private int lockDelayTime = 0;
	private SeekBar locktimeDelayBar;
	private RadioGroup pushSwitchGroup, mdSwitchGroup, emailSwitchGroup ;
	
	private RadioGroup lockeableg;
	private RadioButton lockenable,lockdisable;
	private TextView  textViewlockTime;
	private DeviceConfig mDeviceConfig;
	// values received at start, used to detect whether anything was changed
	private int  oldPush,oldMd,oldEm ,oldLt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_deviceremote_setting);
		// initView and initSwitchView must run before initData, because freshSwitchView uses the
		// radio groups, label and seek bar looked up there.
		initView();
		initSwitchView();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the password-change result and finishes before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToSydefenAdd();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		Button time_sync_btn = (Button) findViewById(R.id.time_sync);
		time_sync_btn.setOnClickListener(this);

		Button settings_reboot_btn = (Button) findViewById(R.id.settings_reboot_btn);
		settings_reboot_btn.setOnClickListener(this);
		
		Button deviceset_setbtn=(Button) findViewById(R.id.btn_deviceset_set);
		deviceset_setbtn.setOnClickListener(this);
		
		Button change_pwd_btn = (Button) findViewById(R.id.btn_chg_pwd_action);
		change_pwd_btn.setOnClickListener(this);
		
		Button cancle_set_btn = (Button) findViewById(R.id.btn_cancle);
		cancle_set_btn.setOnClickListener(this);
		
		((Button)findViewById(R.id.btn_edit_multi_user)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.btn_change_unlock_pwd)).setVisibility(View.VISIBLE);
		
		((Button)findViewById(R.id.btn_edit_multi_user)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_change_unlock_pwd)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_sync:
			showRunningDialog(R.string.running_time_async);
			// time sync
			configTimeSync();
			break;

		case R.id.settings_reboot_btn:
			showRunningDialog(R.string.device_rebooting);
			// reboot
			configDeviceReboot();
			break;

		case R.id.btn_chg_pwd_action:
			// change password
			showLockDialog(SHOW_CHANGE_PWD_DIALOG);
			break;
		case R.id.btn_cancle:
			backToSydefenAdd();
			break;
		case R.id.btn_deviceset_set:
			// When nothing differs from the values received at start, no request is sent and the
			// screen just closes.
			if (changeSwitchAndSet()) {
				showRunningDialog(R.string.device_server_request);
				configDeviceServerSet();
			} else {
				backToSydefenAdd();
			}
			break;
			
		case R.id.btn_edit_multi_user:
			showRunningDialog(R.string.str_geting_users);
			// Only opens a connection; the user-list request itself is sent from onAuthed once the
			// device accepts the login.
			connect(CONFIG_MULTIUSER_REQUEST_MODE);
			break;
		case R.id.btn_change_unlock_pwd:
			showLockDialog(SHOW_CHANGE_UNLOCKPWD_DIALOG);
			break;
		default:
			break;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		// The extra "current" is the device name, used both to look up the stored device and as
		// the displayed title.
		String recordName = intent.getStringExtra("current");

		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		
		mDevice = deviceMgr.getDeviceInfo(recordName);

		// If no device matches, mDeviceConfig stays null and the three config helpers below skip
		// their device call.
		if(null != mDevice) {
			mDeviceConfig = new DeviceConfig(callBack, mDevice);
		}

		TextView deviceName = (TextView) findViewById(R.id.device_name);
		deviceName.setText(recordName);

		pushswitch = intent.getIntExtra("pushswitch", 0);
		MDswitch = intent.getIntExtra("mdswitch", 0);
		emailSwitch = intent.getIntExtra("emailswitch", 0);
		// Lock delay defaults to 1 when the extra is absent, while the switches default to 0
		// (off).
		lockDelayTime = intent.getIntExtra("lockdelay", 1);
		
		// Snapshot taken before freshSwitchView, whose check and setProgress calls fire listeners
		// that rewrite the working values.
		oldEm=emailSwitch;
		oldLt = lockDelayTime;
		oldMd =MDswitch;
		oldPush = pushswitch;
		
		freshSwitchView();
	}
	
	private void configTimeSync() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);

		// ZONE_OFFSET is in milliseconds and excludes daylight saving; for UTC+8, 28800000 / 60 /
		// 1000 gives 480 minutes.
		int zone = zoneOffset / 60 / 1000;

		// Millisecond part of the current epoch time, 0 to 999, which is what goes into
		// m_microsecond.
		int mUSec = (int) (System.currentTimeMillis() % 1000);
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DATE);
		int mHour = cal.get(Calendar.HOUR_OF_DAY);
		int mMin = cal.get(Calendar.MINUTE);
		int mSec = cal.get(Calendar.SECOND);
		int mMSec = cal.get(Calendar.MILLISECOND);
		OWSP_DateTime dateTime = new OWSP_DateTime();
		dateTime.m_year = mYear;
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month the packet carries.
		dateTime.m_month = mMonth + 1;
		dateTime.m_day = mDay;
		dateTime.m_hour = mHour;
		dateTime.m_minute = mMin;
		dateTime.m_second = mSec;
		dateTime.m_microsecond = mUSec;

		if (GlobalUtil.DEBUG) {
			Log.e(TAG, "zone = " + zone);
			Log.e(TAG, "mYear = " + mYear);
			Log.e(TAG, "mMonth = " + (dateTime.m_month));
			Log.e(TAG, "mDay  = " + mDay);

			Log.e(TAG, "mHour  = " + mHour);
			Log.e(TAG, "mMin  = " + mMin);
			Log.e(TAG, "mSec  = " + mSec);
			Log.e(TAG, "mUSec  = " + mUSec);
		}

		if(null != mDeviceConfig) {
			mDeviceConfig.configTimeSync(zone, dateTime);
		}
	}
	
	private void configDeviceReboot() {
		if(null != mDeviceConfig) {
			mDeviceConfig.configReboot();
		}
	}
	
	private void configDeviceServerSet() {
		if(null != mDeviceConfig) {
			// All four values are sent together, even if only one of them was changed.
			mDeviceConfig.configDeviceServerSet(pushswitch, MDswitch, emailSwitch, lockDelayTime);
		}
	}

	private void backToSydefenAdd() {
		closeRunningDialog();
		Intent intent = new Intent();
		// The caller gets changePwdResult and newpwd so it can update its copy after a login
		// password change; newpwd stays "" otherwise.
		intent.putExtra("changeResult", changePwdResult);
		intent.putExtra("newpwd", newpwd);
		setResult(2, intent);
		finish();
	}
	
	private void initSwitchView(){

		locktimeDelayBar =(SeekBar) findViewById(R.id.seekBar1);
		pushSwitchGroup = (RadioGroup) findViewById(R.id.pwg);
		mdSwitchGroup = (RadioGroup) findViewById(R.id.mdsg);
		emailSwitchGroup = (RadioGroup) findViewById(R.id.esg);
		textViewlockTime = (TextView) findViewById(R.id.textViewlockTime);
		
		pushSwitchGroup.setOnCheckedChangeListener(checkedChangeListener);
		mdSwitchGroup.setOnCheckedChangeListener(checkedChangeListener);
		emailSwitchGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		// A maximum of 9 gives progress 0 to 9, which is shown and stored as 1 to 10.
		locktimeDelayBar.setMax(9);
		locktimeDelayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (textViewlockTime != null) {
					// Progress 4 shows "5".
					textViewlockTime.setText(String.valueOf(progress + 1));
				}
				// The delay is parsed back from the label, so it always equals progress + 1.
				lockDelayTime = Integer.valueOf(textViewlockTime.getText().toString());

			}
		});
	}
	
	private void freshSwitchView(){
		if(pushswitch == 1)
			((RadioGroup)findViewById(R.id.pwg)).check(R.id.pso);
		else
			((RadioGroup)findViewById(R.id.pwg)).check(R.id.psc);
		if(MDswitch == 1)
			((RadioGroup)findViewById(R.id.mdsg)).check(R.id.mdso);
		else
			((RadioGroup)findViewById(R.id.mdsg)).check(R.id.mdsc);
		if(emailSwitch == 1)
			((RadioGroup)findViewById(R.id.esg)).check(R.id.eso);
		else
			((RadioGroup)findViewById(R.id.esg)).check(R.id.esc);
		
		// A delay of 0 is displayed as 1.
		if(lockDelayTime == 0)
			textViewlockTime.setText( "1");
		else
			textViewlockTime.setText( String.valueOf(lockDelayTime) );
		
		// Maps 1 to 10 back to progress 0 to 9; a delay of 4 sets progress 3, which the listener
		// turns back into 4.
		locktimeDelayBar.setProgress( lockDelayTime -1 );
	}
	
	private boolean changeSwitchAndSet(){
		// Compares against the snapshot only, so toggling a switch and toggling it back counts as
		// unchanged.
		if(oldPush != pushswitch || oldMd !=MDswitch || oldEm!=emailSwitch || oldLt != lockDelayTime  )
			return true;
		else
			return false;
	}

	/**
	 * One listener serves all three groups; the checked button id alone tells which switch to set
	 * and to which value.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener =  new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId){
				case R.id.pso:
					pushswitch=1;
					break;
				case R.id.psc:
					pushswitch=0;
					break;
				case R.id.mdso:
					MDswitch=1;
					break;
				case R.id.mdsc:	
					MDswitch=0;
					break;
				case R.id.eso:	
					emailSwitch=1;
					break;
				case R.id.esc:
					emailSwitch=0;
					break;
			}
		}
	};
	
	private void showLockDialog(final int action) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.dialog_password, null);
		final EditText passWordText = (EditText) dialoglayout.findViewById(R.id.editText3);
		final EditText pwdConfirm = (EditText) dialoglayout.findViewById(R.id.editText3_confirm);
		// Caps both fields at 15 characters while typing.
		InputFilter[] pwdFilterArray = {new InputFilter.LengthFilter(15)};
		passWordText.setFilters(pwdFilterArray);
		pwdConfirm.setFilters(pwdFilterArray);
		
		// Actions 3 and 4 show the confirm field and flag illegal characters while typing; action
		// 1 hides the confirm field; action 2 leaves the layout as inflated.
		if (action >= SHOW_CHANGE_PWD_DIALOG) {
			((EditText) dialoglayout.findViewById(R.id.editText3_confirm)).setVisibility(View.VISIBLE);
			passWordText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (hasIllegalChar(s.toString())) {
						Toast.makeText(DeviceRemoteSettingActivity.this, R.string.has_illegal_char_text,
								Toast.LENGTH_SHORT).show();
						passWordText.setTextColor(Color.RED);
					} else {
						passWordText.setTextColor(Color.BLACK);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
		} else if (action == SHOW_EDIT_PROMT_DIALOG) {
			((EditText) dialoglayout.findViewById(R.id.editText3_confirm)).setVisibility(View.GONE);
		}
		
		// Added for every action: while the two fields differ, both turn red, and they return to
		// black once they match.
		pwdConfirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				String bfPwd = passWordText.getText().toString();
				String cfmPwd = pwdConfirm.getText().toString();
				if (!sameAsPwd(bfPwd, cfmPwd)) {
					pwdConfirm.setTextColor(Color.RED);
					passWordText.setTextColor(Color.RED);
				} else {
					pwdConfirm.setTextColor(Color.BLACK);
					passWordText.setTextColor(Color.BLACK);
				}
			}
		});
		
		passWordText.setSingleLine(true);
		passWordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The title is chosen per action; action 1 keeps the generic password hint.
		int resId = R.string.edit_pwd_hint;
		if (action == SHOW_CHANGE_PWD_DIALOG) {
			resId = R.string.edit_new_pwd_hint;
		} else if (action == SHOW_RE_ENTER_DIALOG) {
			resId = R.string.err_password_hint;
		}else if(action == SHOW_CHANGE_UNLOCKPWD_DIALOG){
			resId = R.string.str_dialog_change_unlockpwd;
		}

		new AlertDialog.Builder(this).setView(dialoglayout).setTitle(resId)
				.setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only actions 3 and 4 do anything on OK; for actions 1 and 2 the dialog
						// just closes.
						if (action >= SHOW_CHANGE_PWD_DIALOG) {
							String pwd1 = passWordText.getText().toString();
							String pwd2 = pwdConfirm.getText().toString();
							// On any rejected input the dialog closes and showLockDialog opens a
							// new one with empty fields for the same action.
							if (hasIllegalChar(pwd1)) {
								Toast.makeText(DeviceRemoteSettingActivity.this, R.string.has_illegal_char_text,
										Toast.LENGTH_SHORT).show();
								showLockDialog(action);
							} else if (pwd1.length() > 16) {
								Toast.makeText(DeviceRemoteSettingActivity.this, R.string.pwd_length_err,
										Toast.LENGTH_SHORT).show();
								showLockDialog(action);
							} else if (sameAsPwd(pwd1, pwd2)) {
								dialog.dismiss();
								showRunningDialog(R.string.running_change_pwd);
								if(action == SHOW_CHANGE_PWD_DIALOG){
									newpwd = pwd1;
									connect(CONFIG_CHANGE_LOGIN_PWD);
								}else if(action == SHOW_CHANGE_UNLOCKPWD_DIALOG){
									newLockPwd = pwd1;
									connect(CONFIG_CHANGE_LOCK_PWD);
								}
							} else {
								Toast.makeText(DeviceRemoteSettingActivity.this, R.string.password_match_error,
										Toast.LENGTH_SHORT).show();
								showLockDialog(action);
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(true).create().show();
	}
	
	private boolean hasIllegalChar(String s) {
		// True if any character is not an ASCII letter or digit; "abc_1" is true because of '_',
		// and an empty string is false.
		String p = "[^A-Za-z0-9]";
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(s.toString().toLowerCase());
		return matcher.find();
	}
	
	private boolean sameAsPwd(String bfPwd, String newPwd) {
		// A null on either side counts as a mismatch.
		return bfPwd != null && newPwd != null && bfPwd.equals(newPwd);
	}
	
	private void showRunningDialog(int resId) {
		// A new dialog is created only when none is held, so a second request while one is showing
		// keeps the first title.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(resId);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
	private void closeRunningDialog() {
		// The field is reset to null after dismissing, so the next showRunningDialog builds a new
		// dialog.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Serves DeviceConfig replies and, through mDataListener, DeviceInteraction replies too; each
	 * handler switches to the UI thread before touching views.
	 */
	private DeviceConfig.DeviceConfigCallBack  callBack = 
			new DeviceConfig.DeviceConfigCallBack() {
				
				@Override
				public void onErrorBack(int code) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
						}
					});
				}
				
				@Override
				public void onNoRecognize(short type) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
						}
					});
				}
				
				@Override
				public void onTimeSync(short data) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
							Log.i(TAG, "onTimeSync " + data);
							
							// A reply value of 0x01 means success in every handler here.
							if(data == 0x01) {
								Toast.makeText(mContext, R.string.time_sync_succ, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, R.string.time_sync_err, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
				
				@Override
				public void onDeviceReboot(int data) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
							Log.i(TAG, "onTimeSync " + data);
							
							if(data == 0x01) {
								Toast.makeText(mContext, R.string.reboot_prompt, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, " TimeSync Fail!", Toast.LENGTH_LONG).show();
							}
						}
					});
				}

				@Override
				public void onDeviceChangePwd(int data) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
							Log.i(TAG, "onTimeSync " + data);
							
							if(data == 0x01) {
								Toast.makeText(mContext, R.string.change_pwd_suc, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, R.string.change_pwd_err, Toast.LENGTH_LONG).show();
							}
							
							// On success the device record is updated and saved under its name, so
							// later logins use the new password, and changePwdResult is returned
							// on exit.
							if (data == 0x01) {
								changePwdResult = true;
								EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();				
								assert(deviceMgr.isLoaded());
								mDevice.setPassword(newpwd);
								deviceMgr.saveStore(mDevice.getDeviceName());
								deviceMgr.updataDeviceList();
							}
						}
					});
				}

				@Override
				public void onDeviceSetRequest(int data) {
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							closeRunningDialog();
							Log.i(TAG, "server set  " + data);
							
							if(data == 0x01) {
								Toast.makeText(mContext, R.string.setdeviceserver_succ, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, R.string.setdeviceserver_failed, Toast.LENGTH_LONG).show();
							}
						}
					});
				}

				@Override
				public void onPermissionDeny() {
					closeRunningDialog();
					((Activity)mContext).runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, R.string.permission_deny, Toast.LENGTH_LONG).show();
						}
					});
				}
			};

	private String newpwd = "";
	private boolean changePwdResult = false;
	private ProgressDialog mProgressDialog = null;
	DeviceInteraction mDeviceInteraction = null; 
	/**
	 * Builds an interaction without setting the device or starting it; connect creates and starts
	 * its own instance.
	 */
	private void prepareDeviceInteraction() {
		mDeviceInteraction = new DeviceInteraction(mDataListener, mDevice);
	}
	
	/**
	 * Receives events from connections opened by connect; error and permission events are passed
	 * on to callBack.
	 */
	DeviceInteraction.DeviceDataListener mDataListener = new DeviceInteraction.DeviceDataListener() {
		
		@Override
		public void onErrorBack(int code) {
			callBack.onErrorBack(code);
		}
		
		@Override
		public void onNoRecognize(short type) {
			callBack.onNoRecognize(type);
		}

		@Override
		public void onPermissionDeny() {
			callBack.onPermissionDeny();
		}
		
		@Override
		public void onGetOwspData(int type, byte[] result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeRunningDialog();
				}
			});
			// The reply type picks the response parser; other types only close the progress
			// dialog.
			switch (type) {
			case Command.TLV_T_RENEW_PASSWORD_RSP:
				try {
					// The result value goes to onDeviceChangePwd, so this path saves the password
					// the same way as a DeviceConfig reply.
					TLV_V_RenewUserPwdResponse pwdresponse=TLV_V_RenewUserPwdResponse.deserialize(result, 0);
					callBack.onDeviceChangePwd(pwdresponse.result);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
				
			case Command.TLV_T_GET_USERLIST_RSP:
				TLV_V_GetUserListResponse getUserListReponse = TLV_V_GetUserListResponse.deserialize(result, 0);
				ArrayList<_TLV_V_UserPWD> usersArray = new ArrayList<_TLV_V_UserPWD>();
				for(_TLV_V_UserPWD user : getUserListReponse.users){
					Log.d(TAG, "name = " +user.strusername );
					// Entries with an empty user name are dropped before the list is handed on.
					if(!user.strusername.equals("") && user.strusername.length() !=0  )
						usersArray.add(user);
				}

				closeRunningDialog();
				// The editor gets the device name and the filtered users; this connection is
				// closed after the editor starts.
				Intent intent = new Intent(DeviceRemoteSettingActivity.this, MutilUserEditActivity.class);
				intent.putExtra("deviceName",mDevice.getDeviceName());
				intent.putExtra("users", usersArray);
				startActivity(intent);
				mDeviceInteraction.close();
				break;
				
			case Command.TLV_T_RENEW_UNLOCKPWD_RSP:
				TLV_V_RenewUnlockPWDResponse reLockresponse = TLV_V_RenewUnlockPWDResponse.deserialize(result, 0);
				if(null != reLockresponse){
					// A result of 1 means the device accepted the change; the new unlock password
					// is then stored so it becomes the old one for the next change.
					if( reLockresponse.result==1 ){
						//成功后保存
						saveDeviceLockPwd(newLockPwd);
						showToast(getResources().getString(R.string.str_modify_lockpwd_suc));
					}else{
						//失败
						showToast(getResources().getString(R.string.str_modify_lockpwd_fail));
					}
				}
				// This connection serves a single request, so it is closed once the reply is
				// handled.
				mDeviceInteraction.close();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onConnecting(String name) {
		}
		
		@Override
		public void onConnected(String name, boolean isConneted) {
			// A lost connection closes the pending progress dialog and reports the disconnect.
			if(!isConneted) {
				closeRunningDialog();
				ToastUtils.showToastShort(mContext, R.string.duankai);
			}
		}
		
		@Override
		public void onAuthed(String name, boolean isAuthed) {
			if(isAuthed){
				// configMode, set by connect before connecting, decides which request is sent
				// after login.
				switch (configMode) {
					case CONFIG_CHANGE_LOCK_PWD:
						doChangeUnlockPwd();
						break;
					case CONFIG_MULTIUSER_REQUEST_MODE:
						_TLV_V_GetUserListRequest request = new _TLV_V_GetUserListRequest();
						try {
							byte[] dp = EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_GET_USERLIST_REQ, request.serialize());
							mDeviceInteraction.writeOwspProtocolDataToDevice(dp);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case CONFIG_CHANGE_LOGIN_PWD:
						try {
							// The old password is the stored device password, and the new one is
							// the value confirmed in the dialog.
							byte[] dp = EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_RENEW_PASSWORD_REQ, writeChangeDevicePwd(mDevice.getUser(), mDevice.getPassword(), newpwd));
							mDeviceInteraction.writeOwspProtocolDataToDevice(dp);
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
				}
			}else{
				// A failed login closes the progress dialog and shows the login error.
				showToast(getResources().getString(R.string.IDS_LoginErr));
			}
		}
	};

	/** New unlock password, saved once the device confirms the change */
	private String newLockPwd = null;
	/**
	 * Stays -1 until connect sets it; with -1 onAuthed sends nothing.
	 */
	private int configMode = -1;
	private final int CONFIG_CHANGE_LOCK_PWD = 0;
	private final int CONFIG_MULTIUSER_REQUEST_MODE = 1;
	private final int CONFIG_CHANGE_LOGIN_PWD = 2;
	/**
	 * Copies each string's bytes into the request's fixed-size fields and encrypts both password
	 * fields before serializing. Returns null if serializing fails.
	 */
	private byte[] writeChangeDevicePwd(String name, String oldpwd, String newPwd) {
		TLV_V_RenewUserPwdRequest pwdReq=new TLV_V_RenewUserPwdRequest();
		byte[] temp = name.getBytes();
		// Bytes beyond the field size are cut off; with a 5-byte name and a larger field, bytes 0
		// to 4 are copied and byte 5 is set to 0. A string that fills the field gets no
		// terminating 0.
		int length = Math.min(temp.length, pwdReq.name.length);
		for (int i = 0; i < length; i++) {
			pwdReq.name[i] = temp[i];
		}
		if (length < pwdReq.name.length) {
			pwdReq.name[length] = 0;
		}
		temp = oldpwd.getBytes();
		length = Math.min(temp.length, pwdReq.oldpwd.length);
		for (int i = 0; i < length; i++) {
			pwdReq.oldpwd[i] = temp[i];
		}
		if (length < pwdReq.oldpwd.length) {
			pwdReq.oldpwd[length] = 0;
		}
		// Encrypt.EncrypKey receives the whole field, its size, the number of bytes actually used
		// and a fixed key, and its output replaces the field.
		pwdReq.oldpwd=Encrypt.EncrypKey(pwdReq.oldpwd, pwdReq.oldpwd.length, length, "EXAMPLE_KEY".getBytes());
		temp = newPwd.getBytes();
		length = Math.min(temp.length, pwdReq.newpwd.length);
		for (int i = 0; i < length; i++) {
			pwdReq.newpwd[i] = temp[i];
		}
		if (length < pwdReq.newpwd.length) {
			pwdReq.newpwd[length] = 0;
		}
		pwdReq.newpwd = Encrypt.EncrypKey(pwdReq.newpwd, pwdReq.newpwd.length, length, "EXAMPLE_KEY".getBytes()) ;
		try {
			return pwdReq.serialize();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void doChangeUnlockPwd() {
		// The old unlock password comes from preferences, or from the login password if none was
		// saved yet.
		_TLV_V_RenewUnlockPWDRequest  request = new _TLV_V_RenewUnlockPWDRequest( getDeviceLockPwd(), newLockPwd);
		try {
			byte[] data = EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_RENEW_UNLOCKPWD_REQ, request.serialize());
			mDeviceInteraction.writeOwspProtocolDataToDevice(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 获取门锁当前密码*/
	private String getDeviceLockPwd(){
		// Unlock passwords are kept in the private "sharefile_lock" preferences, keyed by device
		// name.
		SharedPreferences prefs = getSharedPreferences("sharefile_lock", 0);
		String lockPwd  = prefs.getString(mDevice.getDeviceName(), null);
		if(null == lockPwd){
			lockPwd = mDevice.getPassword();
		}
		return lockPwd;
	}
	
	/** 保存门锁当前密码*/
	private void saveDeviceLockPwd(String lockPwd) {
		SharedPreferences.Editor editor = getSharedPreferences("sharefile_lock", 0).edit();
		editor.putString(mDevice.getDeviceName(), lockPwd);
		// commit writes synchronously, so the value is stored before the success toast shows.
		editor.commit();
	}
	
	private void showEditMultiUserDialog() {
		Intent intent = new Intent(this, MutilUserEditActivity.class);
		// Passes the device object itself, whereas the user-list reply path passes the device name
		// and the user list.
		intent.putExtra("device", mDevice);
		startActivity(intent);
	}
	
	private void showToast(final String msg){
		// Posts to the UI thread so the listener can call it from its own thread; it also closes
		// the progress dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeRunningDialog();
				Toast.makeText(DeviceRemoteSettingActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	private void connect(int configMode) {
		// A new interaction is made for every action, and each reply handler closes its own.
		mDeviceInteraction = new DeviceInteraction(mDataListener, mDevice);
		mDeviceInteraction.setDevice(mDevice);
		// Must be set before startConnect so that onAuthed sees the mode for this connection.
		this.configMode = configMode;
		mDeviceInteraction.startConnect();
	}
}
