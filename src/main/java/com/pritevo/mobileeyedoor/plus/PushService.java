/*
 * onStartCommand makes sure the phone has a lasting id and, if notifications are on, starts a
 * single poll thread. That thread fetches alarm lines and posts each one to the main thread, where
 * showAlarm finds the device, raises a notification and hands an AlarmMessage to MessageActivity.
 * onDestroy stops the thread by clearing mPollThread and interrupting it.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.AlarmMessage;
import com.gooclinet.adapter.EditorKey;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The phone's client of the push server. It gives the phone the id that pd.php registers, then
 * asks http://pushURL/alarms?id=prefix/id every few seconds for the alarms of its devices, one
 * "uid|channel" line each. While notifications are on, each alarm raises a notification and
 * opens MessageActivity; turning them off stops the service.
 */
public class PushService extends Service {
	public static final String ACTION_START = "com.pritevo.mobileeyedoor.plus.PushService.START";
	private static final String CHANNEL = "alarm";
	/**
	 * Milliseconds to sleep after each poll ends, so a slow request stretches the cycle.
	 */
	private static final int POLL_TIME = 2000;
	/**
	 * volatile so that the poll thread sees onDestroy set this to null and leaves its loop.
	 */
	private volatile Thread mPollThread;
	private Handler mHandler;
	private SharedPreferences mSettings;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mSettings = getSharedPreferences("sharefile", MODE_PRIVATE);
		// Generated once and kept: a random UUID with its dashes removed (32 hex characters), so
		// the same id is sent on every poll and after restarts.
		if (mSettings.getString(EditorKey.PREF_DEVICE_ID, null) == null) {
			mSettings.edit().putString(EditorKey.PREF_DEVICE_ID,
					UUID.randomUUID().toString().replace("-", "")).commit();
		}
		// With notifications off, the service stops instead of polling, and START_NOT_STICKY keeps
		// the system from recreating it.
		if (!mSettings.getBoolean(EditorKey.NOTI_SHOW, true)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Later start commands find the running thread and reuse it, so there is only one poller.
		if (mPollThread == null) {
			mHandler = new Handler(Looper.getMainLooper());
			mPollThread = new Thread() {
				public void run() {
					// Compares against this thread, so a thread left over from before onDestroy
					// exits even if a newer one is started.
					while (mPollThread == this) {
						poll();
						try {
							sleep(POLL_TIME);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			mPollThread.start();
		}
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPollThread != null) {
			mPollThread.interrupt();
			mPollThread = null;
		}
	}

	private void poll() {
		// The prefix and the id are joined with a slash and then URL-encoded, so the slash is sent
		// as %2F.
		String id = GlobalUtil.push_IDPrefix + "/" + mSettings.getString(EditorKey.PREF_DEVICE_ID, null);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + GlobalUtil.pushURL
					+ "/alarms?id=" + URLEncoder.encode(id, "UTF-8")).openConnection();
			// Ten-second limits stop a server that does not answer from holding the thread
			// forever.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// split takes a regex, hence the escaped pipe. "ABC123|2" gives ["ABC123", "2"]
				// and then showAlarm("ABC123", 2). Lines without exactly one pipe are skipped.
				final String[] parts = line.split("\\|");
				if (parts.length == 2) {
					// showAlarm raises notifications and starts activities, so it runs on the main
					// thread. parts is final so that the Runnable can capture it.
					mHandler.post(new Runnable() {
						public void run() {
							showAlarm(parts[0], Integer.parseInt(parts[1].trim()));
						}
					});
				}
			}
			in.close();
		} catch (Exception e) {
			// Any failure is logged, and the next cycle tries again after POLL_TIME.
			Log.e("PushService", "poll failed " + e);
		}
	}

	private void showAlarm(String uid, int channel) {
		// Checked again here, because the setting may change between the fetch and this posted
		// run.
		if (!mSettings.getBoolean(EditorKey.NOTI_SHOW, true)) {
			return;
		}
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		// Loads the stored devices if nothing has loaded them yet, so an alarm still finds its
		// device.
		if (!deviceMgr.isLoaded()) deviceMgr.loadStoreAll();
		EyeDeviceInfo device = deviceMgr.findDeviceByUID(uid);
		// Alarms for ids that are not in the phone's device list are ignored.
		if (device == null) {
			return;
		}
		String info = device.getDeviceName() + " " + getString(R.string.alarm);
		AlarmMessage message = new AlarmMessage(info, device.getDeviceName(), channel);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		// Android 8 and later need a channel. Creating it again with the same id leaves the
		// existing channel in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.alarm),
					NotificationManager.IMPORTANCE_HIGH));
			builder.setChannelId(CHANNEL);
		}
		// Using the uid's hash as the notification id makes a new alarm from the same device
		// replace that device's previous notification.
		nm.notify(uid.hashCode(), builder.setSmallIcon(R.drawable.icon).setContentTitle(getString(R.string.alarm))
				.setContentText(info).setAutoCancel(true).build());
		// While MessageActivity is already showing messages, the alarm joins its list instead of
		// opening another screen.
		if (MessageActivity.showMessage) {
			MessageActivity.addMessage(message);
		} else {
			Intent intent = new Intent(this, MessageActivity.class);
			// NEW_TASK is required when an activity is started from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("alarmMessage", message);
			startActivity(intent);
		}
	}
}
