/*
 * Drives the main screen's live view in Robolectric against a DoorDeviceStandIn that answers on a
 * local port and appends what it receives to its events list. Each test starts from a freshly
 * stored device named "Door" with one channel and a newly built MainActivity. It then taps channel
 * rows, tabs, tiles or buttons. It waits until the expected event string or view state appears,
 * polling while letting the main looper run. Teardown stops tile playback, closes UpdataStatus,
 * stops the device and clears the default uncaught exception handler, so no test inherits the
 * previous one's connections.
 */
package com.pritevo.mobileeyedoor.plus;

import static com.pritevo.mobileeyedoor.plus.StartTest.channels;
import static com.pritevo.mobileeyedoor.plus.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gooclinet.adapter.SoftSettingDB;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.UpdataStatus;
import com.video.h264.EyeVideoView;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DoorDeviceStandIn;
import view.ui.allview.AllViewSet;

/** Issue 5: the main screen's live view and its controls against the door device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	private DoorDeviceStandIn device;
	private MainActivity main;

	@Before
	public void openMainScreen() throws Exception {
		// Clears stored devices first so the stored "Door" entry is the only one, which is why
		// every test can take row 0 of the channel list as its channel.
		StartTest.forgetDevices();
		device = new DoorDeviceStandIn(0, "admin", "1234");
		// storeDevice keeps the value start() returns; the Auto-count test reads it back through
		// getPort to reach the same running device.
		StartTest.storeDevice("Door", device.start(), 1);
		main = StartTest.main(new Intent());
	}

	@After
	public void close() {
		((AllViewSet) main.findViewById(R.id.view_set)).stopPlay();
		UpdataStatus.close(true);
		device.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Polls up to 200 rounds of a 25 ms sleep plus 25 ms of looper idling, about 10 s of real
	 * waiting at most. The final check runs once more after the loop, so a condition met on the
	 * last round still passes and a timeout fails with the given message.
	 */
	private void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle(25);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private void awaitEvent(String event) throws InterruptedException {
		// Putting the event list in the message makes a timeout show what the device did receive.
		await(event + " in " + device.events, () -> device.events.contains(event));
	}

	/**
	 * Child 0 of the AllViewSet is the tile the tests treat as the big one; the drag test shows
	 * the index moving with it.
	 */
	private EyeVideoView tile() {
		return (EyeVideoView) ((AllViewSet) main.findViewById(R.id.view_set)).getChildAt(0);
	}

	/**
	 * Tabs are looked up inside the tab bar layout, not the whole activity.
	 */
	private View tab(int id) {
		return main.findViewById(R.id.maintab_fliptab_padui_style2).findViewById(id);
	}

	private CheckBox channelMark() {
		return (CheckBox) channels(main).getChildAt(0).findViewById(R.id.frameshow_ptz_layout_channel_ck);
	}

	/**
	 * Plays by tapping channel row 0. It is ready only after the device logs the login and tile 0
	 * holds a decoded bitmap, so callers can assume a live picture.
	 */
	private void play() throws InterruptedException {
		channels(main).getChildAt(0).performClick();
		awaitEvent("login ok");
		await("a picture", () -> tile().getBitmap() != null);
	}

	/**
	 * One pointer at (5, 5) with down time equal to event time, enough for views that only look at
	 * the action.
	 */
	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	@Test
	public void channelPlaysAndStops() throws Exception {
		play();
		assertTrue(channelMark().isChecked());
		// A second tap on the same row stops the tile, and the row's check mark follows.
		channels(main).getChildAt(0).performClick();
		await("stopped", () -> !tile().isRunning());
		assertFalse(channelMark().isChecked());
	}

	/** Issue 14: a device saved on the form's "Auto" count plays from the panel, which then lists the count it reports. */
	@Test
	public void autoCountDevicePlaysAndListsTheReportedCount() throws Exception {
		// The device reports two channels while the record saved below stores count 0, so the
		// channel list can only grow to 2 from the device's own answer.
		device.setChannels(2);
		// The running device's port is kept before "Door" is removed, so the new "Porch" record
		// points at the same device and the panel ends with one entry.
		int port = EyeDeviceManager.getInstance().getDeviceInfo("Door").getPort();
		EyeDeviceManager.getInstance().removeDeviceInfo("Door");
		SydeFenAdd add = Robolectric.buildActivity(SydeFenAdd.class, new Intent(main, SydeFenAdd.class).putExtra("comefrom", 0)
				.putExtra("gengxin", false).putExtra("addMode", 2)).setup().get();
		DeviceScreens.tap(add, R.id.norm_type);
		DeviceScreens.type(add, R.id.record_name, "Porch");
		DeviceScreens.type(add, R.id.set_server, "127.0.0.1");
		DeviceScreens.type(add, R.id.set_port, "" + port);
		DeviceScreens.type(add, R.id.set_username, "admin");
		DeviceScreens.type(add, R.id.set_passworld, "1234");
		DeviceScreens.tap(add, R.id.save_dele);
		// A count of 0 is what the form stores when no channel count is chosen.
		assertEquals(0, EyeDeviceManager.getInstance().getDeviceInfo("Porch").getChanTotal());
		await("Porch on the panel", () -> StartTest.devices(main).getChildCount() == 1 && ((TextView) StartTest.devices(main)
				.getChildAt(0).findViewById(R.id.frameshow_ptz_layout_device_tv)).getText().toString().equals("Porch"));
		// Before any login the panel lists a single channel row for the count-0 record; play()
		// then logs in and the list grows to the reported 2.
		assertEquals(1, channels(main).getChildCount());
		play();
		await("the reported count", () -> channels(main).getChildCount() == 2);
	}

	/**
	 * Scans the first four tiles for a visible TextView child whose text equals the given string
	 * resource, since the message may appear on whichever tile took the channel.
	 */
	private boolean tileSays(int resId) {
		AllViewSet tiles = (AllViewSet) main.findViewById(R.id.view_set);
		for (int t = 0; t < 4; t++) {
			EyeVideoView tile = (EyeVideoView) tiles.getChildAt(t);
			for (int i = 0; i < tile.getChildCount(); i++) {
				View v = tile.getChildAt(i);
				if (v instanceof TextView && v.getVisibility() == View.VISIBLE && main.getString(resId).equals(((TextView) v).getText().toString())) {
					return true;
				}
			}
		}
		return false;
	}

	/** An unreachable device: MediaFilesTest.unreachableDeviceShowsConnectFailure. */
	@Test
	public void wrongPasswordShowsTheTileMessage() throws Exception {
		// The record still holds the old password, so the device refuses the login and the tile
		// must show the user-info error.
		device.password = "other";
		channels(main).getChildAt(0).performClick();
		awaitEvent("login fail 2");
		await("login error shown", () -> tileSays(R.string.IDS_UserInfoErr));
	}

	/** A device stored with the old protocol version answers 5.x: the tile logs in again with the new one. */
	@Test
	public void oldStoredVersionFallsBackToTheNewProtocol() throws Exception {
		// With version 2 stored, the first login uses the old protocol and the device answers 5.x,
		// so a second login follows; exactly two "login ok" events prove one retry, not a loop.
		EyeDeviceManager.getInstance().getDeviceInfo("Door").setVersion(2);
		play();
		// The events are copied before counting because the device thread may still be appending.
		assertEquals(2, Collections.frequency(new ArrayList<>(device.events), "login ok"));
	}

	/** Four panes (one pane: MediaFilesTest.softSettingsAreAppliedWhenTheMainScreenComesBack); a tapped tile takes the next channel; a tile dragged onto the big one swaps. */
	@Test
	public void tappedTileTakesTheChannelAndDragSwapsTiles() throws Exception {
		AllViewSet tiles = (AllViewSet) main.findViewById(R.id.view_set);
		EyeVideoView small = (EyeVideoView) tiles.getChildAt(2);
		// Tile 2 is visible only in the four-pane layout, which is the default here.
		assertEquals(View.VISIBLE, small.getVisibility());
		// A down and up on the small tile gives it focus, so the next channel tap plays there and
		// tile 0 stays idle.
		touch(small, MotionEvent.ACTION_DOWN);
		touch(small, MotionEvent.ACTION_UP);
		channels(main).getChildAt(0).performClick();
		awaitEvent("login ok");
		assertTrue(small.isRunning() && !tile().isRunning());

		// The drag coordinates depend on real sizes, so it waits until the small tile lies below
		// the big one and the big one has a height.
		await("four panes laid out", () -> small.getTop() >= tile().getBottom() && tile().getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		// The finger starts at y 500 in the small tile and moves up by half the big tile's height;
		// on lift the two tiles swap indices, small to 0 and big to 2.
		small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 500, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, 500 - tile().getHeight() / 2, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 500 - tile().getHeight() / 2, 0));
		assertEquals(0, small.getIndex());
		assertEquals(2, tile().getIndex());
	}

	@Test
	public void ptzButtonSendsWhilePressed() throws Exception {
		play();
		View up = main.findViewById(R.id.btn_frame_ptz_up);
		touch(up, MotionEvent.ACTION_DOWN);
		// Pressing sends "ptz 9" at once and no "ptz 0" until release, so movement lasts exactly
		// as long as the press.
		awaitEvent("ptz 9");
		assertFalse(device.events.contains("ptz 0"));
		touch(up, MotionEvent.ACTION_UP);
		awaitEvent("ptz 0");
	}

	/**
	 * Builds a touch event with one pointer per x value, pointer ids 0, 1, ..., all at y 100 and
	 * with precision 1. This lets a test describe swipes and pinches by x positions alone.
	 */
	private static MotionEvent fingers(int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void swipeOnBigTileSteersAndPinchZoomsLocally() throws Exception {
		play();
		EyeVideoView tile = tile();
		// A one-finger move of 40 px to the right on the big tile steers (event "ptz 11"), and
		// lifting sends the stop.
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 140));
		awaitEvent("ptz 11");
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 140));
		awaitEvent("ptz 0");

		// Only events after this index are checked, so the earlier steering commands do not count
		// against the pinch.
		int sent = device.events.size();
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		// The second finger's index is packed into the action with ACTION_POINTER_INDEX_SHIFT. The
		// fingers then spread from 100 px apart to 160 px, a pinch-out that must zoom the picture
		// without sending "ptz 6".
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 260));
		tile.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 260));
		// Idling lets any command the pinch might have queued reach the device before the check.
		idle(100);
		List<String> events = new ArrayList<>(device.events);
		assertFalse("zoom is local", events.subList(sent, events.size()).contains("ptz 6"));
	}

	@Test
	public void unlockTabSendsDevicePassword() throws Exception {
		play();
		// The unlock tab sends the stored channel and password ("lock 1 …"), and the device's
		// reply is shown as a dialog titled with the unlock success string.
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab1));
		awaitEvent("lock 1 1234");
		await("answer shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.unlock_succ), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void listenTabFollowsTheDevice() throws Exception {
		play();
		CheckBox sound = (CheckBox) tab(R.id.cb_maintab_fliptab_tab5);
		// The sound tab toggles listening, and its check state follows each start and stop the
		// device confirms.
		StartTest.tap(sound);
		awaitEvent("audio start");
		assertTrue(sound.isChecked());
		StartTest.tap(sound);
		awaitEvent("audio stop");
		assertFalse(sound.isChecked());
	}

	@Test
	public void refusedListenAndTalkTurnTheirTabsOff() throws Exception {
		// With audio and talk both refused, each tab must turn itself off once the refusal arrives
		// rather than stay checked.
		device.audioSupported = false;
		device.talkSupported = false;
		play();
		CheckBox sound = (CheckBox) tab(R.id.cb_maintab_fliptab_tab5);
		StartTest.tap(sound);
		awaitEvent("audio refused");
		await("sound tab off", () -> !sound.isChecked());
		// The audio refusal also raises a dialog titled with the audio failure string.
		assertEquals(main.getString(R.string.audio_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		CheckBox talk = (CheckBox) tab(R.id.cb_maintab_fliptab_tab6);
		StartTest.tap(talk);
		awaitEvent("talk refused 14");
		await("talk tab off", () -> !talk.isChecked());
	}

	@Test
	public void devicePanelShowsOnlineState() throws Exception {
		EyeDeviceInfo door = EyeDeviceManager.getInstance().getDeviceInfo("Door");
		// Status 1 means the device answered the status check. After stopping it, updataDeviceList
		// forces a new check, which must drop the status to 0.
		await("online", () -> door.getStatus() == 1);
		device.stop();
		EyeDeviceManager.getInstance().updataDeviceList();
		await("offline", () -> door.getStatus() == 0);
	}

	@Test
	public void talkTabOpensPushToTalkAndLatches() throws Exception {
		play();
		CheckBox talk = (CheckBox) tab(R.id.cb_maintab_fliptab_tab6);
		StartTest.tap(talk);
		awaitEvent("talk start");
		assertTrue(talk.isChecked());
		// Opening talk switches the middle pager to page 1, where the push-to-talk button lives.
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.midle);
		assertEquals(1, pager.getCurrentItem());

		// Device type 3 has bit 1 set: a tap latches talk on, the next one releases it.
		View press = main.findViewById(R.id.btn_press_talk);
		touch(press, MotionEvent.ACTION_DOWN);
		touch(press, MotionEvent.ACTION_UP);
		assertTrue(press.isSelected());
		// The stream runs over a copy because the device thread keeps appending talk data.
		await("microphone data", () -> new ArrayList<>(device.events).stream().anyMatch(e -> e.startsWith("talkdata")));
		touch(press, MotionEvent.ACTION_DOWN);
		touch(press, MotionEvent.ACTION_UP);
		assertFalse(press.isSelected());
	}

	@Test
	public void audioOnlyAndVolumeOnThePressPage() throws Exception {
		play();
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab6));
		awaitEvent("talk start");
		// The volume and close-video buttons on the press page each send their command. The
		// close-video box then stays checked.
		main.findViewById(R.id.btn_device_voice_add).performClick();
		awaitEvent("volume 1");
		main.findViewById(R.id.btn_close_video).performClick();
		awaitEvent("video close");
		assertTrue(((CheckBox) main.findViewById(R.id.btn_close_video)).isChecked());
	}

	/** Back asks before leaving: the screen stays until the question is answered. */
	@Test
	public void backAsksBeforeLeaving() {
		// Both key halves are sent, since back handling may act on either. Idling then lets the
		// question dialog show.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(25);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void padMakesTheIdentOfAStoredDevice() {
		AllViewSet tiles = (AllViewSet) main.findViewById(R.id.view_set);
		// updateRecord succeeds for a stored record name, and the ident it builds for slot 0
		// carries that name.
		assertTrue(tiles.updateRecord("Door"));
		assertEquals("Door", tiles.getSettingIdent((byte) 0).getRecordName());
	}

	/**
	 * Copies the events before taking the tail from a recorded size, so the check ignores earlier
	 * commands and does not race the device thread.
	 */
	private boolean sentSince(int from, String event) {
		List<String> events = new ArrayList<>(device.events);
		return events.subList(from, events.size()).contains(event);
	}

	/** A swipe on the big tile while a small one has focus: the stop goes to the big tile, on lift and on cancel. */
	@Test
	public void swipeOnBigTileStopsItWhileAnotherTileHasFocus() throws Exception {
		play();
		EyeVideoView big = tile(), small = (EyeVideoView) ((AllViewSet) main.findViewById(R.id.view_set)).getChildAt(2);
		// The same round runs twice, ending the swipe once with a lift and once with a cancel;
		// both must stop the big tile. Focus is moved to the small tile each round, and the event
		// count is taken afresh.
		for (int action : new int[] { MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL }) {
			touch(small, MotionEvent.ACTION_DOWN);
			touch(small, MotionEvent.ACTION_UP);
			int sent = device.events.size();
			big.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
			big.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 140));
			await("ptz 11", () -> sentSince(sent, "ptz 11"));
			big.dispatchTouchEvent(fingers(action, 140));
			await("ptz 0", () -> sentSince(sent, "ptz 0"));
		}
	}

	/** One pane kept on a tile that is not the big slot: a swipe steers the camera and does not drag the tile. */
	@Test
	public void singlePaneTileSteersWhenItIsNotTheBigSlot() throws Exception {
		EyeVideoView small = (EyeVideoView) ((AllViewSet) main.findViewById(R.id.view_set)).getChildAt(2);
		touch(small, MotionEvent.ACTION_DOWN);
		touch(small, MotionEvent.ACTION_UP);
		channels(main).getChildAt(0).performClick();
		await("a picture", () -> small.getBitmap() != null);
		// These system flags select one pane. onWindowFocusChanged makes the main screen apply
		// them, leaving the focused small tile as the only pane and hiding tile 0.
		SoftSettingDB.saveParam_System(main, new boolean[] { true, true, false, true, false });
		main.onWindowFocusChanged(true);
		assertEquals(View.GONE, tile().getVisibility());
		small.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		small.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 140));
		awaitEvent("ptz 11");
		small.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 140));
		awaitEvent("ptz 0");
	}

	/** Recording may start once a picture shows, while the first I-frame's notice still waits on the main thread. */
	@Test
	public void recordingStartsBeforeTheFirstIFrameNoticeIsHandled() throws Exception {
		// Recording needs mounted external storage to create its file.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// No await() here: the looper is kept still so the first I-frame's notice is still queued
		// when recording starts.
		channels(main).getChildAt(0).performClick();
		for (int i = 0; i < 200 && tile().getBitmap() == null; i++)
			Thread.sleep(25); // the main looper does not run here, so the notice stays queued
		AllViewSet tiles = (AllViewSet) main.findViewById(R.id.view_set);
		try {
			// The first call starts recording on the focused tile; the second stops it, so both
			// the call result and the tile flag go false.
			assertTrue(tiles.saveFoceRecord());
			assertTrue(tile().isSavingVideo());
			assertFalse(tiles.saveFoceRecord() || tile().isSavingVideo());
		} finally {
			// Clears the global recording paths even if an assertion fails, so later tests do not
			// see a tile as still recording.
			java.util.Arrays.fill(com.video.h264.GlobalUtil.luxiangFile, "");
		}
	}
}
