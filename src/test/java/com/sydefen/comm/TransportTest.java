/*
 * Plays stored devices through EyeSourceMgr and checks what the tile callback hears. Each state is
 * written as "name code" into a synchronized list, because the transport calls back on its own
 * threads. setUp starts a device that accepts admin/123456 on a free port and resets
 * EyeDeviceManager. play stores a device and requests channel 0 under its name. tearDown removes
 * every source play requested, then stops the device and the LBS. await polls with main-looper
 * idling for about 15 s. The file also checks DeviceConfig and CopyOfDeviceConfig through a
 * recording proxy, and the byte layout of TLV_V_GetUserListResponse.
 */
package com.sydefen.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.gooclinet.adapter.EyeFrameData;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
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
	/**
	 * Idents requested through play, so tearDown can remove them.
	 */
	private final List<SourceIdent> playing = new ArrayList<SourceIdent>();
	/**
	 * Synchronized because transport threads add to it while the test thread reads it.
	 */
	private final List<String> states = Collections.synchronizedList(new ArrayList<String>());

	/** Stands for the EyeVideoView tile: it records the states the transport reports. */
	private final EyeSourceMgr.EyeSourceCallBack tile = new EyeSourceMgr.EyeSourceCallBack() {
		public void onUpdateData(EyeFrameData data) {
		}

		public void onUpdateState(EyeSourceTrans.TransState state, int errCode) {
			// Entries look like "TransStateRun 0", and awaitState matches them exactly.
			states.add(state + " " + errCode);
		}

		public void getFirstIFrame(EyeFrameData frame) {
			// Records whether the first frame handed over is an I-frame.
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
		// Port 0 asks for a free port; start returns the one bound.
		port = device.start();
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		mgr.close();
		mgr.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		for (SourceIdent ident : playing) {
			// Removed with the same callback that requested the source.
			EyeSourceMgr.getInstance().removeSource(ident, tile);
		}
		device.stop();
		if (lbs != null) {
			lbs.stop();
		}
	}

	/** Stores the device as the add screen does. */
	private EyeDeviceInfo store(String name, String host, int devPort, String uid, String password) {
		EyeDeviceInfo dev = EyeDeviceManager.getInstance().createDeviceInfo(name);
		dev.setHost(host);
		dev.setPort(devPort);
		dev.setUID(uid);
		dev.setUser("admin");
		dev.setPassword(password);
		// One channel, matching channel 0 requested in play.
		dev.setChanTotal((byte) 1);
		EyeDeviceManager.getInstance().saveStore(name);
		return dev;
	}

	/** Stores the device and plays its first channel as AllViewSet.play does. */
	private SourceIdent play(String name, String host, int devPort, String uid, String password, int version) {
		store(name, host, devPort, uid, password);
		// Channel 0 of the named device. The version is set on the ident and also passed to
		// requestSource.
		SourceIdent ident = SourceIdent.createSourceIdent(name, (byte) 0);
		ident.setVersion(version);
		// Added before the request, so tearDown removes the source even if the assertion fails.
		playing.add(ident);
		assertTrue(EyeSourceMgr.getInstance().requestSource(ident, tile, OWSP_StreamType.OWSP_STREAM_MAIN,
				OWSP_StreamDataType.OWSP_MIXED_DATA, version, new byte[] { 1 }));
		return ident;
	}

	private boolean await(Callable<Boolean> condition) throws Exception {
		// Checks up to 300 times, 50 ms apart (about 15 s). It returns false on timeout, so
		// callers assert the result.
		for (int i = 0; i < 300; i++) {
			// The looper runs first so callbacks posted to the main thread are delivered before
			// each check.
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
				// Pictures are compared by pixel content, so a frame with the same content as the
				// last one does not count.
				if (b != null && (other == null || !Arrays.equals(pixels(b), pixels(other)))) {
					found[0] = b;
				}
				return found[0] != null;
			}
		});
		// Null if no such picture came within the wait.
		return found[0];
	}

	private static int[] pixels(Bitmap b) {
		// Copies ARGB pixels row by row, with the width as the stride; for example 176 wide by h
		// high gives 176*h entries.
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
		// The test expects decoded pictures to be 176 pixels wide.
		assertEquals(176, first.getWidth());
		// A second, different picture shows that decoding goes on past the first frame.
		assertNotNull(awaitPicture(ident, first));
		assertTrue(states.contains("first I-frame true"));
		assertTrue(device.events.contains("login ok"));
	}

	@Test
	public void wrongPasswordEndsInLoginErrorState() throws Exception {
		play("door", "127.0.0.1", port, "", "wrong", 1);
		// A wrong password must give TransStateErr 19 and never reach the running state.
		assertTrue(awaitState("TransStateErr 19"));
		assertFalse(states.contains("TransStateRun 0"));
	}

	@Test
	public void deviceStoredByUidConnectsThroughLbs() throws Exception {
		lbs = new LbsStandIn(48500);
		lbs.start();
		// The stored device has no host and port 0, so it can only be reached through the UID that
		// is registered on the LBS.
		lbs.register("EYEDOOR-0001", "127.0.0.1", port);
		SourceIdent ident = play("uiddoor", "", 0, "EYEDOOR-0001", "123456", 1);
		assertTrue(awaitState("TransStateRun 0"));
		assertNotNull(awaitPicture(ident, null));
	}

	/** The codes EyeVideoView acts on: an unreachable device, and each protocol version against a 5.x device. */
	@Test
	public void failuresReportTheCodesTheViewHandles() throws Exception {
		// With nothing on the port, the transport reports TransStateErr 17.
		device.stop();
		play("gone", "127.0.0.1", port, "", "123456", 1);
		assertTrue(awaitState("TransStateErr 17"));

		// A new device is started for the version cases: version 2 gives ErrVersion 24, and
		// version 0 gives ErrVersion 25 and still goes on to TransStateRun 0.
		device = new DoorDeviceStandIn(0, "admin", "123456");
		port = device.start();
		play("old", "127.0.0.1", port, "", "123456", 2);
		assertTrue(awaitState("ErrVersion 24"));
		play("unknown", "127.0.0.1", port, "", "123456", 0);
		assertTrue(awaitState("ErrVersion 25"));
		assertTrue(awaitState("TransStateRun 0"));
	}

	/** Another viewer of a shared source, one that leaves it on the first state it hears. */
	private static class Leaver implements EyeSourceMgr.EyeSourceCallBack {
		private final SourceIdent ident;

		Leaver(SourceIdent ident) {
			this.ident = ident;
		}

		public void onUpdateState(EyeSourceTrans.TransState state, int errCode) {
			// It removes itself while the state is still being delivered to the viewers.
			EyeSourceMgr.getInstance().removeSource(ident, this);
		}

		public void onUpdateData(EyeFrameData data) {}
		public void getFirstIFrame(EyeFrameData frame) {}
		public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat streamInfo) {}
		public void onTalkRespone(boolean result, short errorCode) {}
		public void onAudioRespone(boolean result, short errorCode) {}
		public void OnLockResponse(boolean result) {}
		public void notifyUpChannelNum(int number) {}
		public void onUnRecongnizeCmd(int result) {}
		public void onPermissionDeny() {}
		public void onTlvTypeReponse(int tlv_type, byte[] data) {}
	}

	@Test
	public void viewersLeavingInsideACallbackDoNotTakeTheEventFromTheOthers() throws Exception {
		final SourceIdent ident = play("door", "127.0.0.1", port, "", "123456", 1);
		Leaver first = new Leaver(ident);
		final Leaver second = new Leaver(ident);
		try {
			// Both leavers join the source the tile already holds.
			for (Leaver l : new Leaver[] { first, second }) {
				assertTrue(EyeSourceMgr.getInstance().requestSource(ident, l, OWSP_StreamType.OWSP_STREAM_MAIN,
						OWSP_StreamDataType.OWSP_MIXED_DATA, 1, new byte[] { 1 }));
			}
			assertTrue(awaitState("TransStateRun 0"));
			assertTrue(await(new Callable<Boolean>() {
				public Boolean call() {
					// Null once the second leaver has left.
					return EyeSourceMgr.getInstance().searchSource(ident, second) == null;
				}
			}));
			// After both leave, the tile must still get pictures.
			assertNotNull(awaitPicture(ident, null));
		} finally {
			// Removed again in case the test failed before they left.
			EyeSourceMgr.getInstance().removeSource(ident, first);
			EyeSourceMgr.getInstance().removeSource(ident, second);
		}
	}

	/** A user list reply: 8 entries of a 32-byte name, a 16-byte password and 4 reserved bytes, then 8 reserved bytes. */
	@Test
	public void userListReplyGivesEachOfItsEightEntriesItsOwnNameAndPassword() {
		// Entry i starts at i*52, with the name at +0 and the password at +32; entry 2, for
		// example, has its name at 104 and its password at 136. The unused bytes stay zero, and
		// trim strips those NULs.
		ByteBuffer reply = ByteBuffer.allocate(TLV_V_GetUserListResponse.getStructSize());
		for (int i = 0; i < 8; i++) {
			reply.position(i * 52).put(("user" + i).getBytes()).position(i * 52 + 32).put(("pw" + i).getBytes());
		}
		TLV_V_GetUserListResponse list = TLV_V_GetUserListResponse.deserialize(reply.array(), 0);
		for (int i = 0; i < 8; i++) {
			assertEquals("user" + i, new String(list.users[i].username).trim());
			assertEquals("pw" + i, new String(list.users[i].pwd).trim());
		}
		// The trailing reserved field holds 8 bytes.
		assertEquals(8, list.reserve.length);
	}

	/** A listener of the config classes that writes each call down as its name and arguments (a byte[] as its length). */
	private <T> T recorder(Class<T> type) {
		// Each call to the interface is added to states as "name arg arg", with a byte[] written
		// as its length. Every call returns null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			for (Object a : args == null ? new Object[0] : args) {
				call.append(' ').append(a instanceof byte[] ? ((byte[]) a).length : a);
			}
			states.add(call.toString());
			return null;
		}));
	}

	/** As the remote settings screen uses it: one request, its answer, and then the device going away. */
	@Test
	public void configSessionEndsWithTheAnswerToItsRequest() throws Exception {
		DeviceConfig config = new DeviceConfig(recorder(DeviceConfig.DeviceConfigCallBack.class),
				store("door", "127.0.0.1", port, "", "123456"));
		// After the one answer the device is stopped. No further callback, such as a disconnect,
		// may follow within 500 ms.
		config.configDeviceServerSet(0, 1, 0, 3);
		assertTrue(awaitState("onDeviceSetRequest 1"));
		device.stop();
		Thread.sleep(500);
		assertEquals("[onDeviceSetRequest 1]", states.toString());
	}

	@Test
	public void configConnectionPassesOnAnAnswerWithItsOwnBytes() throws Exception {
		CopyOfDeviceConfig config = new CopyOfDeviceConfig(recorder(CopyOfDeviceConfig.DeviceConfigCallBack.class),
				store("door", "127.0.0.1", port, "", "123456"));
		// connect must authenticate as "door" before the request is written.
		config.connect();
		assertTrue(awaitState("onAuthed door true"));
		assertTrue(config.writeOwspProtocolDataToDevice(EyeProtocolPacker.createDeviceServerGetRequestPacket(9)));
		// The first wait matches only the answer's length. The second check also needs the last
		// argument to be 8, and prints states if it fails.
		assertTrue(await(() -> states.toString().contains("onGetOwspData 468 ")));
		assertTrue(states.toString(), states.contains("onGetOwspData 468 8"));
	}

	/** A device that takes the connection and does not answer: a second request ends the first session. */
	@Test
	public void aNewConfigRequestEndsTheSessionStillOpen() throws Exception {
		// The listener on loopback accepts connections but never writes.
		ServerSocket mute = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		CopyOfDeviceConfig config = new CopyOfDeviceConfig(recorder(CopyOfDeviceConfig.DeviceConfigCallBack.class),
				store("mute", "127.0.0.1", mute.getLocalPort(), "", "123456"));
		// The first reboot request connects and is accepted. The second request must then close
		// it, so reading ends at end of stream; a SocketTimeoutException after 3 s fails the test.
		config.configReboot();
		Socket first = mute.accept();
		config.configReboot();
		first.setSoTimeout(3000);
		InputStream login = first.getInputStream();
		while (login.read() != -1) {
		}
		// The second request makes its own connection.
		Socket second = mute.accept();
		second.close();
		first.close();
		mute.close();
	}
}
