/*
 * Takes snapshots and MP4 recordings from a live tile, then checks FileManagerActivity and
 * CaptureGalleryActivity against the files they produce. setUp mounts external storage, clears
 * GlobalUtil.luxiangFile (the per-tile recording paths that both the pad and the files screen
 * consult), forgets stored devices and initializes FileValues. The device and the main screen are
 * created only by play(), so tests that never play leave them null, and tearDown skips them.
 * Results are checked both on screen and directly in the folders FileManager.getFolder names by
 * kind and device.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.UpdataStatus;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.file.FileManager;
import common.file.FileValues;
import common.mp4.Mp4Writer;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.DoorDeviceStandIn;
import view.ui.allview.AllViewSet;

/**
 * Snapshot and MP4 recording from the main screen's tabs on a live tile (against the door device
 * stand-in), then the files screen that browses, opens and deletes what they made.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {
	/**
	 * The stored device name; tile captions ("door-CH1") and the per-device image and video
	 * folders derive from it.
	 */
	private static final String DEV = "door";
	private Context app;
	private DoorDeviceStandIn device;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Arrays.fill(GlobalUtil.luxiangFile, "");
		StartTest.forgetDevices();
		app = RuntimeEnvironment.getApplication();
		FileValues.init(app);
	}

	@After
	public void tearDown() {
		if (main != null) {
			pad().stopPlay();
			UpdataStatus.close(true);
		}
		if (device != null)
			device.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Polls up to 300 rounds of 10 ms idling and a 20 ms sleep, then checks once more so a timeout
	 * fails the test.
	 */
	private void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			StartTest.idle(10);
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private AllViewSet pad() {
		return (AllViewSet) main.findViewById(R.id.view_set);
	}

	private View tab(int id) {
		return main.findViewById(R.id.maintab_fliptab_padui_style2).findViewById(id);
	}

	/** The main screen with the stand-in stored (stopped when unreachable), after a tap on its channel. */
	private EyeVideoView play(boolean reachable) throws Exception {
		device = new DoorDeviceStandIn(0, "admin", "1234");
		StartTest.storeDevice(DEV, device.start(), 1);
		if (!reachable)
			device.stop();
		main = StartTest.main(new Intent());
		StartTest.channels(main).getChildAt(0).performClick();
		return (EyeVideoView) pad().getChildAt(0);
	}

	private EyeVideoView playLive() throws Exception {
		EyeVideoView tile = play(true);
		// Live means a decoded picture plus the channel caption "door-CH1" on the tile, so later
		// captions such as the snapshot notice can be told apart.
		await(() -> tile.getBitmap() != null && (DEV + "-CH1").equals(tile.getTextString()));
		return tile;
	}

	private FileManagerActivity files() {
		return Robolectric.buildActivity(FileManagerActivity.class).setup().get();
	}

	/** Taps an entry of whichever of the list and the grid is on screen. */
	private void tap(Activity screen, int position) {
		// The list is used unless it is hidden, in which case the grid is. The row is built
		// straight from the adapter so a click works without a laid-out screen. Idling afterwards
		// lets the click's follow-up work run.
		AbsListView shown = screen.findViewById(R.id.lv_file);
		if (shown.getVisibility() != View.VISIBLE)
			shown = screen.findViewById(R.id.gv_file);
		View row = shown.getAdapter().getView(position, null, shown);
		shown.performItemClick(row, position, position);
		StartTest.idle(10);
	}

	private void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartTest.idle(10);
	}

	private int shownCount(Activity screen) {
		// Counts entries through the list's adapter, which tracks the current folder level.
		return ((AbsListView) screen.findViewById(R.id.lv_file)).getAdapter().getCount();
	}

	@Test
	public void snapshotSavesThePictureUnderTheDeviceFolder() throws Exception {
		EyeVideoView tile = playLive();
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab3));
		File[] shots = FileManager.getFolder("image", DEV).listFiles();
		assertEquals(1, shots.length);
		// The snapshot is named after the channel and a number, lands in the device's image folder
		// and is not empty.
		assertTrue(shots[0].getName().matches("CH1_\\d+\\.jpg") && shots[0].length() > 0);
		assertEquals(app.getString(R.string.IDS_FILE), tile.getTextString());
	}

	@Test
	public void recordWritesAnMp4OfTheStream() throws Exception {
		EyeVideoView tile = playLive();
		CheckBox record = (CheckBox) tab(R.id.cb_maintab_fliptab_tab4);
		StartTest.tap(record);
		assertTrue(record.isChecked() && tile.isSavingVideo());
		assertEquals(View.VISIBLE, tile.getLuxiangImage().getVisibility());
		// luxiangFile[0] holds tile 0's recording path while it records and is emptied again when
		// the recording stops.
		String path = GlobalUtil.luxiangFile[0];
		assertTrue(path.startsWith(FileManager.getFolder("video", DEV).getPath()) && path.endsWith(".mp4"));
		// 1.5 s of real streaming gives the file several frames; the check below requires more
		// than 3.
		Thread.sleep(1500);
		StartTest.tap(record);
		assertFalse(record.isChecked() || tile.isSavingVideo());
		assertEquals(View.GONE, tile.getLuxiangImage().getVisibility());
		assertEquals("", GlobalUtil.luxiangFile[0]);

		// The file is read back with jcodec. Its first frame must be a key frame that decodes with
		// the codec data stored in the track, at 176 px wide.
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(path))).getVideoTracks().get(0);
		H264Decoder decoder = H264Decoder.createH264DecoderFromCodecPrivate(track.getMeta().getCodecPrivate());
		Packet frame = track.nextFrame();
		assertTrue(frame.isKeyFrame());
		Picture picture = decoder.decodeFrame(frame.getData(), Picture.create(176, 144, ColorSpace.YUV420J).getData());
		assertEquals(176, picture.getWidth());
		int frames = 1;
		while (track.nextFrame() != null)
			frames++;
		assertTrue(frames > 3);
	}

	/** A recording whose file cannot be made is not reported, marked or listed. */
	@Test
	public void recordFailsWhenTheFileCannotBeMade() throws Exception {
		EyeVideoView tile = playLive();
		// A plain file now sits at the video folder's path, so the device's recording folder
		// cannot be made under it.
		assertTrue(FileManager.getFolder("video", null).createNewFile());
		CheckBox record = (CheckBox) tab(R.id.cb_maintab_fliptab_tab4);
		StartTest.tap(record);
		assertFalse(record.isChecked() || tile.isSavingVideo());
		assertEquals(View.GONE, tile.getLuxiangImage().getVisibility());
		assertEquals("", GlobalUtil.luxiangFile[0]);
	}

	/** Every failed connection spends the retry budget, so an unreachable device ends in the code's message. */
	@Test
	public void unreachableDeviceShowsConnectFailure() throws Exception {
		EyeVideoView tile = play(false);
		// Nothing answers, so the connection keeps failing until the retry budget runs out and the
		// tile shows the connect-failure text and stops.
		await(() -> main.getString(R.string.IDS_ConSerFail).equals(tile.getTextString()));
		assertFalse(tile.isRunning());
	}

	/** Closing the video and opening it again: the state follows the request each reply answers. */
	@Test
	public void closeVideoStateFollowsEachReply() throws Exception {
		EyeVideoView tile = playLive();
		// Each request waits for its own reply before the next, and the device must have received
		// both commands while the tile kept running.
		pad().closeVideoStream(true);
		await(() -> pad().getFocusViewHasCloseVideoStream());
		pad().closeVideoStream(false);
		await(() -> !pad().getFocusViewHasCloseVideoStream());
		assertTrue(device.events.containsAll(Arrays.asList("video close", "video open")));
		assertTrue(tile.isRunning());
	}

	@Test
	public void localFilesAreBrowsedOpenedAndDeleted() throws Exception {
		playLive();
		// Two snapshots, one recording of about half a second, then the files tab, whose started
		// intent opens the files screen.
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab3));
		Thread.sleep(20);
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab3));
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab4));
		Thread.sleep(500);
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab4));
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab2));
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The top level shows one entry, the device folder; tapping it enters it, titled with the
		// device name and listing the two pictures.
		assertEquals(1, shownCount(files));
		tap(files, 0);
		assertEquals(DEV, ((TextView) files.findViewById(R.id.fileName_text)).getText().toString());
		assertEquals(2, shownCount(files));
		// Opening the second picture starts the gallery with both paths, with item 1 selected and
		// its image loaded.
		tap(files, 1);
		Intent viewer = shadowOf(files).getNextStartedActivity();
		assertEquals(CaptureGalleryActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getStringArrayExtra("pathArray").length);
		Gallery gallery = Robolectric.buildActivity(CaptureGalleryActivity.class, viewer).setup().get()
				.findViewById(R.id.gallery);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertNotNull(((ImageView) gallery.getAdapter().getView(0, null, gallery)).getDrawable());

		// Back returns to the folder level. In the video view, the first tap enters the folder and
		// the second hands the MP4 to an ACTION_VIEW player.
		files.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		files.findViewById(R.id.rdb_video).performClick();
		tap(files, 0);
		tap(files, 0);
		Intent player = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/mp4", player.getType());
		assertTrue(player.getData().getPath().endsWith(".mp4"));

		// In edit mode a tap asks to delete; after confirming, both the list and the folder are
		// empty.
		files.findViewById(R.id.btn_edite).performClick();
		tap(files, 0);
		confirm();
		assertEquals(0, shownCount(files));
		assertEquals(0, FileManager.getFolder("video", DEV).list().length);
		// Leaving edit mode shows the image/video choice again. Cleaning the image view removes
		// the device's image folder itself.
		files.findViewById(R.id.btn_back_to_menu).performClick();
		assertEquals(View.VISIBLE, files.findViewById(R.id.rdg_file).getVisibility());
		files.findViewById(R.id.rdb_image).performClick();
		files.findViewById(R.id.btn_edite).performClick();
		files.findViewById(R.id.btn_clean).performClick();
		confirm();
		assertFalse(FileManager.getFolder("image", DEV).exists());
	}

	/** Soft settings chosen on their screen are saved and applied by the main screen when it comes back. */
	@Test
	public void softSettingsAreAppliedWhenTheMainScreenComesBack() {
		// No device is needed; only the pane layout is checked.
		main = StartTest.main(new Intent());
		// The fourth pane is visible in the default four-pane layout.
		assertEquals(View.VISIBLE, pad().getChildAt(3).getVisibility());
		StartTest.tap(tab(R.id.cb_maintab_fliptab_tab8));
		ActivityController<SoftSetting> settings = Robolectric.buildActivity(SoftSetting.class,
				shadowOf(main).getNextStartedActivity()).setup();
		settings.get().findViewById(R.id.softsetting_screensetting_single).performClick();
		// The settings screen is taken through pause, stop and destroy so its choice is saved
		// before the main screen regains focus and applies it.
		settings.pause().stop().destroy();
		main.onWindowFocusChanged(true);
		assertEquals(View.GONE, pad().getChildAt(3).getVisibility());
	}

	/** A recording still being written stays, alone or in its folder, until it ends. */
	@Test
	public void recordingInProgressIsNotDeleted() throws Exception {
		// A file made for tile slot 3 is opened by Mp4Writer (Create returns 0) and its path is
		// put in luxiangFile[3], so it counts as a recording in progress.
		File mp4 = FileManager.createVidoFile(null, DEV, 1, 0, app);
		Mp4Writer writer = new Mp4Writer();
		assertEquals(0, writer.Create(mp4.getPath()));
		GlobalUtil.luxiangFile[3] = mp4.getPath();
		FileManagerActivity files = files();
		files.findViewById(R.id.rdb_video).performClick();
		files.findViewById(R.id.btn_edite).performClick();
		// Cleaning all videos is refused with the not-deleted toast while the recording's folder
		// holds it.
		files.findViewById(R.id.btn_clean).performClick();
		confirm();
		assertEquals(app.getString(R.string.file_notdelete), ShadowToast.getTextOfLatestToast());
		assertTrue(mp4.exists());
		// The second attempt targets the file itself inside the folder; it is refused too and
		// stays listed.
		files.findViewById(R.id.btn_edite).performClick();
		tap(files, 0);
		files.findViewById(R.id.btn_edite).performClick();
		tap(files, 0);
		confirm();
		assertTrue(mp4.exists());
		assertEquals(1, shownCount(files));

		// Once the writer closes and slot 3 is cleared, the same tap and confirm delete the file.
		writer.Close();
		GlobalUtil.luxiangFile[3] = "";
		tap(files, 0);
		confirm();
		assertFalse(mp4.exists());
	}

	/** In the grid, entering a folder shows its files, and the next tap opens the picture. */
	@Test
	public void gridEntersFolderAndOpensPicture() {
		// An 8×8 picture saved for channel 1 gives the device folder a single image.
		FileManager.savePhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), DEV, 1);
		FileManagerActivity files = files();
		files.findViewById(R.id.rdb_gridview).performClick();
		// In grid view the first tap enters the folder, and the second opens the gallery at
		// picture 0.
		tap(files, 0);
		tap(files, 0);
		Intent viewer = shadowOf(files).getNextStartedActivity();
		assertEquals(CaptureGalleryActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(0, viewer.getIntExtra("select", -1));
	}
}
