package com.sydefen.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.gooclinet.adapter.EyeFrameData;
import com.video.h264.EyeProtocolParser;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DoorDeviceStandIn;
import standin.LbsStandIn;

/**
 * Plays stored devices through EyeSourceMgr with the arguments EyeVideoView gives it, against the
 * door device stand-in (and the LBS stand-in for a device known by its UID).
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
	private DoorDeviceStandIn device;
	private LbsStandIn lbs;
	private int port;
	private final List<SourceIdent> playing = new ArrayList<SourceIdent>();
	private final List<String> states = Collections.synchronizedList(new ArrayList<String>());

	/** Stands for the EyeVideoView tile: it records the states the transport reports. */
	private final EyeSourceMgr.EyeSourceCallBack tile = new EyeSourceMgr.EyeSourceCallBack() {
		public void onUpdateData(EyeFrameData data) {
		}

		public void onUpdateState(EyeSourceTrans.TransState state, int errCode) {
			states.add(state + " " + errCode);
		}

		public void getFirstIFrame(EyeFrameData frame) {
			states.add("first I-frame " + frame.isFrameI());
		}

		public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat streamInfo) {
		}

		public void onTalkRespone(boolean result, short errorCode) {
		}

		public void onAudioRespone(boolean result, short errorCode) {
		}

		public void OnLockResponse(boolean result) {
		}

		public void notifyUpChannelNum(int number) {
		}

		public void onUnRecongnizeCmd(int result) {
		}

		public void onPermissionDeny() {
		}

		public void onTlvTypeReponse(int tlv_type, byte[] data) {
		}
	};

	@Before
	public void setUp() {
		device = new DoorDeviceStandIn(0, "admin", "123456");
		port = device.start();
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		mgr.close();
		mgr.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		for (SourceIdent ident : playing) {
			EyeSourceMgr.getInstance().removeSource(ident, tile);
		}
		device.stop();
		if (lbs != null) {
			lbs.stop();
		}
	}

	/** Stores the device as the add screen does and plays its first channel as AllViewSet.play does. */
	private SourceIdent play(String name, String host, int devPort, String uid, String password, int version) {
		EyeDeviceInfo dev = EyeDeviceManager.getInstance().createDeviceInfo(name);
		dev.setHost(host);
		dev.setPort(devPort);
		dev.setUID(uid);
		dev.setUser("admin");
		dev.setPassword(password);
		dev.setChanTotal((byte) 1);
		EyeDeviceManager.getInstance().saveStore(name);
		SourceIdent ident = SourceIdent.createSourceIdent(name, (byte) 0);
		ident.setVersion(version);
		playing.add(ident);
		assertTrue(EyeSourceMgr.getInstance().requestSource(ident, tile, OWSP_StreamType.OWSP_STREAM_MAIN,
				OWSP_StreamDataType.OWSP_MIXED_DATA, version, new byte[] { 1 }));
		return ident;
	}

	private boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private boolean awaitState(final String state) throws Exception {
		return await(new Callable<Boolean>() {
			public Boolean call() {
				return states.contains(state);
			}
		});
	}

	/** Waits for a decoded picture that differs from the given one (null: any picture). */
	private Bitmap awaitPicture(final SourceIdent ident, final Bitmap other) throws Exception {
		final Bitmap[] found = new Bitmap[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap b = EyeSourceMgr.getInstance().searchSource(ident, tile).getBitmap();
				if (b != null && (other == null || !Arrays.equals(pixels(b), pixels(other)))) {
					found[0] = b;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void storedDeviceByHostAndPortShowsChangingPictures() throws Exception {
		SourceIdent ident = play("door", "127.0.0.1", port, "", "123456", 1);
		assertTrue(awaitState("TransStateRun 0"));
		Bitmap first = awaitPicture(ident, null);
		assertNotNull(first);
		assertEquals(176, first.getWidth());
		assertNotNull(awaitPicture(ident, first));
		assertTrue(states.contains("first I-frame true"));
		assertTrue(device.events.contains("login ok"));
	}

	@Test
	public void wrongPasswordEndsInLoginErrorState() throws Exception {
		play("door", "127.0.0.1", port, "", "wrong", 1);
		assertTrue(awaitState("TransStateErr 19"));
		assertFalse(states.contains("TransStateRun 0"));
	}

	@Test
	public void deviceStoredByUidConnectsThroughLbs() throws Exception {
		lbs = new LbsStandIn(48500);
		lbs.start();
		lbs.register("EYEDOOR-0001", "127.0.0.1", port);
		SourceIdent ident = play("uiddoor", "", 0, "EYEDOOR-0001", "123456", 1);
		assertTrue(awaitState("TransStateRun 0"));
		assertNotNull(awaitPicture(ident, null));
	}

	/** The codes EyeVideoView acts on: an unreachable device, and each protocol version against a 5.x device. */
	@Test
	public void failuresReportTheCodesTheViewHandles() throws Exception {
		device.stop();
		play("gone", "127.0.0.1", port, "", "123456", 1);
		assertTrue(awaitState("TransStateErr 17"));

		device = new DoorDeviceStandIn(0, "admin", "123456");
		port = device.start();
		play("old", "127.0.0.1", port, "", "123456", 2);
		assertTrue(awaitState("ErrVersion 24"));
		play("unknown", "127.0.0.1", port, "", "123456", 0);
		assertTrue(awaitState("ErrVersion 25"));
		assertTrue(awaitState("TransStateRun 0"));
	}
}
