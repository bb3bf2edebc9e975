/*
 * Serializes the 4-byte channel request: source and destination channel bytes, then reserve
 * written low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_ChannelRequest {
	byte sourceChannel;
	byte destChannel;
	short reserve;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.writeByte(sourceChannel);
		dos.writeByte(destChannel);
		// Reversing the high-byte-first output of short2bytes puts the low byte first; reserve 1
		// goes out as 01 00.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(reserve), 2), 0, 2);
		dos.close();
		return baos.toByteArray();
	}
}
