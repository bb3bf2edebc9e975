/*
 * Tests putting a door device on the home Wi-Fi, either through its own hotspot (WifiStep1 to
 * WifiStep3, then WifiConfigActivity) or by SmartLink (the prompt, then SmarkLinkConfigActivity).
 * The phone's network is faked through Robolectric shadows of ConnectivityManager and WifiManager,
 * and each test starts connected to HomeNet with network id 0. The door, the LBS and the LAN
 * search run in the helpers from the standin package, and the screens talk to them on their own
 * threads. waitUntil from DeviceScreens polls for those results. Every screen opened through open
 * is recorded so tearDown can destroy it and stop the helpers.
 */
package com.pritevo.mobileeyedoor.plus;

import static com.pritevo.mobileeyedoor.plus.DeviceScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gooclinet.adapter.SoftSettingDB;
import com.mediatek.elian.SmarkLinkConfigActivity;
import com.mediatek.elian.SmartLinkPromtActivity;
import com.pritevo.mobileeyedoor.ucareHome.R;
import com.testService.ConnectionChangeReceiver;

import common.device.EyeDeviceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.DoorDeviceStandIn;
import standin.LanSearchStandIn;
import standin.LbsStandIn;

/** Issue 11: a new door device put on the home Wi-Fi, through its own hotspot or by SmartLink. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private DoorDeviceStandIn door;
	private LbsStandIn lbs;
	private LanSearchStandIn lan;
	/**
	 * Controllers in the order they were opened, for tearDown.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		// The manager is closed and reloaded from storage for this test's context.
		mgr.close();
		mgr.setContext(app);
		mgr.loadStoreAll();
		// the main screen reads the soft settings on start, which lets getCurrentNetType ask the phone
		SoftSettingDB.getParam_System(app);
		wifiConnected(true);
		joinNetwork("HomeNet", 0);
		// Cleared so a listener left by an earlier test cannot satisfy the wait that step 2 must
		// meet.
		ConnectionChangeReceiver.connectListener = null;
	}

	@After
	public void tearDown() {
		// Each helper is stopped only if this test created it.
		if (door != null) door.stop();
		if (lbs != null) lbs.stop();
		if (lan != null) lan.stop();
		for (ActivityController<?> c : screens)
			if (!c.get().isDestroyed()) c.destroy();
	}

	private void wifiConnected(boolean on) {
		// The flag sets both the detailed state and the connected flag of the Wi-Fi entry.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
	}

	private void joinNetwork(String ssid, int id) {
		// The SSID and network id given here become the connection info the screens read.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(id);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Opens the screen as the app would; tearDown ends it, and with it the screen's own threads. */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c;
	}

	private static ScanResult scan(String ssid) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		// The capabilities string marks the network as WPA2-PSK.
		r.capabilities = "[WPA2-PSK-CCMP][ESS]";
		return r;
	}

	private void assertToast(int id) {
		// Runs the main looper first so a posted toast has been shown before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	/** The device GID77 answering by its UID on its hotspot, and the config screen that listed its networks. */
	private ActivityController<WifiConfigActivity> listedConfig(Intent intent) {
		// The door accepts "Admin" with "door42" and is registered on the LBS as GID77 at loopback
		// and its own port, so the config screen can reach it by GID.
		door = new DoorDeviceStandIn(0, "Admin", "door42");
		int port = door.start();
		lbs = new LbsStandIn(48500);
		lbs.start();
		lbs.register("GID77", "127.0.0.1", port);
		ActivityController<WifiConfigActivity> c = open(WifiConfigActivity.class, intent);
		ListView nets = c.get().findViewById(R.id.listview);
		// The adapter is set only once the device's network list has arrived.
		waitUntil(() -> nets.getAdapter() != null);
		return c;
	}

	/** Picks a listed network and applies the password; returns the password dialog. */
	private AlertDialog chooseNetwork(WifiConfigActivity cfg, int row, String pwd) {
		ListView nets = cfg.findViewById(R.id.listview);
		// Clicking a row opens the password dialog. Its set_passworld field is filled and the
		// positive button applies it.
		nets.performItemClick(null, row, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.set_passworld)).setText(pwd);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void apModeJoinsTheHotspotListsTheDeviceNetworksAndSendsTheChosenOne() {
		// The scan includes the device hotspot "IPDoor_GID77".
		shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet"), scan("IPDoor_GID77")));
		WifiStep1Activity step1 = open(WifiStep1Activity.class, null).get();
		step1.findViewById(R.id.nextstep_button).performClick();
		WifiStep2Activity step2 = open(WifiStep2Activity.class,
				shadowOf(step1).getNextStartedActivity()).get();
		// Step 2 sets connectListener when it starts joining. By then the last enabled network is
		// the hotspot, whose SSID is stored in quotes.
		waitUntil(() -> ConnectionChangeReceiver.connectListener != null);
		int hotspot = shadowOf(wifi).getLastEnabledNetwork().first;
		assertEquals("\"IPDoor_GID77\"", shadowOf(wifi).getWifiConfiguration(hotspot).SSID);
		joinNetwork("IPDoor_GID77", hotspot);
		// After the connection info switches, the broadcast lets the receiver tell step 2, whose
		// title then reads connect_device_succ.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.connect_device_succ), ((TextView) step2.findViewById(R.id.title)).getText().toString());

		step2.findViewById(R.id.nextstep_button).performClick();
		Intent toConfig = shadowOf(step2).getNextStartedActivity();
		// The GID is the SSID after its prefix, so "IPDoor_GID77" gives "GID77".
		assertEquals("GID77", toConfig.getStringExtra("GID"));
		ActivityController<WifiConfigActivity> c = listedConfig(toConfig);
		WifiConfigActivity cfg = c.get();
		assertEquals(2, ((ListView) cfg.findViewById(R.id.listview)).getAdapter().getCount());
		AlertDialog pwd = chooseNetwork(cfg, 0, "home-secret");
		// A newer dialog than the password dialog means the result has arrived. By then the door
		// has recorded the SSID and password.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != pwd);
		assertEquals("HomeNet", door.wifiSsid);
		assertEquals("home-secret", door.wifiPassword);

		// Confirming the result dialog opens SydeFenAdd for GID77.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent add = shadowOf(cfg).getNextStartedActivity();
		assertEquals(SydeFenAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("GID77", add.getStringExtra("uid"));
		// Destroying the config screen must re-enable network id 0, which setUp joined.
		c.destroy();
		// back on the home network, whose id is 0
		assertEquals(0, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void smartLinkSendsTheHomeNetworkAndOffersTheDeviceThatJoins() throws Exception {
		shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet")));
		lan = new LanSearchStandIn(1500);
		lan.start();
		// OLDDEV is already on the network before the search starts.
		lan.addDevice("OLDDEV");
		SmartLinkPromtActivity prompt = open(SmartLinkPromtActivity.class, null).get();
		prompt.findViewById(R.id.nextstep_button).performClick();
		Intent toConfig = shadowOf(prompt).getNextStartedActivity();
		// The prompt passes on the SSID the phone is connected to.
		assertEquals("HomeNet", toConfig.getStringExtra("SSID"));

		SmarkLinkConfigActivity cfg = open(SmarkLinkConfigActivity.class, toConfig).get();
		// The real sleep gives the screen's search thread time to get going before looper time is
		// advanced.
		Thread.sleep(1000);
		// the 6 s first search finds the device already on the network
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, ((ListView) cfg.findViewById(R.id.uid_config_suc_list)).getAdapter().getCount());

		((EditText) cfg.findViewById(R.id.edit_pass)).setText("home-secret");
		cfg.findViewById(R.id.btn_airkey_start).performClick();
		// While sending, the stop button is visible, and the LAN search helper has received the
		// SSID and password.
		assertEquals(View.VISIBLE, cfg.findViewById(R.id.btn_airkey_stop).getVisibility());
		assertEquals("HomeNet home-secret", lan.ssid + " " + lan.password);
		Intent[] add = new Intent[1];
		// A one-element array holds the intent because the lambda can only capture effectively
		// final locals. It keeps the first activity started.
		waitUntil(() -> (add[0] = shadowOf(cfg).getNextStartedActivity()) != null);
		assertEquals(SydeFenAdd.class.getName(), add[0].getComponent().getClassName());
		// SMARTLINK1 is the uid the helper answers with for the device that joins.
		assertEquals("SMARTLINK1", add[0].getStringExtra("uid"));
		assertTrue(cfg.isFinishing());
	}

	@Test
	public void stepThreeGoesOnOnceThePhoneIsOnAnIPDeviceHotspot() {
		WifiStep3Activity step3 = open(WifiStep3Activity.class, null).get();
		step3.findViewById(R.id.nextstep_button).performClick();
		assertToast(R.string.connect_ap_err);
		// A hotspot named with the IPDevice_ prefix is also accepted: "IPDevice_GID5" gives
		// "GID5".
		joinNetwork("IPDevice_GID5", 3);
		step3.findViewById(R.id.nextstep_button).performClick();
		assertEquals("GID5", shadowOf(step3).getNextStartedActivity().getStringExtra("GID"));
	}

	@Test
	public void stepsRefuseToGoOnWithoutTheNetworkTheyNeed() {
		// step 2: Next while the phone is still on the home network
		WifiStep2Activity step2 = open(WifiStep2Activity.class, null).get();
		step2.findViewById(R.id.nextstep_button).performClick();
		assertToast(R.string.connect_ap_err);
		assertNull(shadowOf(step2).getNextStartedActivity());
		// Finished so step 2 does not linger while the other screens are tried.
		step2.finish();

		// SmartLink config without a network name
		SmarkLinkConfigActivity link = open(SmarkLinkConfigActivity.class,
				new Intent().putExtra("SSID", "")).get();
		// An empty SSID makes the start button report err_unknow_cause.
		link.findViewById(R.id.btn_airkey_start).performClick();
		assertToast(R.string.err_unknow_cause);

		// SmartLink prompt with the phone off Wi-Fi
		wifiConnected(false);
		SmartLinkPromtActivity prompt = open(SmartLinkPromtActivity.class, null).get();
		prompt.findViewById(R.id.nextstep_button).performClick();
		// Off Wi-Fi, the prompt shows the label_confirm_wifi dialog and opens nothing.
		assertEquals(app.getString(R.string.label_confirm_wifi), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(prompt).getNextStartedActivity());
	}

	@Test
	public void configScreenSaysWhyTheDeviceWasNotConfigured() {
		// the device does not answer on its hotspot
		open(WifiConfigActivity.class, new Intent().putExtra("GID", "GID00"));
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertToast(R.string.device_connect_fail);

		WifiConfigActivity cfg = listedConfig(new Intent().putExtra("GID", "GID77")).get();
		// a password longer than the device takes
		chooseNetwork(cfg, 0, new String(new char[128]).replace('\0', 'x'));
		assertToast(R.string.pwd_length_err);
		// a network the device no longer sees
		door.wifiNetworks.remove("Neighbour");
		// Reset so the wait below sees only the toast from this attempt.
		ShadowToast.reset();
		chooseNetwork(cfg, 1, "x");
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertToast(R.string.wifi_config_fail);
		assertNull(door.wifiSsid);
	}

	@Test
	public void smartLinkOpensTheAddScreenOnceForADeviceThatAnswersTwice() {
		shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet")));
		SmarkLinkConfigActivity cfg = open(SmarkLinkConfigActivity.class, new Intent().putExtra("SSID", "HomeNet")).get();
		cfg.findViewById(R.id.btn_airkey_start).performClick();
		// the joined device answers two searches before the first answer is handled
		cfg.onSearchResult("NEWDOOR");
		cfg.onSearchResult("NEWDOOR");
		ShadowLooper.idleMainLooper();
		int adds = 0;
		// Drains every started intent and counts those for NEWDOOR.
		for (Intent i; (i = shadowOf(cfg).getNextStartedActivity()) != null; )
			if ("NEWDOOR".equals(i.getStringExtra("uid")))
				adds++;
		assertEquals(1, adds);
	}
}
