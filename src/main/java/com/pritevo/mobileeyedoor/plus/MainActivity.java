/*
 * Runs the main screen of a camera viewer app: a multi-view video panel (AllViewSet), a tab strip,
 * and a two-page pager holding the device/PTZ frame and an optional press-to-talk page. Tab
 * clicks, PTZ presses, dialogs and touch events become calls on the panel's focused view, such as
 * play, stop, talk, audio, record, lock and remote control. The panel, the status updater, the
 * device manager and the alarm listener call back into this activity. Those callbacks rebuild the
 * device and channel list through refreshFrameShowPTZ and reset the tab buttons. The first time
 * the window gains focus, a one-time setup loads devices, registers listeners and may start an
 * alarm source.
 */
package com.pritevo.mobileeyedoor.plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.EyeFrameQueue;
import com.gooclinet.adapter.SoftSettingDB;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.UpdataStatus;
import com.mediatek.elian.SmartLinkPromtActivity;
import com.scott.crash.CrashHandler;
import com.testService.ConnectionChangeReceiver;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.Setting;
import common.setting.SoftInfo;
import common.util.Log;
import common.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import view.ui.allview.AllViewSet;
import view.ui.maintab.MainTab_scrolTab;
import view.ui.ptz.frameshow_ptz.FrameShowPTZ;
import view.ui.ptz.frameshow_ptz.OnFrameShowPTZListener;

/**
 * Implements the callback interfaces of the panel, the status updater, the alarm listener, the
 * crash handler and the device manager, so one instance receives all of their events. It also
 * serves as the click listener for the pager page buttons.
 */
public class MainActivity extends Activity implements UpdataStatus.OnStatusCallBack, AllViewSet.viewCallBack, AlarmListener.AlarmCallBack, CrashHandler.ERRORCallBack, EyeDeviceManager.DeviceManagerCallBack, View.OnClickListener{
	/**
	 * Holds the LAN search dialog from the most recent addLanSearchDialog call, so regaining
	 * window focus can refresh its list.
	 */
	AddDeviceDialog addDialog;
	/**
	 * Found in initView after initLayout has run, so it is still null while initLayout and
	 * initPressTalkView execute.
	 */
	AllViewSet mPadView;
	/**
	 * Pager pages in fixed order. VIEW_LOCK and VIEW_PPT index into this list.
	 */
	private List<View> mViewLists = new ArrayList<View>();

	private ViewPagerAdapter mAdapter;
	private RelativeLayout mPressTalkView;
	private RelativeLayout mPtzView;
	private MyViewPager mViewPager;
	private CheckBox mPPTButton;
	private Context mContext;
	private FrameShowPTZ frameShowPTZ;
	

	/**
	 * Set on the first window focus so the device load and listener registration in
	 * onWindowFocusChanged happen once per activity instance.
	 */
	private boolean hasInit;
	/**
	 * Assigned only in initPressTalkView, so it stays null when GlobalUtil.SHOWPTTVIEW is false.
	 * Some callers check for null before using it.
	 */
	private CheckBox mCbCloseVideo;

	private Button mLeftIcon;
	private Button mRightIcon;

	private MainTab_scrolTab mainTab_scrollTab;

	/**
	 * Codes passed to onPadViewButtonClick. An id with no branch there, such as ButtonSetting2,
	 * does nothing.
	 */
	public class ButtonId {
		public static final int ButtonHelp = 1;
		public static final int ButtonSetting2 = 2;
		public static final int ButtonSetting = 3;
		public static final int ButtonSetting3 = 4;
	}

	/**
	 * Registered on the tab strip in initButton. The index is the tab position, and unknown
	 * indexes are ignored.
	 */
	private MainTab_scrolTab.OnMainTab_FlipTabTabClickListener onMainTab_FlipTabTabClickListener = new MainTab_scrolTab.OnMainTab_FlipTabTabClickListener() {
		@Override
		public void onTabClick(int index) {
			switch (index) {
			case 0:
				Settings();
				break;
			case 1:
				// Locking needs a playing focused view. For a device whose lockable value is 0,
				// the password saved under the trimmed device id in "sharefile_lock" is sent, or
				// the device password if none is saved. Any other lockable value asks the user
				// instead.
				if (mPadView.isRunningFC()) {
					SourceIdent indet = mPadView.getFocusePlayIndet();
					String Did = indet.getRecordName();
					EyeDeviceManager deviceMgr = EyeDeviceManager
							.getInstance();
					assert (deviceMgr.isLoaded());
					EyeDeviceInfo eyeDevice = deviceMgr
							.getDeviceInfo(Did);
					if (eyeDevice != null) {
						if (eyeDevice.getLockable() == 0) {
							SharedPreferences settings = getSharedPreferences(
									"sharefile_lock", Activity.MODE_PRIVATE);
							String password = settings.getString(Did.trim(),
									null);
							if (password == null) {
								password = eyeDevice.getPassword();
							}
							mPadView.remoteLock(password, 1);
						} else {
							showLockDialog(1);
						}
					}
				}
				break;
			case 2:
				goToDefineActivity(FileManagerActivity.class);
				break;
			case 3:
				mPadView.saveFoceImage();
				break;
			case 4:
				boolean isRecord = mPadView.saveFoceRecord();
				mainTab_scrollTab.setRecorded(isRecord ? false : true);
				break;
			case 5:
				// Requests the opposite of the current audio state. The tab then receives the
				// negation of the state returned by setFoceAudio.
				boolean isAudio = mPadView.getFoceAudio() ? false : true;
				isAudio = mPadView.setFoceAudio(isAudio);
				mainTab_scrollTab.setSounded(isAudio ? false : true);
				break;
			case 6:
				// isTalk and isAudio start as the inverse of the current states, meaning the
				// states being requested. Example: with talk and audio both off, both start true.
				boolean isTalk = mPadView.getFoceTalk() ? false : true;
				isAudio = mPadView.getFoceAudio() ? false : true;
				// When nothing is playing in focus, the pager returns to the lock page and the tab
				// shows audio off and talk on.
				if (!mPadView.isRunningFC()) {
					if (mViewPager.getCurrentItem() == VIEW_PPT) {
						mViewPager.setCurrentItem(VIEW_LOCK);
					}
					updateAudioAndTalkButtonStatus(false, true);
				} else {
					if (GlobalUtil.SHOWPTTVIEW) {
						// On the lock page while talk is already on (isTalk false), the first
						// press only opens the talk page and syncs the close-video box. The break
						// skips the button update below.
						if (mViewPager.getCurrentItem() == VIEW_LOCK && !isTalk) {
							mViewPager.setCurrentItem(VIEW_PPT);
							boolean isClose = mPadView.getFocusViewHasCloseVideoStream();
							mCbCloseVideo.setChecked(isClose);
							updateAudioAndTalkButtonStatus(isAudio ? false : true, isTalk);
							break;
						} else {
							isTalk = mPadView.setFoceTalk(isTalk);
							// When audio is currently off, audio follows the new talk state.
							// Otherwise isAudio is flipped back to true.
							if (isAudio) {
								isAudio = mPadView.setFoceAudio(isTalk);
							} else {
								isAudio = isAudio ? false : true;
							}
							if (isTalk) {
								mViewPager.setCurrentItem(VIEW_PPT);
							} else {
								// Turning talk off returns to the lock page, turns audio off and
								// reopens a closed video stream.
								GlobalUtil.PTT = true;
								mViewPager.setCurrentItem(VIEW_LOCK);
								isAudio = mPadView.setFoceAudio(isTalk);
								if (mPadView.getFocusViewHasCloseVideoStream()) {
									mPadView.closeVideoStream(false);
									mCbCloseVideo.setChecked(false);
								}
							}
						}
					} else {
						// Without a press-to-talk page, audio simply follows the talk state.
						isTalk = mPadView.setFoceTalk(isTalk);
						isAudio = mPadView.setFoceAudio(isTalk);
					}
					updateAudioAndTalkButtonStatus(isAudio,isTalk ? false : true);
				}
				break;
			case 7:
				onPadViewButtonClick(ButtonId.ButtonSetting3);
				break;
			case 8:
				goToDefineActivity(SoftSetting.class);
				break;
			case 9:
				onPadViewButtonClick(ButtonId.ButtonHelp);
				break;
			case 10:
				// Toggles the "more" tabs on the tab strip and the PTZ frame together. Tab 1 is
				// hidden only when the more tabs are being opened.
				boolean isMore = frameShowPTZ.isMoreTabShow();
				if (!isMore) {
					mainTab_scrollTab.goneView(1);
				}
				mainTab_scrollTab.showMoreTab(!isMore);
				frameShowPTZ.showMoreTab(!isMore);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Registered on the PTZ frame in initLayout. It uses a shorter index map than the tab strip
	 * listener and reaches the same activities.
	 */
	private MainTab_scrolTab.OnMainTab_FlipTabTabClickListener onMainTab_FlipTabTabClickListener2 = new MainTab_scrolTab.OnMainTab_FlipTabTabClickListener() {
		@Override
		public void onTabClick(int index) {
			switch (index) {
			case 0:
				Settings();
				break;
			case 1:
				goToDefineActivity(FileManagerActivity.class);
				break;
			case 2:
				onPadViewButtonClick(ButtonId.ButtonSetting3);
				break;
			case 3:
				goToDefineActivity(SoftSetting.class);
				break;
			case 4:
				onPadViewButtonClick(ButtonId.ButtonHelp);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Every press handler starts a remote command only while the focused view is playing. Every
	 * release handler always sends remoteControlStop, even when no press started anything.
	 */
	private OnFrameShowPTZListener onPTZListener = new OnFrameShowPTZListener() {

		@Override
		public void ptz_up_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_up_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.DirectUp);
			}
		}

		@Override
		public void ptz_smaller_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_smaller_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.ZoomOut);
			}
		}

		@Override
		public void ptz_right_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_right_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.DirectRight);
			}
		}

		@Override
		public void ptz_lighten_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_lighten_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.FocusInc);
			}
		}

		@Override
		public void ptz_left_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_left_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.DirectLeft);
			}
		}

		@Override
		public void ptz_irisSmaller_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_irisSmaller_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.ApertureInc);
			}
		}

		@Override
		public void ptz_irisBigger_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_irisBigger_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.ApertureDec);
			}
		}

		@Override
		public void ptz_down_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_down_press() {
			
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.DirectDown);
			}
		}

		@Override
		public void ptz_darken_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_darken_press() {
			
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.FocusDec);
			}
		}

		@Override
		public void ptz_bigger_release() {
			mPadView.remoteControlStop();
		}

		@Override
		public void ptz_bigger_press() {
			if (mPadView.isRunningFC()) {
				mPadView.remoteControlStart(EyeRemoteCommand.ZoomIn);
			}
		}

		@Override
		public void add_device_click() {
			addDevice();
		}

		// Hides tabs 1 and 10 and shows the PTZ controls before checking the index. An index past
		// the device list returns after those view changes.
		@Override
		public void device_click(int deviceIndex, boolean isCheck) {
			mainTab_scrollTab.goneView(1);
			mainTab_scrollTab.goneView(10);
			frameShowPTZ.showPTZ();
			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			assert(deviceMgr.isLoaded());
			LinkedList<EyeDeviceInfo> devices = deviceMgr.findAllAtList();
			if(devices==null||deviceIndex>=devices.size()) {
				return ;
			}
			frameShowPTZ.selectDevice(deviceIndex);
			refreshFrameShowPTZ();
		}

		@Override
		public void channel_click(String Did, int channel, int type,boolean isStop) {
			// Stopping a channel also sets the global PTT flag. Playing a channel unchecks the
			// close-video box so it matches the freshly opened stream.
			if(isStop) {
				mPadView.stop(Did,channel);
				GlobalUtil.PTT = true;
			}else {
				mPadView.play(Did,channel, type,false);
				if(mCbCloseVideo!=null){
					mCbCloseVideo.setChecked(false);
				}
			}
			refreshFrameShowPTZ();
		}

		// Lock (0) and unlock (1) prompts appear only when the focused view is playing.
		@Override
		public void ptz_lock_release() {
			if (mPadView.isRunningFC()) {
				showLockDialog(0);
			}

		}

		@Override
		public void ptz_unlock_release() {
			if (mPadView.isRunningFC()) {
				showLockDialog(1);
			}
		}
	};

	/**
	 * Pager page indexes, matching the order in which initLayout fills mViewLists.
	 */
	private static final int VIEW_LOCK = 0;
	private static final int VIEW_PPT = 1;
	/**
	 * Message codes handled by handler.
	 */
	private static final int START_TALK = 101;
	private static final int FINISH_APP = 102;
	private static final int START_AUDIO = 103;
	private static final int CLOSE_PLAY = 104;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = this;
		// Uncaught exceptions on any thread go to a CrashHandler given this activity, which
		// implements its ERRORCallBack through error().
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.activity_main);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Keeps the screen on while this activity's window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		// initButton must run first, because initLayout sets the tab strip's visibility.
		initButton();
		initLayout();
		mPadView = (AllViewSet) findViewById(R.id.view_set);
		mPadView.init(this);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Uses the display rotation instead of the configuration orientation. At 90 or 270 degrees
		// only the video panel stays visible.
		if (display.getOrientation() == Surface.ROTATION_90 || display.getOrientation() == Surface.ROTATION_270) {
			frameShowPTZ.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			mainTab_scrollTab.setVisibility(View.GONE);
			mPadView.setVisibility(View.VISIBLE);
		}
	}
	private void initButton() {
		mainTab_scrollTab = (MainTab_scrolTab) findViewById(R.id.maintab_fliptab_padui_style2);
		mainTab_scrollTab.setOnMainTab_FlipTabTabClickListener(onMainTab_FlipTabTabClickListener);
	}
	private void initLayout() {
		// Inflated with no parent. The pager adapter adds this page later.
		mPtzView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_framelayout_main, null);
		frameShowPTZ = (FrameShowPTZ) mPtzView.findViewById(R.id.frame_show_ptz);
		mRightIcon = (Button)mPtzView.findViewById(R.id.right_icon);
		mRightIcon.setOnClickListener(this);
		frameShowPTZ.setOnFrameShowCtrlListener(onPTZListener);
		frameShowPTZ.setOnMainTab_FlipTabTabClickListener(onMainTab_FlipTabTabClickListener2);
		
		// Orientations other than portrait and landscape leave the layout's default visibility.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainTab_scrollTab.setVisibility(View.VISIBLE);
			frameShowPTZ.setVisibility(View.VISIBLE);
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainTab_scrollTab.setVisibility(View.GONE);
			frameShowPTZ.setVisibility(View.GONE);
		}
		// Page order is fixed. Index 0 is the layout holding the PTZ frame and index 1 is the
		// press-talk view, which exists only when SHOWPTTVIEW is set. VIEW_LOCK and VIEW_PPT rely on
		// this order.
		mViewLists.add(mPtzView);
		
		if (GlobalUtil.SHOWPTTVIEW) {
			mPressTalkView = (RelativeLayout) getLayoutInflater().inflate(R.layout.press_view, null);
			initPressTalkView();
			mViewLists.add(mPressTalkView);
		}

		mViewPager = (MyViewPager) findViewById(R.id.midle);
		// The adapter receives the page list built above, so one page exists when SHOWPTTVIEW is
		// false and two when it is true.
		mAdapter = new ViewPagerAdapter(mViewLists);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// VIEW_PPT exists only when mPressTalkView was inflated, so it is non-null here.
				// Bit 1 of the device type decides whether the device volume buttons show.
				// Example: type 6 (binary 110) gives 1 and shows them, while type 5 (binary 101)
				// gives 0 and hides them.
				if(position==VIEW_PPT) {
					if(mPadView!=null&&mPadView.isRunningFC()) {
						EyeDeviceManager deviceManager = EyeDeviceManager.getInstance();
						EyeDeviceInfo device = deviceManager.getDeviceInfo(mPadView.getFocusePlayIndet().getRecordName());
						int deviceType = device.getDeviceType();
						boolean isSupport = (1== ((deviceType>>1) & 1));
						if(!isSupport) {
							mPressTalkView.findViewById(R.id.btn_device_voice_add).setVisibility(View.GONE);
							mPressTalkView.findViewById(R.id.btn_device_voice_des).setVisibility(View.GONE);
						}else {
							mPressTalkView.findViewById(R.id.btn_device_voice_add).setVisibility(View.VISIBLE);
							mPressTalkView.findViewById(R.id.btn_device_voice_des).setVisibility(View.VISIBLE);
						}
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * The tab strip shows the flags exactly as passed. Callers pass values already inverted where
	 * needed.
	 */
	private void updateAudioAndTalkButtonStatus(boolean isAudio, boolean isTalk) {
		mainTab_scrollTab.setSounded(isAudio);
		mainTab_scrollTab.setTalked(isTalk);
	}

	/**
	 * Action 0 locks and 1 unlocks. The action picks the title, the empty-input toast and the
	 * command sent by remoteLock.
	 */
	private void showLockDialog(final int action) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = factory.inflate(R.layout.dialog_password, null);
		final EditText passWordText = (EditText) dialoglayout.findViewById(R.id.editText3);
		passWordText.setSingleLine(true);
		passWordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new AlertDialog.Builder(this).setView(dialoglayout).setTitle(action == 0 ? R.string.lock_password : R.string.unlock_password).setPositiveButton(R.string.IDS_Sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String passWord = passWordText.getText().toString();
				// Only a completely empty entry is rejected, and whitespace is sent as typed. The
				// dialog is opened again so the user can retry.
				if (passWord.equals("")) {
					Toast.makeText(MainActivity.this,action == 0 ? R.string.lock_password_null : R.string.unlock_password_null, Toast.LENGTH_SHORT).show();
					showLockDialog(action);
				} else {
					dialog.dismiss();
					mPadView.remoteLock(passWord, action);
				}
			}

		}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(true).create().show();
	}

	private void Settings() {
		this.onPadViewButtonClick(ButtonId.ButtonSetting);
	}
	
	/**
	 * Both ListActivity branches use request code 1. The result comes back in onActivityResult,
	 * which does not check the code.
	 */
	public void onPadViewButtonClick(int id) {
		if (id == ButtonId.ButtonHelp) {
			goToDefineActivity(HelpAndFeedbackActivity.class);
		} else if (id == ButtonId.ButtonSetting) {
			Intent intent = new Intent(this, ListActivity.class);
			intent.putExtra("comefrom", 3);
			// Builds a parallel array of record names for slots that are running, with null for
			// idle or empty slots. Example: idents [A, null, B] with runs [true, false, false]
			// gives ["A", null, null]. isRuns must be at least as long as idents.
			boolean[] isRuns = this.mPadView.getAllRun();
			SourceIdent[] idents = this.mPadView.getAllIdent();
			String[] viewIds = new String[idents.length];
			for (int i = 0; i < idents.length; i++) {
				if (idents[i] != null && isRuns[i]) {
					viewIds[i] = idents[i].getRecordName();
				}
			}
			intent.putExtra("isRuns", viewIds);
			startActivityForResult(intent, 1);
		} else if (id == ButtonId.ButtonSetting3) {
			Intent intent = new Intent(this, ListActivity.class);
			intent.putExtra("comefrom", 5);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Sent to SydeFenAdd as the "addMode" extra.
	 */
	private static final int ADD_MODE_QRCODE = 1;
	private static final int ADD_MODE_MANUL = 2;
	
	/**
	 * With AddDeviceNormal set, one list offers QR code, manual entry or LAN search. Otherwise a
	 * first list chooses between that same list and Wi-Fi setup. The item positions must follow
	 * the order of add_type_arr and add_mode_arr.
	 */
	private void addDevice() {
		if(GlobalUtil.AddDeviceNormal) {
			new AlertDialog.Builder(this).setTitle(R.string.add_type).setItems(R.array.add_type_arr, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										goToDeviceAddAcitivity(ADD_MODE_QRCODE);
										break;
									case 1:
										goToDeviceAddAcitivity(ADD_MODE_MANUL);
										break;
									case 2:
										addLanSearchDialog();
										break;
									}
								}
							}).setNegativeButton(R.string.IDS_Btn_Quit, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}else {
			new AlertDialog.Builder(this).setTitle(R.string.add_mode).
					setItems(R.array.add_mode_arr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							switch (which) {
							case 0:
								// The nested list uses a custom item layout through an adapter.
								// Its items are handled exactly like the one-level list.
								final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
										MainActivity.this.getApplicationContext(),
										R.layout.layout_item_addtype, MainActivity.this.getResources()
												.getStringArray(R.array.add_type_arr));
								new AlertDialog.Builder(MainActivity.this).setTitle(R.string.add_type)
										.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
													
														switch (which) {
														case 0:
															goToDeviceAddAcitivity(ADD_MODE_QRCODE);
															break;
														case 1:
															goToDeviceAddAcitivity(ADD_MODE_MANUL);
															break;
														case 2:
															addLanSearchDialog();
															break;
														}
													}
												}).setNegativeButton(R.string.IDS_Btn_Quit, new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														dialog.dismiss();
													}
												}).show();
								break;
							case 1:
								selectSmartOrAp();
								
								break;
							}
						}
					}).setNegativeButton(R.string.IDS_Btn_Quit, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		}

	}

	/**
	 * The global HAS_SMARTLINK flag is set before the chosen Wi-Fi setup activity starts, so that
	 * activity sees the selected path.
	 */
	public void selectSmartOrAp() {
		new AlertDialog.Builder(this).setTitle(R.string.label_wificonnect_way).
		setItems(R.array.label_wificonnect_select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					GlobalUtil.HAS_SMARTLINK = true;
					goToDefineActivity(SmartLinkPromtActivity.class);
					break;

				case 1:
					dialog.dismiss();
					GlobalUtil.HAS_SMARTLINK = false;
					goToDefineActivity(WifiStep1Activity.class);
					break;
				}
			}

		}).setNegativeButton(R.string.IDS_Btn_Quit, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks for confirmation. OK stops playback, closes the status updater and removes
			// the alarm listener, then finishes through a handler message on a later turn of the
			// main loop.
			new AlertDialog.Builder(MainActivity.this)
					.setTitle(R.string.IDS_Out)
				 .setPositiveButton(R.string.IDS_Btn_OK, new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									exitApp();

									handler.sendEmptyMessage(FINISH_APP);

								}
							}).setNegativeButton(R.string.IDS_Btn_Quit,new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
								}
							}).show();
			// Consumed, so the base class does not finish the activity on key up.
			return true;
		case KeyEvent.KEYCODE_HOME:
			Log.e("isBackground", "isBackground");
			// Stops playback 10 seconds (1000 * 10 ms) after Home. onResume removes the pending
			// message, so returning within that time keeps playback running.
			handler.sendEmptyMessageDelayed(CLOSE_PLAY, 1000*10);
			break;
		default:
			break;
		}
		// Home and all other keys also reach the base class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("padUiActivity", "onStart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shared teardown for the back confirmation and OnViewAlarm. Both follow it with finish.
	 */
	private void exitApp() {
		mPadView.stopPlay();
		UpdataStatus.close(true);
		AlarmListener.removeListener(this);
	}
    /**
     * Set by the START_AUDIO message and cleared by the hasGetFirstIFrame callback, so audio is
     * switched on once, at the first I-frame after an alarm start.
     */
    boolean hasGetFirstIFrame = false;
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.e("", "hasWindowFocus:" + hasWindowFocus);
		if (hasWindowFocus) {
			boolean[] setting = SoftSettingDB.getParam_System(this);
			if (setting[0]) {
				mPadView.changeView(1);
			} else {
				mPadView.changeView(4);
			}
			
			if (setting[1]) {
				EyeFrameQueue.setRealTime();
			} else {
				EyeFrameQueue.setQuality();
			}
			
			mPadView.setVideoStyle(setting[4]);
			

			if (addDialog != null) {
				addDialog.notifyDataSetChanged();
			}
			// One-time setup: load stored devices if they are not loaded yet, register for device,
			// status and alarm events, then handle an alarm launch.
			if (!hasInit) {
				Setting.softInfo = new SoftInfo(this);
				hasInit = true;
				EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
				if(!deviceMgr.isLoaded()){
					deviceMgr.loadStoreAll();
				}
				deviceMgr.setListener(this);
				refreshFrameShowPTZ();
				ConnectionChangeReceiver mNetworkStateReceiver = new ConnectionChangeReceiver();
				mNetworkStateReceiver.getAddress(this);
				UpdataStatus.updataStatus(this, this, 1);
				AlarmListener.addListener(this);
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					String comeFrom = bundle.getString("comefrom");
					// An alarm launch passes the record name and channel as strings. A missing or
					// non-numeric channel makes parseInt throw, which leaves channel 0.
					if (comeFrom!=null&&comeFrom.equals("alarm")) {
						String recordName = getIntent().getExtras().getString("recordName");
						int channel = 0;
						try {
							channel = Integer.parseInt(getIntent().getExtras().getString("channel"));
						} catch (Exception e) {
						}
						EyeDeviceInfo deviceInfo = deviceMgr.getDeviceInfo(recordName);
						if (deviceInfo != null) {
							int deviceType = deviceInfo.getDeviceType();
							boolean isSupport = (1== ((deviceType>>1) & 1));
							// Bit 0 of the device type picks the default stream: set gives the main
							// stream (0), clear the sub stream (1). A stored owsp type other than -1
							// replaces it.
							int owsp_type = (deviceType & 1) == 0 ? 1 : 0;
							// Example: type 5 has bit 0 set and gives stream 0. A stored owsp type
							// of -1 keeps 0, while a stored 1 overrides it to 1.
							owsp_type = deviceInfo.getOwsp_type()==-1?owsp_type:deviceInfo.getOwsp_type();
							mPadView.play(recordName, channel, owsp_type,true);
							refreshFrameShowPTZ();
							// Both messages are queued and run after this method returns, in
							// order. START_TALK opens the talk page, and START_AUDIO arms the
							// first-I-frame audio switch.
							handler.sendEmptyMessage(START_TALK);
							
							handler.sendEmptyMessage(START_AUDIO);
						}
					}
				}
			}
		}
	}

	/**
	 * ListActivity returns the device picked (1) or edited (2) in "current"; it is selected in the
	 * panel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getStringExtra("current") != null) {
			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			// indexOf returns -1 when the returned name is not among the loaded devices, and the
			// selection is then left as it is.
			int deviceIndex = deviceMgr.findAllAtList().indexOf(deviceMgr.getDeviceInfo(data.getStringExtra("current")));
			if (deviceIndex != -1) {
				frameShowPTZ.selectDevice(deviceIndex);
				refreshFrameShowPTZ();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("MainActivity", "onStop");
	}

	/**
	 * Rebuilds the PTZ frame from the device manager and the panel. The channel highlighted in
	 * focus is the focused channel when it belongs to the selected device, otherwise -1. The
	 * channel list holds every playing channel of the selected device. Example: with A selected
	 * and A/2 in focus, playing A/2, B/0 and A/3 gives focus 2 and list [2, 3].
	 */
	public void refreshFrameShowPTZ() {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		final LinkedList<EyeDeviceInfo> devices = deviceMgr.findAllAtList();
		// runOnUiThread runs at once on the UI thread and otherwise posts, so from a worker thread
		// the list may update after the channel refresh below.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				frameShowPTZ.setDevices(devices);
			}
		});
		if (devices == null || devices.isEmpty() || mPadView == null) {
			return;
		}

		SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
		// With no focused source the channel part is skipped entirely, and the channels shown for
		// the selected device are not refreshed.
		if (focuseIndet == null) {
			return;
		}
		EyeDeviceInfo eyeDeviceSL = frameShowPTZ.getSelectDevice();
		if (eyeDeviceSL == null) {
			frameShowPTZ.clearChannels();
			return;
		}

		String recordNameSL = eyeDeviceSL.getDeviceName();
		int channelIndexFC = -1;
		if (eyeDeviceSL.getDeviceName().equals(focuseIndet.getRecordName())) {
			channelIndexFC = focuseIndet.getChanIndex();
		}

		ArrayList<SourceIdent> playInfos = mPadView.getAllPlayIdent();
		final ArrayList<Integer> channelsIndexNM = new ArrayList<Integer>();
		for (int i = 0; i < playInfos.size(); i++) {
			String recordNameNM = playInfos.get(i).getRecordName();
			if (recordNameNM != null && recordNameNM.equals(recordNameSL)) {
				channelsIndexNM.add(Integer.valueOf(playInfos.get(i).getChanIndex()));
			}

			// Any playing source whose device is no longer known to the manager is stopped while
			// the list is built.
			EyeDeviceInfo eyeDeviceNM = deviceMgr.getDeviceInfo(recordNameNM);
			if (eyeDeviceNM == null) {
				this.mPadView.stop(recordNameNM, playInfos.get(i).getChanIndex());
			}
		}
		frameShowPTZ.refreshFrameShowPTZ(eyeDeviceSL, channelIndexFC, channelsIndexNM);
	}

	@Override
	public void OnStatus(int errcode, int cmdcode) {
	}

	@Override
	public void onStatus(EyeDeviceInfo eyedevices, int cmdcode) {
		updataStatus(eyedevices, cmdcode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeWindowState(newConfig);
	}
	/**
	 * Both orientations stay fullscreen. Portrait shows the pager, PTZ frame and tabs, and
	 * landscape leaves only the panel. onResume also calls this, so the layout matches the
	 * orientation after returning.
	 */
	private void changeWindowState(Configuration config) {
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			mViewPager.setVisibility(View.VISIBLE);
			frameShowPTZ.setVisibility(View.VISIBLE);
			mainTab_scrollTab.setVisibility(View.VISIBLE);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			frameShowPTZ.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			mainTab_scrollTab.setVisibility(View.GONE);
		}
		mPadView.setBackground(config);
	}

	/**
	 * frameShowPTZ is null until initLayout runs, so status arriving earlier is dropped.
	 */
	private void updataStatus(EyeDeviceInfo eyedevices, int cmdcode) {
		if(frameShowPTZ!=null){
			frameShowPTZ.updataStatus(eyedevices, cmdcode);
		}
	}

	@Override
	public void onFoceViewInfo(SourceIdent indet) {
		SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
		if (focuseIndet == null) {
			return;
		}
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		LinkedList<EyeDeviceInfo> devices = deviceMgr.findAllAtList();
		EyeDeviceInfo eyeDevice = deviceMgr.getDeviceInfo(indet.getRecordName());
		int deviceIndex = devices.indexOf(eyeDevice);
		if (deviceIndex != -1) {
			frameShowPTZ.selectDevice(deviceIndex);
		}
		refreshFrameShowPTZ();
	}
	@Override
	public void onStopSource(SourceIdent ident) {
		refreshFrameShowPTZ();
		SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
		if ((focuseIndet != null) && (ident != null) && (focuseIndet.getRecordName().equals(ident.getRecordName())) && (focuseIndet.getChanIndex() == ident.getChanIndex())) {
			onButtonStatue(false, false,false);
		}
	}
	@Override
	public void onButtonStatue(boolean isAudio, boolean isTalk,boolean isRecord) {
		mainTab_scrollTab.setSounded(isAudio);
		mainTab_scrollTab.setTalked(isTalk);
		mainTab_scrollTab.setRecorded(isRecord);
	}
	@Override
	public void OnViewAlarm() {
		exitApp();
		finish();
	}
	@Override
	public void onRecordFail() {
		mainTab_scrollTab.setRecorded(false);
	}

	@Override
	public void onReConnect(SourceIdent indet) {
		SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
		if ((focuseIndet != null) && (indet != null) && (focuseIndet.getRecordName().equals(indet.getRecordName())) && (focuseIndet.getChanIndex() == indet.getChanIndex())) {
			onButtonStatue(false, false,false);
		}
	}
	@Override
	public void onTalkRespone(boolean isSucceed, SourceIdent indet) {
		if (!isSucceed) {
			SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
			if ((focuseIndet != null) && (indet != null) && (focuseIndet.getRecordName().equals(indet.getRecordName())) && (focuseIndet.getChanIndex() == indet.getChanIndex())) {
				mainTab_scrollTab.setTalked(false);
			}
		}else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainTab_scrollTab.setTalked(true);
				}
			});
		}
	}
	@Override
	public void onAudioRespone(boolean isSucceed, SourceIdent indet) {
		if (!isSucceed) {
			SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
			if ((focuseIndet != null) && (indet != null) && (focuseIndet.getRecordName().equals(indet.getRecordName())) && (focuseIndet.getChanIndex() == indet.getChanIndex())) {
				mainTab_scrollTab.setSounded(false);
			}
		}
	}
	@Override
	public void notifyUpChannelNum(SourceIdent indet) {
		EyeDeviceInfo selectDevice = frameShowPTZ.getSelectDevice();
		if (selectDevice != null&&indet!=null&&selectDevice.getDeviceName().equals(indet.getRecordName())) {
			refreshFrameShowPTZ();
		}
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		EyeDeviceInfo device = deviceMgr.getDeviceInfo(indet.getRecordName());
		updataStatus(device, 1);
	}
	@Override
	public void error() {
		Log.e("", "application error");
		mPadView.stopPlay();
		Intent intent = new Intent(this, LoadingActivity.class);
		intent.putExtra("comefrom", GlobalUtil.fromError);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
	@Override
	public void updataDeviceList() {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert (deviceMgr.isLoaded());
		final LinkedList<EyeDeviceInfo> devices = deviceMgr.findAllAtList();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				frameShowPTZ.setDevices(devices);
			}
		});
		if (devices == null || devices.isEmpty() || mPadView == null) {
			return;
		}
		final EyeDeviceInfo eyeDeviceSL = frameShowPTZ.getSelectDevice();
		if (eyeDeviceSL == null) {
			frameShowPTZ.clearChannels();
			return;
		}
		String recordNameSL = eyeDeviceSL.getDeviceName();
		int channelIndexFC = -1;
		SourceIdent focuseIndet = mPadView.getFocusePlayIndet();
		if (focuseIndet != null) {
			if (eyeDeviceSL.getDeviceName().equals(focuseIndet.getRecordName())) {
				channelIndexFC = focuseIndet.getChanIndex();
			}
		}
		ArrayList<SourceIdent> playInfos = mPadView.getAllPlayIdent();
		final ArrayList<Integer> channelsIndexNM = new ArrayList<Integer>();
		for (int i = 0; i < playInfos.size(); i++) {
			String recordNameNM = playInfos.get(i).getRecordName();
			if (recordNameNM != null && recordNameNM.equals(recordNameSL)) {
				channelsIndexNM.add(Integer.valueOf(playInfos.get(i).getChanIndex()));
			}
		}
		// Copied into a final local so the anonymous Runnable can capture it.
		final int tempchannelIndexFC = channelIndexFC;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				frameShowPTZ.refreshFrameShowPTZ(eyeDeviceSL, tempchannelIndexFC, channelsIndexNM);
			}
		});
		UpdataStatus.updataStatus(this, this, 2);
	}
	/**
	 * Wires up the press-to-talk page. Devices with bit 1 set in their type use a toggle: each
	 * release flips talking on or off. Other devices talk only while the button is held. The
	 * listener returns true for down, up and pointer-up events, and false for the rest.
	 */
	private void initPressTalkView() {
		mPPTButton = (CheckBox) mPressTalkView.findViewById(R.id.btn_press_talk);
		mPPTButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isSupport = false;
				if(mPadView!=null&&mPadView.isRunningFC()) {
					EyeDeviceManager deviceManager = EyeDeviceManager.getInstance();
					EyeDeviceInfo device = deviceManager.getDeviceInfo(mPadView.getFocusePlayIndet().getRecordName());
					isSupport = (1== ((device.getDeviceType()>>1) & 1));
				}
				boolean isDown = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// A closed video stream is reopened before talking starts.
					if(mPadView.getFocusViewHasCloseVideoStream()) {
						mPadView.closeVideoStream(false);
					}
					CheckBox cbCloseVideo = (CheckBox)MainActivity.this.findViewById(R.id.btn_close_video);
					cbCloseVideo.setChecked(false);
					if(isSupport) {
						GlobalUtil.PTT = false;
						mPadView.setPushToTalk(false);
						isDown = true;
					}else {
						prepareTalk();
						GlobalUtil.PTT = true;
						mPadView.setPushToTalk(true);
						// Held talk forces portrait orientation. The release branch does not
						// change the requested orientation back.
						MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						isDown = true;
						mPPTButton.setBackgroundResource(R.drawable.btn_talk_press);
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:{
					if(isSupport) {
						// The selected state of the button records whether toggle-mode talking is
						// currently on.
						if (mPPTButton.isSelected()) {
							mPPTButton.setSelected(false);
							mPadView.setPushToTalk(false);
							mPPTButton.setBackgroundResource(R.drawable.btn_talk_normal);
						} else {
							mPPTButton.setSelected(true);
							mPadView.setPushToTalk(true);
							mPPTButton.setBackgroundResource(R.drawable.btn_talk_press);
						}
						isDown = true;
					}else {
						mPadView.setPushToTalk(false);
						GlobalUtil.PTT = true;
						mPPTButton.setBackgroundResource(R.drawable.btn_talk_normal);
						isDown = true;
					}
				}
				
				}
				return isDown;
			}
		});
		Button leftIcon = (Button)mPressTalkView.findViewById(R.id.left_icon);
		leftIcon.setOnClickListener(this);
		mCbCloseVideo = (CheckBox)mPressTalkView.findViewById(R.id.btn_close_video);
		mCbCloseVideo.setOnClickListener(this);
		
		// initView assigns mPadView after initLayout has run, so on the initial call this always
		// takes the else branch.
		if(mPadView!=null){
			boolean isClose = mPadView.getFocusViewHasCloseVideoStream();
			mCbCloseVideo.setChecked(isClose);
		}else {
			mCbCloseVideo.setChecked(false);
		}
		mPressTalkView.findViewById(R.id.btn_device_voice_add).setOnClickListener(this);
		mPressTalkView.findViewById(R.id.btn_device_voice_des).setOnClickListener(this);
	}
	
	/**
	 * Created on the main thread with the no-argument constructor, so messages are handled on the
	 * main thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only switches to the talk page and marks the tab. It does not start talking itself.
			case START_TALK:
				if (GlobalUtil.SHOWPTTVIEW) {
					mViewPager.setCurrentItem(VIEW_PPT);
					mainTab_scrollTab.setTalked(true);
				}
				break;
			case FINISH_APP:
				finish();
				break;
				
			case START_AUDIO:
				hasGetFirstIFrame = true;
				break;
				
			case CLOSE_PLAY:
				// Delayed stop from the Home key, cancelled in onResume.
				if(mPadView!=null) {
					mPadView.stopPlay();
				}
				break;
			}
		}
	};
	@Override
	public void hasGetFirstIFrame(boolean isNeedRequestIFrame) {
		if(hasGetFirstIFrame) {
			boolean isAudio = mPadView.setFoceAudio(true);
			mainTab_scrollTab.setSounded(isAudio);
			hasGetFirstIFrame = false;
		}
	}
	@Override
	protected void onResume() {
		// Cancels the pending Home-key stop and reapplies the layout for the current orientation
		// before the base class resumes.
		refreshFrameShowPTZ();
		handler.removeMessages(CLOSE_PLAY);
		changeWindowState(getResources().getConfiguration());
		super.onResume();
	}
	/** 
     * 判断当前应用程序处于前台还是后台 
     */  
    @SuppressWarnings("deprecation")
	private  boolean isBackground(Context context) {  
        ActivityManager activityManager = (ActivityManager) context  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
                .getRunningAppProcesses();  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(context.getPackageName())) {   
            	return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;  
            }  
        }  
        return false;  
    }
    private Handler mHandler = new Handler() {
    	@Override
    public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLOSE_PLAY:
				mPadView.setPushToTalk(true);
				mPadView.setPushToTalk(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The talk page opens from the PTZ page only while the focused view is playing with talk
		// on.
		case R.id.right_icon:
			if (mPadView!=null ) {
				if(mPadView.isRunningFC()&&mPadView.getFoceTalk()) {
					mViewPager.setCurrentItem(VIEW_PPT);
				}
			}
			break;
		case R.id.left_icon:
			mViewPager.setCurrentItem(VIEW_LOCK);
			break;
		// Switches to audio-only playback. It releases a latched toggle-mode talk, makes sure
		// audio is on, closes the focused video stream, clears push-to-talk and checks the box.
		case R.id.btn_close_video:
			boolean isAudio = mPadView.getFoceAudio();
			if (mPadView.isRunningFC()&&mPadView.getFoceTalk()) {
				EyeDeviceManager dvsMgr = EyeDeviceManager.getInstance();
				EyeDeviceInfo device = dvsMgr.getDeviceInfo(mPadView.getFocusePlayIndet().getRecordName());
				int deviceType = device.getDeviceType();
				boolean isSupport = (1== ((deviceType>>1) & 1));
				if(isSupport) {
					if(mPPTButton.isSelected()) {
						mPPTButton.setSelected(false);
						mPadView.setPushToTalk(false);
						mPPTButton.setBackgroundResource(R.drawable.btn_talk_normal);
					}
				}
			}
			if(!isAudio) {
				mPadView.setFoceAudio(true);
				mainTab_scrollTab.setSounded(true);
			}
			if (mPadView != null && mPadView.isRunningFC()) {
				mPadView.closeVideoStream(true);
			}
			GlobalUtil.PTT = false;
			mPadView.setPushToTalk(false);
			SourceIdent indet = mPadView.getFocusePlayIndet();
			if(null!= mCbCloseVideo){
				mCbCloseVideo.setChecked(true);
			}
			break;
			
		case R.id.btn_press_talk:
			if (mPadView.isRunningFC()&&mPadView.getFoceTalk()) {
				EyeDeviceManager dvsMgr = EyeDeviceManager.getInstance();
				EyeDeviceInfo device = dvsMgr.getDeviceInfo(mPadView.getFocusePlayIndet().getRecordName());
				int deviceType =  0;
				// Only type values 2 and 3 shift to 1. Example: 2 gives 1 and applies the checked
				// state, while 6 gives 3 and does nothing.
				deviceType = device.getDeviceType()>>1;
				if(deviceType==1){
					mPadView.setPushToTalk(mPPTButton.isChecked());
				}
			}
			break;
		case R.id.btn_device_voice_add:{
			// The volume request is sent only while the focused view is playing with talk on. The
			// toast appears either way.
			if (mPadView.isRunningFC() && mPadView.getFoceTalk()) {
				_GLNK_V_VolumeConfigRequest request = new _GLNK_V_VolumeConfigRequest((byte)1, (byte)10);
				mPadView.sendProtocolToDevice(request);
			}
			ToastUtils.showToastShort(mContext, "volume up "); 
			break;
		}
		case R.id.btn_device_voice_des:{
			if (mPadView.isRunningFC() && mPadView.getFoceTalk()) {
				_GLNK_V_VolumeConfigRequest request = new _GLNK_V_VolumeConfigRequest((byte)0, (byte)10);
				mPadView.sendProtocolToDevice(request);
			}
			ToastUtils.showToastShort(mContext, "volume down "); 
			break;
		}
		default:
			break;
		}
		
	}
	private void requestOnlyAudio() {
		if (mPadView != null && mPadView.isRunningFC()) {
			boolean hasCloseVideoStream = mPadView.getFocusViewHasCloseVideoStream();
			mPadView.closeVideoStream(!hasCloseVideoStream);
		}
	}
		
	/**
	 * Turns talk on if it is off and leaves it unchanged if it is already on.
	 */
	private void prepareTalk() {
		GlobalUtil.PTT = true;
		boolean isTalk = mPadView.getFoceTalk();
		if (!isTalk) {
			mPadView.setFoceTalk(isTalk ? false : true);
		}
	}
	/**
	 * Every add mode opens SydeFenAdd with "comefrom" 0 and "gengxin" false. Only "addMode"
	 * differs.
	 */
	private void goToDeviceAddAcitivity(int addMode) {
		Intent intent = new Intent(mContext, SydeFenAdd.class);
		intent.putExtra("comefrom", 0);
		intent.putExtra("gengxin", false);
		intent.putExtra("addMode", addMode);
		startActivity(intent);
	}
	private void addLanSearchDialog() {
		
		// A Wi-Fi multicast lock is created once and kept in GlobalUtil for later searches. It is
		// not acquired here.
		if (GlobalUtil.lock == null) {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			GlobalUtil.lock = wifiManager.createMulticastLock("test wifi");
		}
		// A new search dialog is created for each call. Keeping it in addDialog lets a later focus
		// gain refresh its list.
		addDialog = new AddDeviceDialog();
		addDialog.WlanSearchDevices(mContext);
    }
	private void goToDefineActivity(@SuppressWarnings("rawtypes") Class dst) {
		Intent intent = new Intent(mContext, dst);
		startActivity(intent);
	}
	@SuppressLint("InlinedApi")
	@Override
	public void rotateWindows() {
		if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
}
