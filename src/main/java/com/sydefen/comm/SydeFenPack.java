/*
 * Builds and reads the little-endian LAN search messages and decodes the fixed-size search answer.
 */
package com.sydefen.comm;

import java.io.Serializable;

/**
 * LAN messages: [LE16 msgType][LE16 bodyLen][body]. NetMode is the route a device is reached by.
 */
public class SydeFenPack implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final short GOO_SEARCH_DEVICE_REQ = (short) 0xA007;

	public enum NetMode {
		DIRECT,		//设备的地址和端口
		LBS,		//由UID经LBS查询地址
	}

	public static byte[] GooSearchDeviceRequest(String arg) {
		byte[] body = new byte[32];
		// Uses the platform default charset; a name longer than 32 bytes is cut, and a shorter one
		// is left zero-padded.
		byte[] data = arg.getBytes();
		System.arraycopy(data, 0, body, 0, Math.min(data.length, body.length));
		return pack(GOO_SEARCH_DEVICE_REQ, body);
	}

	private static byte[] pack(short type, byte[] body) {
		// For example, a 32-byte body gives a 36-byte message whose bytes 2 and 3 hold 32 and 0.
		byte[] msg = new byte[4 + body.length];
		putShort(msg, 0, type);
		putShort(msg, 2, (short) body.length);
		System.arraycopy(body, 0, msg, 4, body.length);
		return msg;
	}

	/**
	 * Returns the body of a message of the given type, or null when the data is not one.
	 */
	public static byte[] anlyData(byte[] raw, short type) {
		if (raw.length < 4 || getShort(raw, 0) != type) {
			return null;
		}
		// The length is read unsigned, and any bytes after the body are ignored.
		int len = getShort(raw, 2) & 0xffff;
		if (len > raw.length - 4) {
			return null;
		}
		byte[] body = new byte[len];
		System.arraycopy(raw, 4, body, 0, len);
		return body;
	}

	private static void putShort(byte[] b, int off, short v) {
		b[off] = (byte) v;
		// The low byte goes first, matching getShort.
		b[off + 1] = (byte) (v >> 8);
	}

	private static short getShort(byte[] b, int off) {
		return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
	}

	/**
	 * Search answer: deviceId[32], addr[32] (both NUL-padded), bindport LE32. 68 bytes.
	 */
	public static class _GooSearchDeviceResponse {
		public byte[] deviceId = new byte[32];
		public byte[] addr = new byte[32];
		public int bindport;

		public static _GooSearchDeviceResponse deserialize(byte[] data, int offset) {
			// The caller must supply 68 bytes from offset, or arraycopy throws.
			_GooSearchDeviceResponse rsp = new _GooSearchDeviceResponse();
			System.arraycopy(data, offset, rsp.deviceId, 0, 32);
			System.arraycopy(data, offset + 32, rsp.addr, 0, 32);
			// Two 16-bit halves with the low one unsigned, e.g. the bytes 0x90,0x1F,0,0 give 8080.
			rsp.bindport = (getShort(data, offset + 64) & 0xffff) | (getShort(data, offset + 66) << 16);
			return rsp;
		}
	}
}
