/*
 * Serializes the 44-byte system settings body: the device id low byte first, a 32-byte name, five
 * single-byte settings and 3 reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_System {
	int deviceId;
	byte[] deviceName = new byte[32];
	byte hdOverwrite;
	byte videoFormat;
	byte language;
	byte dateFormat;
	byte timeFormat;
	byte[] reserve = new byte[3];

	/**
	 * 4 + 32 + 5 × 1 + 3 = 44 bytes.
	 */
	public static int GetStructSize() {
		return 44;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// deviceId 1 goes out as 01 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4);
		// Exactly 32 bytes are written, so a replacement name array must be at least that long and
		// is padded by the caller.
		dos.write(deviceName, 0, 32);
		dos.writeByte(hdOverwrite);
		dos.writeByte(videoFormat);
		dos.writeByte(language);
		dos.writeByte(dateFormat);
		dos.writeByte(timeFormat);
		dos.write(reserve, 0, 3);
		dos.close();
		return baos.toByteArray();
	}
}
