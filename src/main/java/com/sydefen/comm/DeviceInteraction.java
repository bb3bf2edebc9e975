/*
 * startConnect marks the session open and runs connectSocket on a new thread. That thread
 * connects, sends a login packet, then reads into an EyeBuffer and lets parse cut whole packets
 * into TLVs for onTlv to dispatch. close clears isSocket and closes the socket, which ends the
 * read loop. writeOwspProtocolDataToDevice only sends once a connection has succeeded.
 */
package com.sydefen.comm;

import com.video.h264.EyeProtocolPacker;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.util.Arrays;

/**
 * One settings session with a device: it connects on its own thread, logs in, reports the login
 * through onAuthed and hands every other TLV value to onGetOwspData. The listener is called on
 * the connection's thread, so that it can write its request from onAuthed.
 */
public class DeviceInteraction {
	private final String TAG = "DeviceInteraction";

	public interface DeviceDataListener {
		public void onPermissionDeny();

		public void onNoRecognize(short tlvType);

		public void onGetOwspData(int tlvType, byte[] data);

		public void onErrorBack(int lineNum);

		public void onConnecting(String name);

		public void onConnected(String name, boolean isSucc);

		public void onAuthed(String name, boolean isSucc);
	}

	private DeviceDataListener mListener;
	private EyeDeviceInfo mEyeDevice;
	private String mUser = null;
	private String mPwd = null;
	private EyeSocket mEyeSocket = null;
	/**
	 * volatile because close runs on the caller's thread while the read loop checks the flag on
	 * the connection thread.
	 */
	private volatile boolean isSocket = false;
	/**
	 * Sequence number for outgoing packets. The login takes 1, and the counter then moves on.
	 */
	private int m_sequence = 1;

	public DeviceInteraction(DeviceDataListener listener, EyeDeviceInfo device) {
		mListener = listener;
		mEyeDevice = device;
	}

	public void setDevice(EyeDeviceInfo device) {
		mEyeDevice = device;
	}

	/**
	 * Logs in with these instead of the device's stored user and password.
	 */
	public void setUserAndPwd(String user, String pwd) {
		mUser = user;
		mPwd = pwd;
	}

	public void startConnect() {
		// The name is captured before the thread starts and passed to every callback of this
		// attempt.
		final String name = mEyeDevice.getDeviceName();
		isSocket = true;
		mListener.onConnecting(name);
		new Thread("DeviceInteraction") {
			public void run() {
				connectSocket(name);
			}
		}.start();
	}

	public void close() {
		isSocket = false;
		if (mEyeSocket != null) {
			mEyeSocket.close(true);
		}
	}

	public boolean writeOwspProtocolDataToDevice(byte[] data) {
		// Null until the connection succeeds, so writes made before then return false.
		if (mEyeSocket == null) {
			return false;
		}
		return mEyeSocket.write(data, 0, data.length, true);
	}

	private void connectSocket(final String name) {
		EyeSocket socket = new EyeSocket(mEyeDevice);
		// A failed connect is reported and ends the thread without a login.
		boolean suc = socket.connect(mEyeDevice.getNetMode(), 0);
		mListener.onConnected(name, suc);
		if (!suc) {
			return;
		}
		// Published only after the connect succeeds, so writeOwspProtocolDataToDevice never gets a
		// socket that is not connected.
		mEyeSocket = socket;
		// Each override from setUserAndPwd is chosen on its own, so a null password falls back to
		// the stored one even when a user was given.
		String user = mUser != null ? mUser : mEyeDevice.getUser();
		String pwd = mPwd != null ? mPwd : mEyeDevice.getPassword();
		byte[] login = EyeProtocolPacker.createUserPassPacket(mEyeDevice.getDeviceInfo(), user, pwd,
				new byte[] { 1 }, OWSP_StreamType.OWSP_MODE_SETTING, OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence++);
		socket.write(login, 0, login.length, true);
		// 64 KB holds the unparsed bytes across reads, and up to 4 KB is read at a time.
		EyeBuffer buffer = new EyeBuffer(64 * 1024);
		EyeSocketWrap wrap = new EyeSocketWrap(null, null, buffer, socket);
		byte[] tempBuf = wrap.getSocketBuffer(4 * 1024);
		while (isSocket) {
			int len = socket.read(tempBuf, 0, tempBuf.length);
			// A read of zero bytes or fewer ends the loop.
			if (len <= 0) {
				break;
			}
			wrap.writeRawData(tempBuf, 0, len);
			parse(buffer);
		}
		// A close asked for by the caller is not an error.
		if (isSocket) {
			mListener.onErrorBack(Log.LineNum());
		}
		wrap.clear(true);
	}

	/**
	 * Handles every whole packet in the buffer: [BE32 packet_length][LE32 seq] then TLVs
	 * [LE16 type][LE16 len][value].
	 */
	private void parse(EyeBuffer buffer) {
		byte[] b = buffer.array();
		int pos = buffer.posRead();
		int end = buffer.posWrite();
		while (end - pos >= 8) {
			// The packet length is big-endian and counts the 4-byte sequence and the TLVs but not
			// itself. For example, 00 00 00 0C means 12 more bytes: the sequence plus one TLV with
			// a 4-byte value.
			int packetLen = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
			// Waits for more data while the packet is incomplete. With 10 bytes buffered and a
			// packetLen of 12, 10 - 4 < 12, so parsing stops and the bytes stay for the next read.
			if (packetLen < 4 || end - pos - 4 < packetLen) {
				break;
			}
			int packetEnd = pos + 4 + packetLen;
			// Skips the length and sequence fields to reach the first TLV.
			int p = pos + 8;
			while (packetEnd - p >= 4) {
				// The TLV type and length are little-endian, unlike the packet header.
				int type = (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8);
				int len = (b[p + 2] & 0xff) | ((b[p + 3] & 0xff) << 8);
				// The value is copied, so the listener keeps it after later reads overwrite the
				// buffer.
				onTlv(type, Arrays.copyOfRange(b, p + 4, p + 4 + len));
				p += 4 + len;
			}
			// The next packet starts right after this one, wherever the TLV walk ended.
			pos = packetEnd;
		}
		// Only consumed bytes are marked as read, so a partial packet stays in the buffer.
		buffer.setPosRead(pos);
	}

	private void onTlv(int type, byte[] value) {
		Log.e(TAG, "tlv_type:" + type);
		String name = mEyeDevice.getDeviceName();
		switch (type) {
		case Command.TLV_T_LOGIN_RSP:	//登录应答 {short result, short reserve}，1为成功
			// The result short is little-endian, so the bytes 01 00 mean success.
			mListener.onAuthed(name, value[0] == 1 && value[1] == 0);
			break;
		case Command._RESPONSECODE_PERMISSION_DENIED:
			mListener.onPermissionDeny();
			break;
		case Command.TLV_T_NOTRECOGNIZE:
			// Rebuilds the little-endian short that names the TLV type the device did not
			// recognise.
			mListener.onNoRecognize((short) ((value[0] & 0xff) | (value[1] << 8)));
			break;
		default:
			mListener.onGetOwspData(type, value);
			break;
		}
	}
}
