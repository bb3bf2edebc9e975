/*
 * Drives the recording search screen against the door from DeviceScreens. Each test stores
 * "door1", opens SearchPage for it, taps search, and then checks three things: the toast, the file
 * list that replaces the screen's content, and the last command the door logged. The playback
 * tests go on from a list row into RecordPlay. RecordPlay is built from the intent SearchPage
 * started, so its extras arrive as they would in the app. The door's channel count and its event
 * list are shared state, and the tests set and read them between steps.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gooclinet.adapter.SoftSettingDB;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.EyeSourceMgr;
import com.sydefen.comm.SourceIdent;
import com.video.h264.EyeVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: searching the door's recordings by date, channel and type, and playing one. */
public class RecordSearchTest extends DeviceScreens {

	/**
	 * Opens the screen the way the record list does, with the device name in the "current" extra.
	 * The door is stored and given two channels before the screen is built.
	 */
	private SearchPage searchPage() {
		storeDoor("door1");
		door.setChannels(2);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class).putExtra("current", "door1");
		return Robolectric.buildActivity(SearchPage.class, i).setup().get();
	}

	/**
	 * Sets the newest time dialog to the given hour on the hour and confirms it. It then runs the
	 * main looper so the screen has applied the time before the next tap.
	 */
	private static void pickTime(int hour) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Needs at least one logged event; on an empty list the index is -1 and get throws.
	 */
	private String lastEvent() {
		return door.events.get(door.events.size() - 1);
	}

	@Test
	public void searchFromTheRecordListShowsTheMatchingRecordings() {
		storeDoor("door1");
		// Here the first group row is the stored door. Its fuckallButton starts the search screen,
		// and the intent it started is replayed at 62.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("comefrom", 5)).setup().get();
		ExpandableListView rows = list.findViewById(R.id.lvDynamic);
		rows.getExpandableListAdapter().getGroupView(0, false, null, rows).findViewById(R.id.fuckallButton).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		// The channel count is set after the list started the search and before SearchPage is
		// built from that intent.
		door.setChannels(2);
		SearchPage p = Robolectric.buildActivity(SearchPage.class, search).setup().get();
		tap(p, R.id.searchFlies2);
		// On success the toast is the search string followed by ":1", the number of files found
		// here.
		waitUntil(() -> (str(R.string.searchss) + ":1").equals(ShadowToast.getTextOfLatestToast()));
		// The door logs a search as three numbers. With the screen's defaults on a two-channel
		// door they read 3 2 1.
		assertEquals("search 3 2 1", lastEvent());
		// The results are a ListView that becomes the first child of the content view.
		ListView files = (ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("ch1_0800.h264", files.getAdapter().getItem(0));
	}

	@Test
	public void playingARecordingEndsWithTheEndMessage() {
		SoftSettingDB.getParam_System(RuntimeEnvironment.getApplication()); // as MainActivity does before any playback
		SearchPage p = searchPage();
		tap(p, R.id.searchFlies2);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		ListView files = (ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		door.setChannels(1); // the recording's channel 1 is the device's first and only channel
		files.performItemClick(null, 0, 0);
		// The playback screen is built from the intent that the row click started.
		RecordPlay play = Robolectric.buildActivity(RecordPlay.class, shadowOf(p).getNextStartedActivity()).setup().get();
		ViewGroup video = play.findViewById(R.id.luxiangPlay);
		// Passes only when the door has logged the end of that file and some TextView under the
		// video view shows the end text.
		waitUntil(() -> door.events.contains("play end ch1_0800.h264") && hasText(video, str(R.string.record_play_end)));
	}

	/**
	 * Searches the tree depth first for a TextView whose whole text equals the given text. A
	 * TextView that differs ends its branch. Any other view counts as no match.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView)
			return text.equals(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void anEndBeforeTheStartIsRefusedAndNothingIsSent() {
		SearchPage p = searchPage();
		tap(p, R.id.startTime2);
		// The date dialog is accepted with its preset date. The start time becomes 12:00 and the
		// end time 8:00, so the end comes before the start.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		pickTime(12);
		tap(p, R.id.endTime2);
		pickTime(8);
		tap(p, R.id.searchFlies2);
		// No wait is needed here: the refusal toast is immediate, and the door's event list stays
		// empty.
		assertTrue(toastIs(R.string.daterror));
		assertTrue(door.events.isEmpty());
	}

	@Test
	public void theMaskFollowsTheChosenChannelAndTheShownType() {
		SearchPage p = searchPage();
		assertEquals(str(R.string.md_record), ((TextView) p.findViewById(R.id.recordtypetext)).getText().toString());
		tap(p, R.id.channellayout);
		// Picks the third channel entry. The door then logs 2 2 0 and finds nothing, which gives
		// the searchnul toast.
		shadowOf(dialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		tap(p, R.id.searchFlies2);
		waitUntil(() -> toastIs(R.string.searchnul));
		assertEquals("search 2 2 0", lastEvent());
	}

	@Test
	public void anUnreachableDeviceShowsTheSearchFailed() {
		SearchPage p = searchPage();
		// With the door stopped before the search, the screen must report searchf.
		door.stop();
		tap(p, R.id.searchFlies2);
		waitUntil(() -> toastIs(R.string.searchf));
	}

	/** A playback screen closed other than by Back (rotation, the system) stops its stream. */
	@Test
	public void closingThePlaybackScreenStopsTheStream() {
		SoftSettingDB.getParam_System(RuntimeEnvironment.getApplication());
		SearchPage p = searchPage();
		tap(p, R.id.searchFlies2);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		door.setChannels(1);
		((ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		// The controller is kept so the test can drive the lifecycle itself instead of pressing
		// Back.
		ActivityController<RecordPlay> play = Robolectric.buildActivity(RecordPlay.class, shadowOf(p).getNextStartedActivity()).setup();
		waitUntil(() -> door.events.contains("play ch1_0800.h264"));
		// The stream's ident is read from the video view while the screen still exists.
		SourceIdent stream = ((EyeVideoView) play.get().findViewById(R.id.luxiangPlay)).getIndet();
		// After pause, stop and destroy, EyeSourceMgr must no longer hold that source.
		play.pause().stop().destroy();
		assertFalse(EyeSourceMgr.getInstance().searchSource(stream));
	}
}
