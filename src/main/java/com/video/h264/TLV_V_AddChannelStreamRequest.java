/*
 * Serializes the 8-byte add-stream request: the channel mask low byte first, then dataType, then 3
 * reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AddChannelStreamRequest {
	long channelMask;
	byte dataType;
	byte[] reserve = new byte[3];

	/**
	 * 4-byte channel mask, dataType and 3 reserve bytes.
	 */
	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// The cast keeps only the low 32 bits of channelMask; a mask of 5 goes out as 05 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes((int) channelMask), 4), 0, 4);
		dos.writeByte(dataType);
		// Writes exactly 3 bytes, so reserve must hold at least that many.
		dos.write(reserve, 0, 3);
		dos.close();
		return baos.toByteArray();
	}
}
