/*
 * Tests the start path: the LoadingActivity splash and its 2 s timer, the help pages, MainActivity
 * with and without stored devices, the help tab, tab toggling and adding a device found by LAN
 * search. Time moves only when idle advances the main looper's clock, so every delay and posted
 * task is run on purpose. State that lives for the whole process is reset around each test: the
 * EyeDeviceManager singleton, GlobalUtil.lock, UpdataStatus and the default crash handler. The
 * static helpers take no test state, so they can be called from other tests.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.UpdataStatus;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.lang.reflect.Field;
import java.time.Duration;

import view.ui.ptz.frameshow_ptz.FrameShowPTZ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.LanSearchStandIn;

/** Issue 4: the app starts (splash, help pages, main screen) and the help tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Each test is a new process: no device list, multicast lock or crash handler yet. */
	@Before
	public void newProcess() throws Exception {
		// Forgetting the manager makes the next getInstance load devices from storage, not from
		// memory.
		forgetDevices();
		// Cleared so the LAN test sees the lock that its own search creates, held and then
		// released.
		GlobalUtil.lock = null;
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The main screen's status check and crash handler must not outlive the test. */
	@After
	public void closeMain() {
		// Stops the status check the main screen started, so it cannot report into the next test.
		UpdataStatus.close(true);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** A new process: the device manager loads the stored devices again. */
	static void forgetDevices() throws Exception {
		// Clears the private static mInstance by reflection. This throws NoSuchFieldException if
		// the field is renamed.
		Field instance = EyeDeviceManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Stores a device the way the add screen does. */
	static void storeDevice(String name, int port, int channels) throws Exception {
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		// The context is set before the device is created and saved.
		mgr.setContext(RuntimeEnvironment.getApplication());
		EyeDeviceInfo dev = mgr.createDeviceInfo(name);
		dev.setHost("127.0.0.1");
		dev.setPort(port);
		dev.setUser("admin");
		dev.setPassword("1234");
		// The channel count is stored as a byte, so counts above 127 would wrap to negative
		// values.
		dev.setChanTotal((byte) channels);
		dev.setDeviceType(3);
		dev.setOwsp_type(-1);
		mgr.saveStore(name);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task that falls due. Background
		// threads are not waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Launches the splash, lets its 2 s run out and returns the screen it opened. */
	static Intent splash() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// At 1900 ms nothing has started yet. After 200 ms more (2100 in all) the splash must have
		// opened the next screen and be finishing. This pins the delay to between 1.9 s and 2.1 s.
		idle(1900);
		assertNull(shadowOf(loading).getNextStartedActivity());
		idle(200);
		assertTrue(loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	static MainActivity main(Intent intent) {
		// Window focus is delivered after setup. The 100 ms idle then runs what the screen posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
		idle(100);
		return main;
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at (5,5), 50 ms apart, go through the touch path, so touch listeners
		// run and not only click listeners.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(10);
	}

	static ViewGroup devices(Activity a) {
		return (ViewGroup) a.findViewById(R.id.frameshow_ptz_layout_devices);
	}

	static ViewGroup channels(Activity a) {
		return (ViewGroup) a.findViewById(R.id.frameshow_ptz_layout_channels);
	}

	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at 90% of the width and moves through 70%, 50%, 30% and 10% in steps of
		// 20 ms, then lifts at 5% after 100 ms. The 1 s idle lets the page scroll settle.
		float w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.2f * i), 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.05f, 100, 0));
		idle(1000);
	}

	@Test
	public void firstStartShowsHelpPagesThenMain() {
		Intent next = splash();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("yes", next.getStringExtra("neetButton"));

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		View pages = help.findViewById(R.id.help_activity_scll);
		LinearLayout dots = (LinearLayout) help.findViewById(R.id.lnl_select_sign_point);
		// There is one dot per page.
		assertEquals(((ViewGroup) pages).getChildCount(), dots.getChildCount());
		assertTrue(((CheckBox) dots.getChildAt(0)).isChecked());
		swipeLeft(pages);
		assertFalse(((CheckBox) dots.getChildAt(0)).isChecked());
		assertTrue(((CheckBox) dots.getChildAt(1)).isChecked());
		assertTrue(pages.getScrollX() > 0);
		swipeLeft(pages);
		assertTrue(((CheckBox) dots.getChildAt(2)).isChecked());
		swipeLeft(pages);
		// A third swipe on the last page must leave the third dot checked.
		assertTrue("no page after the last", ((CheckBox) dots.getChildAt(2)).isChecked());

		help.findViewById(R.id.enter_button).performClick();
		Intent enter = shadowOf(help).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), enter.getComponent().getClassName());
		assertTrue(help.isFinishing());
		MainActivity main = main(enter);
		// On a first start there are no devices, the channel prompt is visible and the right icon
		// is shown.
		assertEquals(0, devices(main).getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.frameshow_ptz_layout_channels_promt).getVisibility());
		assertTrue(main.findViewById(R.id.right_icon).isShown());
	}

	/** R's ids name their own resources: the app's name is a string, the splash theme a style of its own range. */
	@Test
	public void idsNameTheirOwnResources() {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("Door Viewer", res.getString(R.string.app_name));
		assertEquals("style", res.getResourceTypeName(R.style.Theme_AppStartLoad));
		// Shifting a resource id right by 16 keeps its package and type bits, so the style must
		// not share the dimen type's range.
		assertTrue(R.style.Theme_AppStartLoad >> 16 != R.dimen.button_height >> 16);
	}

	@Test
	public void startWithStoredDeviceShowsItsChannels() throws Exception {
		storeDevice("Front door", 9, 2);
		// The device is stored and then forgotten, so the main screen must load it from storage.
		forgetDevices();
		Intent next = splash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = main(next);
		assertEquals(1, devices(main).getChildCount());
		assertEquals("Front door", ((TextView) devices(main).getChildAt(0).findViewById(R.id.frameshow_ptz_layout_device_tv)).getText().toString());
		assertTrue(((CheckBox) devices(main).getChildAt(0).findViewById(R.id.frameshow_ptz_layout_device_ck)).isChecked());
		assertEquals(2, channels(main).getChildCount());
		// Channel labels count from 1, so the second tile reads "2".
		assertEquals("2", ((TextView) channels(main).getChildAt(1).findViewById(R.id.frameshow_ptz_layout_channel_tv)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.frameshow_ptz_layout_channels_promt).getVisibility());
	}

	@Test
	public void helpTabOpensHelpAndFeedback() {
		MainActivity main = main(new Intent());
		// Tab 9 is looked up inside the padui_style2 bar, which holds the tab being tested.
		tap(main.findViewById(R.id.maintab_fliptab_padui_style2).findViewById(R.id.cb_maintab_fliptab_tab9));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpAndFeedbackActivity.class.getName(), next.getComponent().getClassName());

		HelpAndFeedbackActivity screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class, next).setup().get();
		screen.findViewById(R.id.help_and_feedback_feedback).performClick();
		Intent feedback = shadowOf(screen).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
		// Only the end of the loaded URL is checked: the send.php query with the name and version.
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/send.php?N=APlayer&V=1.0.1"));

		screen.findViewById(R.id.help_and_feedback_help).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.help_and_feedback_close).performClick();
		assertTrue(screen.isFinishing());
	}

	/** The tapped tab gets the inverse of the state it should show and toggles itself afterwards. */
	@Test
	public void tappedTabEndsInTheStateTheScreenWants() {
		MainActivity main = main(new Intent());
		View bar = main.findViewById(R.id.maintab_fliptab_padui_style2);
		CheckBox sound = (CheckBox) bar.findViewById(R.id.cb_maintab_fliptab_tab5);
		CheckBox more = (CheckBox) bar.findViewById(R.id.cb_maintab_fliptab_tab10);
		tap(sound);
		assertFalse("nothing plays, so sound cannot go on", sound.isChecked());
		tap(more);
		FrameShowPTZ panel = (FrameShowPTZ) main.findViewById(R.id.frame_show_ptz);
		assertTrue(more.isChecked());
		assertTrue(panel.isMoreTabShow());
		tap(more);
		assertFalse(more.isChecked());
		assertFalse(panel.isMoreTabShow());
	}

	@Test
	public void lanSearchListsAnsweringDevicesAndAddsThePickedOne() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected for the add flow's LAN search.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		storeDevice("Old door", 9, 1);
		// The UID is set after storing, then saved again so the stored copy carries it.
		EyeDeviceManager.getInstance().getDeviceInfo("Old door").setUID("OLD1");
		EyeDeviceManager.getInstance().saveStore("Old door");
		// LanSearchStandIn answers for OLD1, which matches the stored device, and for NEW2, which
		// is new.
		LanSearchStandIn lan = new LanSearchStandIn(1500);
		lan.addDevice("OLD1");
		lan.addDevice("NEW2");
		lan.start();
		try {
			MainActivity main = main(new Intent());
			// The status check at start finds the stored id by its own LAN search first.
			EyeDeviceInfo old = EyeDeviceManager.getInstance().getDeviceInfo("Old door");
			// Polls up to 200 times, each with a 30 ms real sleep and 30 ms of looper time (about
			// 6 s), for the background status check to set status 1.
			for (int i = 0; i < 200 && old.getStatus() != 1; i++) {
				Thread.sleep(30);
				idle(30);
			}
			assertEquals(1, old.getStatus());
			main.findViewById(R.id.bt_frameshow_ptz_layout_add_device).performClick();
			// Picks the first item of the add menu, then the third item of the menu that follows;
			// that opens the LAN search dialog.
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
			idle(10);
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
			idle(10);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.listView1);
			// The lock is held while the search dialog is open.
			assertTrue(GlobalUtil.lock.isHeld());
			for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
				Thread.sleep(30);
				idle(30);
			}
			assertEquals(2, list.getAdapter().getCount());
			// The order of the rows is not fixed, so the row holding NEW2 is looked up. The other
			// row (OLD1) must be disabled.
			int fresh = "NEW2".equals(list.getAdapter().getItem(0)) ? 0 : 1;
			assertFalse("already added", list.getAdapter().isEnabled(1 - fresh));
			list.performItemClick(null, fresh, fresh);
			Intent add = shadowOf(main).getNextStartedActivity();
			assertEquals(SydeFenAdd.class.getName(), add.getComponent().getClassName());
			assertEquals("NEW2", add.getStringExtra("uid"));
			// Picking a row closes the dialog and releases the lock.
			assertFalse(dialog.isShowing());
			assertFalse(GlobalUtil.lock.isHeld());
		} finally {
			// Always stopped, so its thread and socket do not outlive a failed assertion.
			lan.stop();
		}
	}

	/** Leaving the splash (Home, or Back for good) before its 2 s opens nothing while it is away. */
	@Test
	public void leavingTheSplashOpensNothingWhileItIsAway() {
		var home = Robolectric.buildActivity(LoadingActivity.class).setup();
		// Home means pause and stop. For the 3 s the splash is away nothing opens. After it
		// returns, HelpActivity opens within 2100 ms because no devices are stored.
		home.pause().stop();
		idle(3000);
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		home.restart().resume();
		idle(2100);
		assertEquals(HelpActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

		var back = Robolectric.buildActivity(LoadingActivity.class).setup();
		// Back is followed by full teardown, and nothing opens in the 3 s after that.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		idle(3000);
		assertNull(shadowOf(back.get()).getNextStartedActivity());
	}
}
