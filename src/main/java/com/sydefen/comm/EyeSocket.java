/*
 * Opens a TCP connection to a stored device, either straight to its host and port or to the server
 * an LBS lookup reports, then gives blocking reads and locked writes on it. connect must succeed
 * before read or write. close can be called from another thread to end a read that is blocked.
 */
package com.sydefen.comm;

import common.device.EyeDeviceInfo;
import common.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP stream to a device. A device stored only by its UID is first looked up through LBSConnect.
 * No method throws: failures come back as false or -1.
 */
public class EyeSocket {
	private static final String TAG = "EyeSocket";
	private EyeDeviceInfo mDevice;
	private Socket mSocket = null;
	private InputStream mInput = null;
	private OutputStream mOutput = null;
	private int mReceiveBufferSize = 0;

	public EyeSocket(EyeDeviceInfo device) {
		mDevice = device;
	}

	public void setReceiveBufferSize(int size) {
		mReceiveBufferSize = size;
	}

	/**
	 * With no mode given, a device with a host is reached directly and one with only a UID
	 * through the LBS lookup.
	 */
	public boolean connect(SydeFenPack.NetMode mode, int reserve) {
		String host = mDevice.getHost();
		String uid = mDevice.getUID();
		if (mode == null) {
			// A record with an empty or null host and a non-empty UID goes LBS; every other record
			// goes DIRECT.
			boolean onlyUid = (host == null || host.length() == 0) && uid != null && uid.length() > 0;
			mode = onlyUid ? SydeFenPack.NetMode.LBS : SydeFenPack.NetMode.DIRECT;
		}
		if (mode == SydeFenPack.NetMode.LBS) {
			LBSConnect.getInstance(null).queryDevice(mDevice);
			// Connects to the server and SydeFen port the device reports after the lookup, not to
			// its stored host and port.
			return connect(mDevice.getServer(), mDevice.getSydeFenPort());
		}
		return connect();
	}

	public boolean connect() {
		return connect(mDevice.getHost(), mDevice.getPort());
	}

	private boolean connect(String host, int port) {
		try {
			Socket socket = new Socket();
			// Set before connecting, so the size is in place for the whole connection; 0 keeps the
			// system default.
			if (mReceiveBufferSize > 0) {
				socket.setReceiveBufferSize(mReceiveBufferSize);
			}
			// Gives up after 10000 ms; the failure is logged and reported as false.
			socket.connect(new InetSocketAddress(host, port), 10000);
			mInput = socket.getInputStream();
			mOutput = socket.getOutputStream();
			// Stored only after both streams exist, so close never sees a half set-up socket.
			mSocket = socket;
			return true;
		} catch (Exception e) {
			Log.e(TAG, "connect " + host + ":" + port + " " + e);
			return false;
		}
	}

	/**
	 * Returns the number of bytes read, or -1 when the stream ended, failed or was closed.
	 */
	public int read(byte[] buffer, int offset, int len) {
		try {
			// Before any connect mInput is null, and the resulting exception also gives -1.
			return mInput.read(buffer, offset, len);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Synchronized so that writes from several threads never interleave their bytes on the stream.
	 */
	public synchronized boolean write(byte[] buffer, int offset, int len, boolean flush) {
		try {
			mOutput.write(buffer, offset, len);
			if (flush) {
				mOutput.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Closing ends a read that is waiting. With shutdown set, both directions are shut first.
	 */
	public void close(boolean shutdown) {
		Socket socket = mSocket;
		if (socket == null) {
			return;
		}
		// Shutdown errors are ignored so that the close below always runs.
		try {
			if (shutdown) {
				socket.shutdownInput();
				socket.shutdownOutput();
			}
		} catch (Exception e) {
		}
		try {
			socket.close();
		} catch (Exception e) {
		}
	}
}
