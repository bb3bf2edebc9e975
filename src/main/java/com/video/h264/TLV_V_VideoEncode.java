/*
 * Serializes the 24-byte video encoding body in wire order: ints and shorts low byte first, with
 * single bytes and 3 reserve bytes between them. TLV_V_VideoEncodeResponse reads the same layout
 * back.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_VideoEncode {
	int deviceId;
	byte channel;
	byte[] reserve = new byte[3];
	int codec;
	int bitrate;
	short width;
	short height;
	byte framerate;
	byte colorDepth;
	byte frameInterval;
	byte videoreserve;

	/**
	 * 4 + 1 + 3 + 4 + 4 + 2 + 2 + 4 × 1 = 24 bytes.
	 */
	public static int GetStructSize() {
		return 24;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4);
		dos.writeByte(channel);
		// Writes exactly 3 bytes, so reserve must hold at least that many.
		dos.write(reserve, 0, 3);
		// codec 0x1A goes out as 1A 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(codec), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(bitrate), 4), 0, 4);
		// width 640 (0x0280) goes out as 80 02.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(width), 2), 0, 2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(height), 2), 0, 2);
		dos.writeByte(framerate);
		dos.writeByte(colorDepth);
		dos.writeByte(frameInterval);
		dos.writeByte(videoreserve);
		dos.close();
		return baos.toByteArray();
	}
}
