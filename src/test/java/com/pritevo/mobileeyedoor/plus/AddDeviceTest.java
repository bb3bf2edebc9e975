/*
 * Robolectric tests that drive the SydeFenAdd device form and the ListActivity device list by
 * typing into fields and tapping views. Each test then checks the stored EyeDeviceInfo through the
 * manager inherited from DeviceScreens, along with the latest toast and whether the screen
 * finished. addForm and editForm build the intents that open the form for a new device or a stored
 * one. The inherited hooks empty the device store before and after each test. Tests that need a
 * network start PushServerStandIn, or DoorDeviceStandIn through storeDoor, on the port that its
 * start call returns.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gooclinet.adapter.EditorKey;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.video.h264.GlobalUtil;
import com.video.h264.OWSP_StreamType;
import com.zxing.activity.CaptureActivity;

import common.device.EyeDeviceInfo;
import common.file.FileValues;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PushServerStandIn;

/** Issue 6: adding devices by IP, UID and QR code, and managing them from the device list. */
public class AddDeviceTest extends DeviceScreens {

	/**
	 * Intent for adding a new device. In these tests addMode 2 opens the typed form, and addMode 1
	 * makes the form start the scanner at once.
	 */
	private static Intent addForm(int addMode) {
		return new Intent(RuntimeEnvironment.getApplication(), SydeFenAdd.class).putExtra("comefrom", 0)
				.putExtra("gengxin", false).putExtra("addMode", addMode);
	}

	/**
	 * Intent for the stored device with the given name. Each name in playing goes into isRuns, and
	 * a listed name blocks editing, as editIsRefusedWhileTheDevicePlays shows.
	 */
	private static Intent editForm(String name, String... playing) {
		return new Intent(RuntimeEnvironment.getApplication(), SydeFenAdd.class).putExtra("current", name)
				.putExtra("comefrom", 3).putExtra("item", 0).putExtra("isRuns", playing);
	}

	private static String text(SydeFenAdd a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void addByIpAndPortStoresTheDeviceAndListsIt() {
		SydeFenAdd add = Robolectric.buildActivity(SydeFenAdd.class, addForm(2)).setup().get();
		// Chooses adding by IP, so the server and port fields are the ones the save reads.
		tap(add, R.id.norm_type);
		type(add, R.id.record_name, "frontdoor");
		type(add, R.id.set_server, "127.0.0.1");
		type(add, R.id.set_port, "9010");
		type(add, R.id.set_passworld, "abc123");
		tap(add, R.id.save_dele);
		assertTrue(toastIs(R.string.IDS_SAVE_RECORD));
		assertTrue(add.isFinishing());
		EyeDeviceInfo d = mgr.getDeviceInfo("frontdoor");
		// Joined into one string so a single assertion covers host and port plus the UID, which
		// stays empty for an IP device.
		assertEquals("127.0.0.1:9010:", d.getHost() + ":" + d.getPort() + ":" + d.getUID());

		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("comefrom", 3)).setup().get();
		ExpandableListView rows = list.findViewById(R.id.lvDynamic);
		assertEquals(1, rows.getExpandableListAdapter().getGroupCount());
		// Asks the adapter for the first row's view directly, as the list itself would build it,
		// without scrolling or drawing.
		View row = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		assertEquals("frontdoor", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
		row.findViewById(R.id.fuckallButton).performClick();
		// The row's button opens the form for that device for a result, passing its name in
		// current.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("frontdoor", opened.getStringExtra("current"));
	}

	@Test
	public void addByUidStoresTheUidRegistersItsAlarmAndCloses() {
		PushServerStandIn push = new PushServerStandIn(0);
		GlobalUtil.pushURL = "127.0.0.1:" + push.start();
		// Gives the phone its id; the registrations in push.registered are kept under a key that
		// includes this id.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharefile", 0).edit().putString(EditorKey.PREF_DEVICE_ID, "phone1").commit();
		SydeFenAdd add = Robolectric.buildActivity(SydeFenAdd.class, addForm(2)).setup().get();
		type(add, R.id.record_name, "backdoor");
		type(add, R.id.set_uid, "UID0001");
		type(add, R.id.set_passworld, "abc123");
		tap(add, R.id.save_dele);
		// Saving a UID device registers its alarm over the network, so the form finishes later
		// rather than within the tap. waitUntil keeps the main looper turning while it waits.
		waitUntil(add::isFinishing);
		push.stop();
		// After a successful registration the alarm flag reads 1.
		assertEquals("UID0001 1", mgr.getDeviceInfo("backdoor").getUID() + " " + mgr.getDeviceInfo("backdoor").getAlarmOpen());
		// registered maps each phone to the UIDs it turned alarms on for. The only entry must hold
		// the new UID.
		assertTrue(push.registered.values().iterator().next().contains("UID0001"));
	}

	@Test
	public void theListsAlarmSwitchSendsNothingForAnIpDevice() throws Exception {
		PushServerStandIn push = new PushServerStandIn(0);
		GlobalUtil.pushURL = "127.0.0.1:" + push.start();
		storeDoor("door1");
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("comefrom", 3)).setup().get();
		ExpandableListView rows = list.findViewById(R.id.lvDynamic);
		View row = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		// The device from storeDoor has a host and no UID. A release on its alarm switch must send
		// no request, so no toast appears even after a one-second wait for background work.
		row.findViewById(R.id.slp_alarm).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		push.stop();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addByQrCodeFillsTheUidTheScannerRead() throws Exception {
		// Draws a QR code of known text into a 200 by 200 bitmap, one pixel per matrix cell, and
		// saves it as a PNG. NATIVE graphics mode makes setPixel and compress produce real image
		// data.
		BitMatrix m = new QRCodeWriter().encode("QRUID77", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands the PNG's path to the scanner through a system property; the test then expects the
		// scanner to return that image's text.
		System.setProperty("eyedoor.capture.image", png.getPath());
		SydeFenAdd add = Robolectric.buildActivity(SydeFenAdd.class, addForm(1)).setup().get();
		// In mode 1 the form starts the scanner for a result as soon as it opens, and that same
		// intent builds CaptureActivity.
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		waitUntil(cap::isFinishing);
		assertEquals(1, shadowOf(cap).getResultCode());
		// Delivers the scanner's result code and intent back to the form by hand, as the platform
		// would on return.
		shadowOf(add).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		assertEquals("QRUID77", text(add, R.id.set_uid));
	}

	/** Issue 14: a stored IP device's form shows its address and port; a UID device's shows its UID instead. */
	@Test
	public void storedDevicesFormShowsTheRowsOfItsType() {
		// door1 is reached by IP, while cam is stored with nothing but a UID.
		int port = storeDoor("door1").getPort();
		mgr.createDeviceInfo("cam").setUID("UID0001");
		mgr.saveStore("cam");
		SydeFenAdd ip = Robolectric.buildActivity(SydeFenAdd.class, editForm("door1")).setup().get();
		assertTrue(ip.findViewById(R.id.ip_layout).isShown() && ip.findViewById(R.id.port_layout).isShown());
		assertEquals("127.0.0.1:" + port, text(ip, R.id.set_server) + ":" + text(ip, R.id.set_port));
		// The address fields show for an IP device, but neither the UID row nor the add-type
		// choice appears when editing it.
		assertFalse(ip.findViewById(R.id.uid_layout).isShown() || ip.findViewById(R.id.addtype_rg).isShown());
		SydeFenAdd uid = Robolectric.buildActivity(SydeFenAdd.class, editForm("cam")).setup().get();
		assertTrue(uid.findViewById(R.id.uid_layout).isShown());
		assertFalse(uid.findViewById(R.id.ip_layout).isShown() || uid.findViewById(R.id.port_layout).isShown());
	}

	@Test
	public void editIsRefusedWhileTheDevicePlays() {
		storeDoor("door1");
		SydeFenAdd form = Robolectric.buildActivity(SydeFenAdd.class, editForm("door1", "door1")).setup().get();
		// Pressing edit while the device's name is in isRuns shows deviceplaying and leaves the
		// fields disabled.
		tap(form, R.id.edite_dele);
		assertTrue(toastIs(R.string.deviceplaying));
		assertFalse(form.findViewById(R.id.record_name).isEnabled());
	}

	@Test
	public void saveKeepsTheChosenStreamType() {
		storeDoor("door1").setOwsp_type(-1); // as the form stores a new device
		mgr.saveStore("door1");
		SydeFenAdd form = Robolectric.buildActivity(SydeFenAdd.class, editForm("door1")).setup().get();
		tap(form, R.id.edite_dele);
		// Choosing osm must store OWSP_STREAM_MAIN in place of the -1 saved above.
		tap(form, R.id.osm);
		type(form, R.id.set_port, "9011");
		tap(form, R.id.save_dele);
		assertTrue(form.isFinishing());
		assertEquals(9011, mgr.getDeviceInfo("door1").getPort());
		assertEquals(OWSP_StreamType.OWSP_STREAM_MAIN, mgr.getDeviceInfo("door1").getOwsp_type());
	}

	@Test
	public void renameKeepsAlarmVersionServerLockPasswordAndFiles() {
		EyeDeviceInfo d = storeDoor("door1");
		d.setAlarmOpen(1);
		d.setVersion(5);
		d.setServer("relay.example");
		mgr.saveStore("door1");
		// The unlock password is kept in sharefile_lock under the device name, so a rename must
		// move it to the new key.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharefile_lock", 0).edit().putString("door1", "lock9").commit();
		// The device's folder under image/ carries its name, and the rename must carry the folder
		// over too.
		new File(FileValues.PROJECT_PATH, "image/door1").mkdirs();
		SydeFenAdd form = Robolectric.buildActivity(SydeFenAdd.class, editForm("door1")).setup().get();
		tap(form, R.id.edite_dele);
		type(form, R.id.record_name, "porch");
		tap(form, R.id.save_dele);
		assertNull(mgr.getDeviceInfo("door1"));
		EyeDeviceInfo p = mgr.getDeviceInfo("porch");
		assertEquals("1 5 relay.example", p.getAlarmOpen() + " " + p.getVersion() + " " + p.getServer());
		assertEquals("lock9", RuntimeEnvironment.getApplication().getSharedPreferences("sharefile_lock", 0).getString("porch", null));
		assertTrue(new File(FileValues.PROJECT_PATH, "image/porch").isDirectory());
	}

	@Test
	public void deleteAsksThenRemovesTheDevice() {
		storeDoor("door1");
		SydeFenAdd form = Robolectric.buildActivity(SydeFenAdd.class, editForm("door1")).setup().get();
		tap(form, R.id.edite_dele);
		tap(form, R.id.settings_dele_btn);
		// The negative button cancels and the device stays; only the positive button removes it.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(mgr.getDeviceInfo("door1") != null);
		tap(form, R.id.settings_dele_btn);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(mgr.getDeviceInfo("door1"));
		assertTrue(toastIs(R.string.deletesuccess));
		assertTrue(form.isFinishing());
	}

	@Test
	public void theFormRefusesEachMistakeWithItsMessageAndStoresNothing() {
		// Storing an IP device and a UID device first gives the duplicate-name, duplicate-address
		// and duplicate-UID cases something to collide with.
		int port = storeDoor("door1").getPort();
		mgr.createDeviceInfo("cam").setUID("UID0001");
		mgr.saveStore("cam");
		SydeFenAdd add = Robolectric.buildActivity(SydeFenAdd.class, addForm(2)).setup().get();
		tap(add, R.id.norm_type);
		// Each row breaks one rule, in the order of ipMessages: a slash in the name, an empty
		// name, an empty server, an empty port, port 70000 out of range, a space in the password,
		// door1's name, and finally door1's address and port.
		String[][] ipCases = { // name, server, port, password
				{ "a/b", "127.0.0.1", "9000", "x1" }, { "", "127.0.0.1", "9000", "x1" }, { "porch", "", "9000", "x1" },
				{ "porch", "127.0.0.1", "", "x1" }, { "porch", "127.0.0.1", "70000", "x1" },
				{ "porch", "127.0.0.1", "9000", "x 1" }, { "door1", "127.0.0.1", "9000", "x1" },
				{ "porch", "127.0.0.1", "" + port, "x1" } };
		int[] ipMessages = { R.string.jiluerror, R.string.IDS_Error_RecordNameNull, R.string.servernull, R.string.portnull,
				R.string.portError, R.string.has_illegal_char_text, R.string.jilucfu, R.string.jilucontain };
		for (int i = 0; i < ipCases.length; i++) {
			type(add, R.id.record_name, ipCases[i][0]);
			type(add, R.id.set_server, ipCases[i][1]);
			type(add, R.id.set_port, ipCases[i][2]);
			type(add, R.id.set_passworld, ipCases[i][3]);
			tap(add, R.id.save_dele);
			// If a case fails, the assertion message shows its name and port.
			assertTrue(ipCases[i][0] + ipCases[i][2], toastIs(ipMessages[i]));
		}
		// UID mode with a fresh name: an empty UID is refused, and uid0001 clashes with the stored
		// UID0001, so the UID comparison ignores case.
		tap(add, R.id.uid_type);
		type(add, R.id.record_name, "porch");
		type(add, R.id.set_uid, "");
		tap(add, R.id.save_dele);
		assertTrue(toastIs(R.string.uid_null));
		type(add, R.id.set_uid, "uid0001");
		tap(add, R.id.save_dele);
		assertTrue(toastIs(R.string.devicesame));
		// Nothing was stored by any refused case, and the form stays open.
		assertEquals(2, mgr.size());
		assertFalse(add.isFinishing());
	}

	@Test
	public void aNameWithBracketsIsListedWhole() {
		// The brackets must survive into the list's title. The second line shows the host and the
		// channel count of 2 set by storeDoor.
		storeDoor("Gate [2]");
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("comefrom", 3)).setup().get();
		ExpandableListView rows = list.findViewById(R.id.lvDynamic);
		View row = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		assertEquals("Gate [2]", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
		assertEquals("127.0.0.1 2 channels", ((TextView) row.findViewById(R.id.content_001)).getText().toString());
	}
}
