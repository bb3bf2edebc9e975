/*
 * Serializes two channel masks, source first, each written low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SwitchChannelGroupRequest {
	long sourceChannelMask;
	long destChannelMask;

	/**
	 * Two 4-byte channel masks.
	 */
	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// The cast keeps the low 32 bits, so bits above 31 in either long mask are dropped; mask 3
		// goes out as 03 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes((int) sourceChannelMask), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes((int) destChannelMask), 4), 0, 4);
		dos.close();
		return baos.toByteArray();
	}
}
