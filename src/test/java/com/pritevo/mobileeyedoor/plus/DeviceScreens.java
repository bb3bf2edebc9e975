/*
 * Base class for the device-screen tests. JUnit runs emptyStore before each test and again after
 * it, so every test starts and ends with the singleton EyeDeviceManager bound to the application
 * and holding no devices. storeDoor starts a DoorDeviceStandIn that accepts USER and PWD and
 * stores an IP device pointing at it. The static helpers type, tap and press act as the user and
 * then run the main-thread work that queued, while waitUntil polls for results posted from other
 * threads.
 */
package com.pritevo.mobileeyedoor.plus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pritevo.mobileeyedoor.ucareHome.R;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.DoorDeviceStandIn;

/** What the device screens' tests share: an empty device store, the door stand-in and the user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceScreens {
	/**
	 * The login that storeDoor gives both the door and the stored device; tests that want a failed
	 * login use another password.
	 */
	static final String USER = "Admin", PWD = "door42";
	protected DoorDeviceStandIn door;
	protected EyeDeviceManager mgr;

	@Before
	public void emptyStore() {
		mgr = EyeDeviceManager.getInstance();
		mgr.close();
		mgr.setContext(RuntimeEnvironment.getApplication());
		mgr.loadStoreAll();
		for (EyeDeviceInfo d : new ArrayList<EyeDeviceInfo>(mgr.findAllAtList()))
			mgr.removeDeviceInfo(d.getDeviceName());
		// Drops any listener an earlier test left on the shared manager.
		mgr.setListener(null);
	}

	@After
	public void stopDoor() {
		if (door != null)
			door.stop();
		// Empties the store again afterwards, because the manager outlives the test.
		emptyStore();
	}

	/** Starts the door stand-in and stores a device named name that reaches it by IP. */
	protected EyeDeviceInfo storeDoor(String name) {
		door = new DoorDeviceStandIn(0, USER, PWD);
		EyeDeviceInfo d = mgr.createDeviceInfo(name);
		d.setHost("127.0.0.1");
		// The device's port is the one that start returns.
		d.setPort(door.start());
		d.setUser(USER);
		d.setPassword(PWD);
		d.setChanTotal((byte) 2);
		mgr.saveStore(name);
		return d;
	}

	static void waitUntil(BooleanSupplier done) {
		// Polls every 20 ms for up to 15 seconds, turning the main looper each round so results
		// posted from background threads are delivered. It fails with "timed out" when the time
		// runs out.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static boolean toastIs(int id) {
		// Only the newest toast counts, so an earlier matching toast does not pass.
		return str(id).equals(ShadowToast.getTextOfLatestToast());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the work the click queued, such as toasts and dialogs, before the caller checks for
		// them.
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Types into the password dialog's fields (the confirm field only when given) and presses its OK. */
	static void enterPasswords(String pwd, String confirm) {
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.editText3)).setText(pwd);
		if (confirm != null)
			((EditText) d.findViewById(R.id.editText3_confirm)).setText(confirm);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
