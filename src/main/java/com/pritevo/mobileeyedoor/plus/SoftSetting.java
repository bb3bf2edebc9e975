/*
 * Settings screen that loads five on/off options from SoftSettingDB, lets the user change four of
 * them through spinners (the single/four screen choice also through two check boxes), and writes
 * all five back in onPause. A separate notification row flips GlobalUtil.NOTI_SHOW, stores it in
 * the "sharefile" preferences, swaps which of its two sub-layouts is visible and starts
 * PushService. Setup order matters: the check boxes are found before values are loaded into them,
 * and values are loaded before the spinners get their positions.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.EditorKey;
import com.gooclinet.adapter.SoftSettingDB;
import com.video.h264.GlobalUtil;

public class SoftSetting extends Activity {

	/**
	 * Two layouts for the screen option; single maps to screenSetting true and four to false.
	 */
	private enum ScreenSettingModel {
		single,four
	}

	/**
	 * Mirror the five entries of SoftSettingDB's system parameter array; autoSetting has no
	 * control here and is only carried from load to save, so its stored value is kept.
	 */
	boolean screenSetting, receiveSetting, autoSetting, homeSetting, original;

	Spinner spinner1, spinner2, spinner3, spinner4;

	RelativeLayout mNotiShowLayout;
	SharedPreferences mSettings;

	/**
	 * Index 0 is the single-view box and index 1 the four-view box; exactly one is checked at a
	 * time.
	 */
	CheckBox[] screenSettingCB = new CheckBox[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.softsetting);
		prepare();
	}

	private void prepare() {
		// Must come before initValues, which calls setChecked on these boxes and would otherwise
		// hit null entries.
		prepareScreenSetting();
		initValues();
		// Without OVSIUSEMODE the play-mode row is hidden and the receive-model row gets the
		// blog_bg_list_below background in its place.
		if (!GlobalUtil.OVSIUSEMODE) {
			findViewById(R.id.softsetting_playmode).setVisibility(View.GONE);
			findViewById(R.id.softsetting_receivemodel)
					.setBackgroundResource(R.drawable.blog_bg_list_below);
		}

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);
		spinner4 = (Spinner) findViewById(R.id.spinner4);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "1", "4" });
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {
						getResources().getString(R.string.video_original),
						getResources().getString(R.string.clean_covered) });
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {
						getResources().getString(R.string.realtime),
						getResources().getString(R.string.quality) });
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {
						getResources().getString(R.string.home),
						getResources().getString(R.string.outer) });

		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner1.setAdapter(adapter1);
		spinner2.setAdapter(adapter2);
		spinner3.setAdapter(adapter3);
		spinner4.setAdapter(adapter4);

		// Position 0 stands for true in every spinner, e.g. screenSetting true selects "1" and
		// false selects "4".
		spinner1.setSelection(screenSetting == true ? 0 : 1);
		spinner2.setSelection(original == true ? 0 : 1);
		spinner3.setSelection(receiveSetting == true ? 0 : 1);
		spinner4.setSelection(homeSetting == true ? 0 : 1);

		// Listeners are attached after the initial selections; when a spinner reports that
		// selection, it writes back the value it was set from, so the loaded settings stay
		// unchanged.
		spinner1.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner2.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner3.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner4.setOnItemSelectedListener(new SpinnerSelectedListener());

		addNotificationView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * One listener type serves all four spinners and tells them apart by comparing parent with
	 * each field; it changes only the in-memory flags, which reach storage in onPause.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent == spinner1) {
				if (position == 0) {
					screenSetting = true;
				} else {
					screenSetting = false;
				}
			} else if (parent == spinner2) {
				if (position == 0) {
					original = true;
				} else {
					original = false;
				}
			} else if (parent == spinner3) {
				if (position == 0) {
					receiveSetting = true;
				} else {
					receiveSetting = false;
				}
			} else if (parent == spinner4) {
				if (position == 0) {
					homeSetting = true;
				} else {
					homeSetting = false;
				}
			}

		}

		/**
		 * An empty selection leaves the flag as it was.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	private void initValues() {
		getValues();
		// The two boxes always show opposite states of screenSetting.
		screenSettingCB[0].setChecked(screenSetting);
		screenSettingCB[1].setChecked(!screenSetting);
	}

	private void getValues() {
		// The array is read by position, 0 screen, 1 receive, 2 auto, 3 home, 4 original, so it
		// must hold at least five entries.
		boolean[] settings = SoftSettingDB.getParam_System(this);
		screenSetting = settings[0];
		receiveSetting = settings[1];
		autoSetting = settings[2];
		homeSetting = settings[3];
		original = settings[4];
	}

	private void saveValues() {
		// Writes the same five positions getValues reads, so the order here must match it.
		SoftSettingDB.saveParam_System(this, new boolean[] { screenSetting,
				receiveSetting, autoSetting, homeSetting, original });
	}

	@Override
	protected void onPause() {
		// Saving on pause stores the current flags whenever the screen stops being in front,
		// whichever way it is left.
		saveValues();
		super.onPause();
	}

	/**
	 * Keeps the two boxes acting as a pair: a click on either checks it, unchecks the other and
	 * updates screenSetting; spinner1 writes the same flag, and whichever changed last is what
	 * gets saved.
	 */
	private View.OnClickListener SettingChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.softsetting_screensetting_single:
				screenSettingCB[0].setChecked(true);
				screenSettingCB[1].setChecked(false);
				screenSettingChange(ScreenSettingModel.single);

				break;
			case R.id.softsetting_screensetting_four:
				screenSettingCB[0].setChecked(false);
				screenSettingCB[1].setChecked(true);
				screenSettingChange(ScreenSettingModel.four);

				break;
			default:
				break;
			}
		}
	};

	private void prepareScreenSetting() {

		screenSettingCB[0] = (CheckBox) findViewById(R.id.softsetting_screensetting_single);
		screenSettingCB[1] = (CheckBox) findViewById(R.id.softsetting_screensetting_four);
		screenSettingCB[0].setOnClickListener(SettingChangeListener);
		screenSettingCB[1].setOnClickListener(SettingChangeListener);
	}

	/**
	 * Single-view maps to true and four-view to false, the same meaning positions 0 and 1 have in
	 * spinner1.
	 */
	private void screenSettingChange(ScreenSettingModel screenSettingModel) {

		switch (screenSettingModel) {
		case single:
			screenSetting = true;
			break;
		case four:
			screenSetting = false;
			break;

		default:
			break;
		}
	}

	private void addNotificationView() {
		mNotiShowLayout = (RelativeLayout) this
				.findViewById(R.id.layoutnotification);
		mNotiShowLayout.setVisibility(View.VISIBLE);
		// The row is always shown on this screen; each click toggles the notification flag.
		mNotiShowLayout.setOnClickListener(onClickListener);

		initData();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Flips the shared flag; setNotiShow then stores it and updates the row.
			GlobalUtil.NOTI_SHOW = !GlobalUtil.NOTI_SHOW;
			setNotiShow();
		}
	};

	private void initData() {
		mSettings = getSharedPreferences("sharefile", MODE_PRIVATE);

		// The preferences must be opened before loadNotiShow reads from them.
		loadNotiShow();
	}

	private void loadNotiShow() {
		// A missing key counts as true, so notifications start switched on; setNotiShow then
		// writes the loaded value back.
		GlobalUtil.NOTI_SHOW = mSettings.getBoolean(EditorKey.NOTI_SHOW, true);
		setNotiShow();
	}

	private void setNotiShow() {
		// commit() writes synchronously, so the new value is stored before the layout switch
		// below.
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(EditorKey.NOTI_SHOW, GlobalUtil.NOTI_SHOW);
		editor.commit();

		// True shows right_layout and hides left_layout, false does the reverse; both branches
		// start PushService with ACTION_START.
		if (GlobalUtil.NOTI_SHOW) {
			((RelativeLayout) mNotiShowLayout.findViewById(R.id.right_layout))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) mNotiShowLayout.findViewById(R.id.left_layout))
					.setVisibility(View.GONE);

			Intent i = new Intent(this.getApplicationContext(),
					PushService.class);
			i.setAction(PushService.ACTION_START);
			this.startService(i);

		} else {
			((RelativeLayout) mNotiShowLayout.findViewById(R.id.left_layout))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) mNotiShowLayout.findViewById(R.id.right_layout))
					.setVisibility(View.GONE);

			Intent i = new Intent(this.getApplicationContext(),
					PushService.class);
			i.setAction(PushService.ACTION_START);
			this.startService(i);
		}
	}
}
