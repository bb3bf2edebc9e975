/*
 * Serializes the 8-byte talk request: the device id low byte first, the chn and action bytes, then
 * reserve low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_TalkRequest {
	int deviceId;
	byte chn;
	byte action;
	short reserve;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// deviceId 2 goes out as 02 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4);
		dos.writeByte(chn);
		dos.writeByte(action);
		// Written low byte first, like every multi-byte field in these bodies.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(reserve), 2), 0, 2);
		dos.close();
		return baos.toByteArray();
	}
}
