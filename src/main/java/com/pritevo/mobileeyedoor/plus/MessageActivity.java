/*
 * Shows incoming alarms one at a time from a static queue and plays an alarm sound while they
 * wait. The queue, the player, the current instance, the showMessage flag and the replay count are
 * static, so addMessage can append alarms and restart the sound while the screen is open. Each
 * button removes the head of the queue and then either shows the next alarm's text or releases the
 * player and closes the screen.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.AlarmMessage;

import common.util.Log;

import java.util.LinkedList;

public class MessageActivity extends Activity implements MediaPlayer.OnCompletionListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance=this;
		setContentView(R.layout.message);
		showMessage=true;
		alarmAudio= MediaPlayer.create(MessageActivity.this, R.raw.alarm);
		alarmAudio.setLooping(false);
		alarmAudio.setOnCompletionListener(this);
		// Looping is off, so every playback fires onCompletion. With the count at 30, the sound
		// plays once and then up to 30 more times.
		maxPlayTime=defaultTime;
		try{
			// A failed start is ignored so the message still shows.
			alarmAudio.start();
	    }catch(Exception ee){
		}
		AlarmMessage message=(AlarmMessage)this.getIntent().getSerializableExtra("alarmMessage");
		alarList.add(message);
		// The view is final so both click listeners can show the next queued alarm in it.
		final TextView JBInfoText=(TextView)this.findViewById(R.id.JBInfo2);
		JBInfoText.setText(message.alarminfo());
		Button seeJBButton=(Button)this.findViewById(R.id.seeJB);
		seeJBButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlarmMessage clearMessage;
				try{
					clearMessage=alarList.removeFirst();
				}catch(Exception ee){
					// If the queue is empty, the click does nothing.
					return ;
				}
				//TODO 变成已读
				AlarmListener.ViewAlarm();
				Intent intent=new Intent(MessageActivity.this, MainActivity.class);
				// MainActivity is opened with CLEAR_TOP and given the record name and channel of
				// the alarm just removed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("comefrom", "alarm");
				intent.putExtra("recordName", clearMessage.recordName());
				intent.putExtra("channel", clearMessage.channelId());
				MessageActivity.this.startActivity(intent);
				if(alarList==null||alarList.size()==0){
					if(alarmAudio!=null){
						alarmAudio.release();
						}
					alarmAudio=null;
					MessageActivity.this.finish();
				}else{
					JBInfoText.setText(alarList.getFirst().alarminfo());
				}
			}
		});
		Button caneJBButton=(Button)this.findViewById(R.id.caneJB);
		caneJBButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					// Dismissing removes the head without opening anything, and an empty queue is
					// ignored.
					alarList.removeFirst();
				}catch(Exception ee){
				}
				if(alarList==null||alarList.size()==0){
					if(alarmAudio!=null){
						alarmAudio.release();
						}
					alarmAudio=null;
					MessageActivity.this.finish();
				}else{
					JBInfoText.setText(alarList.getFirst().alarminfo());
				}
			}
		});
	}
	/**
	 * Being static, the queue outlives each instance and is shared with addMessage.
	 */
	private static LinkedList<AlarmMessage> alarList=new LinkedList<AlarmMessage>();
	private static MessageActivity mInstance=null;
	/**
	 * The alarm screen on show, or null while none is.
	 */
	public static MessageActivity getInstance() {
		return mInstance;
	}

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean showMessage=false;
	private static MediaPlayer alarmAudio=null;
	private static final int defaultTime=30;
	private static int maxPlayTime=defaultTime;
	/**
	 * A null message is dropped. The replay count is reset to 30, and when no player exists the
	 * start throws and is swallowed, so the alarm is only queued.
	 */
	public static void addMessage(AlarmMessage message){
		if(message==null){
			return;
		}
		if(alarList==null){
			alarList=new LinkedList<AlarmMessage>();
		}
		alarList.add(message);
		maxPlayTime=defaultTime;
		try{
			alarmAudio.start();
	    }catch(Exception ee){
		}
	}
	
	/**
	 * Back is consumed, so the user must leave through one of the two buttons.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onDestroy() {
		super.onDestroy();
		if(alarmAudio!=null){
		alarmAudio.release();
		alarmAudio=null;
		}
		showMessage=false;
		// Only a matching instance is cleared, so a newer screen's reference survives an older
		// one's destroy.
		if(mInstance==this){
			mInstance=null;
		}
	}
	/**
	 * Each completion uses one replay. From 30, the count reaches 0 after 30 restarts, giving 31
	 * plays, and then the sound stops until addMessage resets it.
	 */
	public void onCompletion(MediaPlayer mp) {
		Log.e("", "media onCompletion");
		if(maxPlayTime>0){
			maxPlayTime--;
			try{
				alarmAudio.start();
			    }catch(Exception ee){
			 	ee.printStackTrace();
			    }
		}
	}
}
