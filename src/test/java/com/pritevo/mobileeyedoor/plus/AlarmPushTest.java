/*
 * Robolectric tests for turning alarm push on and off for one stored UID device, and for alarms
 * arriving from the push server. setUp starts PushServerStandIn, points GlobalUtil.pushURL at it
 * and leaves the store holding only frontdoor, with UID UID0001. startApp runs the splash so
 * PushService starts and gives the phone the id that the server keys registrations by. Each test
 * acts through the list switch, the form's radio choices or AlarmSetting, then waits on the main
 * looper for the toast that reports the server's answer. tearDown destroys the service and every
 * screen still alive and stops the server.
 */
package com.pritevo.mobileeyedoor.plus;

import static com.pritevo.mobileeyedoor.plus.DeviceScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.gooclinet.adapter.EditorKey;
import com.pritevo.alarmsetting.AlarmSetting;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.PushServerStandIn;

/** Issue 7: alarm push on and off from the device list, an alarm reaching the phone, notifications off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushServerStandIn push;
	private EyeDeviceManager mgr;
	private ServiceController<PushService> service;
	/**
	 * Controllers of every screen the test opened, so that tearDown can destroy those still alive.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		// Gives every MediaPlayer data source a one-second length with no preparation delay, so
		// the shadow player can play the alarm sound.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		push = new PushServerStandIn(0);
		GlobalUtil.pushURL = "127.0.0.1:" + push.start();
		mgr = EyeDeviceManager.getInstance();
		// The manager is a singleton shared between tests, so it is closed, bound to this
		// application and reloaded before the store is emptied.
		mgr.close();
		mgr.setContext(app);
		mgr.loadStoreAll();
		// Walks over a copy so that removing devices cannot disturb the list being walked.
		for (EyeDeviceInfo d : new ArrayList<EyeDeviceInfo>(mgr.findAllAtList()))
			mgr.removeDeviceInfo(d.getDeviceName());
		EyeDeviceInfo d = mgr.createDeviceInfo("frontdoor");
		d.setUID("UID0001");
		// An empty host leaves frontdoor as a UID-only device, the kind whose alarm is registered
		// with the server.
		d.setHost("");
		mgr.saveStore("frontdoor");
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		for (ActivityController<?> c : screens)
			if (!c.get().isDestroyed()) c.destroy();
		push.stop();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Starts the app: the splash starts PushService (it gives the phone its id) and opens the main screen. */
	private void startApp() {
		open(LoadingActivity.class, null);
		// Advances the looper two seconds so the splash's delayed start of the main screen runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushService.ACTION_START, start.getAction());
		// Robolectric does not run started services by itself, so the ACTION_START intent is
		// handed to a PushService built here. The controller stays in service for later intents
		// and for tearDown.
		service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
	}

	/** Taps the device row's alarm switch in the device list, as the user does. */
	private void tapAlarmSwitch() {
		ListActivity list = open(ListActivity.class, new Intent().putExtra("comefrom", 3));
		ExpandableListView rows = list.findViewById(R.id.lvDynamic);
		View sw = rows.getExpandableListAdapter().getGroupView(0, false, null, rows).findViewById(R.id.slp_alarm);
		long t = SystemClock.uptimeMillis();
		// A DOWN then an UP at the same point and time forms a tap, which the switch reacts to
		// through its touch handling.
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		// Cleared after dispatch yet before the answer, because the request runs off the main
		// thread and its toast arrives later; the wait below therefore ends only on this tap's
		// answer.
		ShadowToast.reset();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	private String phone() {
		// Key of this phone in push.registered: GlobalUtil.push_IDPrefix and the stored phone id
		// joined by a slash.
		return GlobalUtil.push_IDPrefix + "/" + app.getSharedPreferences("sharefile", Context.MODE_PRIVATE)
				.getString(EditorKey.PREF_DEVICE_ID, null);
	}

	private void assertToast(int id) {
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listSwitchTurnsAlarmPushOnAndOff() {
		startApp();
		tapAlarmSwitch();
		assertAlarmOn();

		tapAlarmSwitch();
		assertAlarmOff();
	}

	@Test
	public void formsAlarmChoiceTurnsAlarmPushOnAndOff() {
		startApp();
		SydeFenAdd form = open(SydeFenAdd.class, new Intent(app, SydeFenAdd.class).putExtra("current", "frontdoor").putExtra("comefrom", 3));
		form.findViewById(R.id.alarmOpen).performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertAlarmOn();

		ShadowToast.reset();
		form.findViewById(R.id.alarmClose).performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertAlarmOff();
	}

	@Test
	public void alarmsFromServerQueueInMessageAndSeeOpensTheDoorChannel() {
		startApp();
		tapAlarmSwitch();
		// An alarm for UID0001 on channel 0 makes the phone start MessageActivity and post a
		// notification.
		push.raiseAlarm("UID0001", 0);
		Intent[] shown = new Intent[1];
		waitUntil(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MessageActivity.class.getName(), shown[0].getComponent().getClassName());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification first = shadowOf(nm).getAllNotifications().get(0);
		MessageActivity msg = open(MessageActivity.class, shown[0]);

		// a second alarm while the first is shown waits behind it; cancel drops the first
		push.raiseAlarm("UID0001", 1);
		// A change at the head of the notification list marks the second alarm's arrival, yet no
		// second MessageActivity starts.
		waitUntil(() -> shadowOf(nm).getAllNotifications().get(0) != first);
		assertNull(shadowOf(app).getNextStartedActivity());
		// Cancel drops the first alarm, but the screen stays open for the queued one.
		msg.findViewById(R.id.caneJB).performClick();
		assertFalse(msg.isFinishing());

		boolean[] viewed = new boolean[1];
		AlarmListener.addListener(() -> viewed[0] = true);
		msg.findViewById(R.id.seeJB).performClick();
		assertTrue(viewed[0]);
		Intent main = shadowOf(msg).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("alarm", main.getStringExtra("comefrom"));
		assertEquals("frontdoor", main.getStringExtra("recordName"));
		// Channel 1 comes from the second alarm, which shows that the queued alarm took the first
		// one's place.
		assertEquals("1", main.getStringExtra("channel"));
		assertTrue(msg.isFinishing());
	}

	@Test
	public void notificationsOffStopsAlarmsBeingShown() {
		startApp();
		tapAlarmSwitch();
		SoftSetting settings = open(SoftSetting.class, null);
		// Discards the service start the settings screen makes when it opens, so the next one read
		// is the one the notification switch sends.
		shadowOf(app).getNextStartedService();
		settings.findViewById(R.id.layoutnotification).performClick();
		assertFalse(GlobalUtil.NOTI_SHOW);
		// The switch's intent makes the service stop itself. It is then destroyed so nothing is
		// left listening for alarms.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		service = null;
		push.raiseAlarm("UID0001", 0);
		// Turns the looper for three seconds of wall time, giving any alarm the chance to arrive
		// before checking that none opened a screen.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end)
			ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void eachServerAnswerHasItsToastAndState() {
		// no phone id yet: the server refuses the registration (3)
		tapAlarmSwitch();
		// The refused registration leaves the flag at 0.
		assertToast(R.string.enalafail);
		assertEquals(0, mgr.getDeviceInfo("frontdoor").getAlarmOpen());

		startApp();
		tapAlarmSwitch();
		// already registered on the server while the phone shows off (1): counts as on
		mgr.getDeviceInfo("frontdoor").setAlarmOpen(0);
		mgr.saveStore("frontdoor");
		tapAlarmSwitch();
		assertToast(R.string.enalasucc);
		assertEquals(1, mgr.getDeviceInfo("frontdoor").getAlarmOpen());

		// switching off what the server does not have (5)
		push.registered.get(phone()).clear();
		tapAlarmSwitch();
		assertToast(R.string.offalafail);
		// A failed switch-off leaves the flag at 1.
		assertEquals(1, mgr.getDeviceInfo("frontdoor").getAlarmOpen());
	}

	@Test
	public void switchingWithServerUnreachableShowsErrorAndKeepsState() {
		push.stop();
		// Points at a port with nothing listening, so the request fails and the error toast shows.
		GlobalUtil.pushURL = "127.0.0.1:1";
		tapAlarmSwitch();
		assertToast(R.string.abnoerr);
		assertEquals(0, mgr.getDeviceInfo("frontdoor").getAlarmOpen());
	}

	/** The answer the user sees and what the phone and server keep once the alarm is on. */
	private void assertAlarmOn() {
		assertToast(R.string.enalasucc);
		assertEquals(1, mgr.getDeviceInfo("frontdoor").getAlarmOpen());
		assertTrue(push.registered.get(phone()).contains("UID0001"));
	}

	/** The same once it is off. */
	private void assertAlarmOff() {
		assertToast(R.string.offalasucc);
		assertEquals(0, mgr.getDeviceInfo("frontdoor").getAlarmOpen());
		assertFalse(push.registered.get(phone()).contains("UID0001"));
	}

	/** AlarmSetting for the stored door, on the device list as the list screen makes it. */
	private AlarmSetting alarmSetting() {
		// AlarmSetting gets the open list screen as its activity, the way the list itself makes
		// it.
		return new AlarmSetting(open(ListActivity.class, new Intent().putExtra("comefrom", 3)), mgr.getDeviceInfo("frontdoor"));
	}

	/** Sends AlarmSetting's own request (1 on, 0 off) and waits for its answer. */
	private void post(AlarmSetting alarm, int type) {
		ShadowToast.reset();
		alarm.doAlarmPost(type);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void alarmPostOpensAndClosesAsAsked() {
		startApp();
		AlarmSetting alarm = alarmSetting();
		alarm.doAlarmPost(1);
		// Checked as soon as the call returns: nothing is registered yet, because the request runs
		// on another thread.
		assertNull("not sent on the calling thread", push.registered.get(phone()));
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertAlarmOn();

		post(alarm, 0);
		assertAlarmOff();
	}

	@Test
	public void alarmPostFailureAfterAnEarlierAnswerShowsTheError() {
		startApp();
		AlarmSetting alarm = alarmSetting();
		post(alarm, 1);
		// Turning the alarm on twice succeeds both times. With the server stopped, the off request
		// must then report the error rather than repeat the earlier answer.
		post(alarm, 1);
		assertToast(R.string.enalasucc);
		push.stop();
		post(alarm, 0);
		assertToast(R.string.abnoerr);
	}
}
