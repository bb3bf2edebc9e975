/*
 * Full-screen activity that plays back one recorded file. It takes the device name, the display
 * name and a RecordFile from the launching Intent, looks up the device's source for the file's
 * channel through EyeSetting, and asks the EyeVideoView for a video-on-demand stream from that
 * source. Leaving by Back or by destruction stops the stream.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.RecordFile;
import com.sydefen.comm.EyeSetting;
import com.sydefen.comm.SourceIdent;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;

import java.util.TimerTask;

public class RecordPlay extends Activity {

	EyeSetting mSetting;
	TextView fileNameText;

	private EyeVideoView mFocusVideoView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘不自动弹出

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.recordplay);
		
		mFocusVideoView = (EyeVideoView) findViewById(R.id.luxiangPlay);
		fileNameText = (TextView)findViewById(R.id.recorename);
		
		
		Intent intent = this.getIntent();
		String recordName = intent.getStringExtra("recordName");
		
		String filename = intent.getStringExtra("fileName");
		fileNameText.setText(filename);

		RecordFile file = (RecordFile)intent.getSerializableExtra("recordFile");
		mSetting = new EyeSetting(this);
		mSetting.setDeviceInfo(recordName);
		// Channel numbers are 1-based while setting indexes start at 0, so channel 1 maps to index
		// 0; the Intent must carry a recordFile extra, since file is used without a null check.
		SourceIdent set = getSettingIdent((byte) (file.channel - 1));
		if(set != null){
			set.setPlayRecord(true);
			// The file is not passed to requestSource, so it is published in GlobalUtil.recorFile
			// before the request is made.
			GlobalUtil.recorFile = file;
			
			mFocusVideoView.setMaxConnectNum(2);
			mFocusVideoView.requestSource(set, OWSP_StreamType.OWSP_STREAM_VOD, OWSP_StreamDataType.OWSP_VIDEO_DATA, 
					true, null, 1, false, null, false);
            mFocusVideoView.setVideoStyle(true);
		}

	}
	
	public SourceIdent getSettingIdent(byte index) {
		return mSetting.getSettingIdent(index);
	}
	
	@Override
	protected void onDestroy() {
		// Closed by rotation or by the system as well as by Back, so the stream is stopped here too.
		mFocusVideoView.stopSource(true);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// The stream is stopped before finish() so playback ends as soon as Back is pressed;
			// onDestroy stops it again on the way out.
			mFocusVideoView.stopSource(true);
			finish();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Finishes the activity when run by a Timer; run() executes on the timer's thread and calls
	 * finish() from there.
	 */
	class ExitTask extends TimerTask { 
		 @Override
		 public void run() { 
			 RecordPlay.this.finish(); 
	    } 
	}
}
