package com.sydefen.comm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.LanSearchStandIn;

/** The LAN search's rules: what it reports, and when it finishes. */
@RunWith(RobolectricTestRunner.class)
public class WlanSearchDeviceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the search's callbacks add to it while the test thread polls its
	 * frequency and prints it.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private LanSearchStandIn lan;

	@Before
	public void setUp() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true));
		lan = new LanSearchStandIn(1500);
		lan.start();
	}

	@After
	public void tearDown() {
		lan.stop();
		UpdataStatus.isWlanSearch = false;
		UpdataStatus.UID_NUM = 0;
	}

	/** A search of time ms whose listener restarts it once from its first "finished". */
	private WlanSearchDevice search(int ms, final boolean restart) {
		final WlanSearchDevice s = new WlanSearchDevice();
		s.init(app);
		s.setLanSearchTime(ms);
		s.setOnLanSearchListener(new WlanSearchDevice.IOnLansearchListener() {
			public void onSearchResult(String gid) {
				events.add(gid);
			}

			public void onSearchFinished() {
				events.add("finished");
				// The search restarts only when the newest entry is the first "finished". After
				// one restart, the second "finished" comes after indexOf's first match, so the
				// search runs exactly twice.
				if (restart && events.indexOf("finished") == events.size() - 1)
					s.startSearchDevice();
			}
		});
		s.startSearchDevice();
		return s;
	}

	private void waitFor(int finishes) throws InterruptedException {
		// Gives up after 12 seconds without failing, so a missing finish shows up in the
		// assertEquals that follows.
		for (long end = System.currentTimeMillis() + 12000; Collections.frequency(events, "finished") < finishes
				&& System.currentTimeMillis() < end; )
			Thread.sleep(20);
	}

	@Test
	public void emptyReplyIsSkippedAndSearchRestartedFromFinishedEndsAgain() throws Exception {
		// The empty reply must never be reported, and each of the two runs reports DOOR1 once
		// before its finish.
		lan.addDevice("");
		lan.addDevice("DOOR1");
		search(1000, true);
		waitFor(2);
		assertEquals("[DOOR1, finished, DOOR1, finished]", events.toString());
	}

	@Test
	public void resultsOfAnotherSearchAreReported() throws Exception {
		UpdataStatus.UIDArray[0] = "DOOR7";
		UpdataStatus.UID_NUM = 1;
		// the port is held by another search
		DatagramSocket taken = new DatagramSocket(23456);
		search(1000, false);
		waitFor(1);
		taken.close();
		// the status search is running and shares what it found
		UpdataStatus.isWlanSearch = true;
		search(1000, false);
		waitFor(2);
		assertEquals("[DOOR7, finished, DOOR7, finished]", events.toString());
	}

	@Test
	public void stoppedSearchEndsQuietly() throws Exception {
		lan.addDevice("DOOR1");
		// The run is stopped half a second into five seconds. The expected list holds DOOR1 but no
		// "finished", so stopping suppresses the finish callback and with it the restart.
		WlanSearchDevice s = search(5000, true);
		Thread.sleep(500);
		s.stopSearchDevice();
		Thread.sleep(500);
		assertEquals("[DOOR1]", events.toString());
	}

	@Test
	public void searchWithoutWifiFinishesAtOnce() throws Exception {
		// With Wi-Fi disconnected, the registered DOOR1 is never reported and only "finished"
		// arrives.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, false));
		lan.addDevice("DOOR1");
		search(1000, false);
		waitFor(1);
		assertEquals("[finished]", events.toString());
	}
}
