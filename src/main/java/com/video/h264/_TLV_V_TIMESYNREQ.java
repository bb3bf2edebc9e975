/*
 * Packs a time-sync request into 12 bytes (1+1+2+4+4) in field order. The short and both ints go
 * through ChangeByteOrder, while the two single bytes are written as they are.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_TIMESYNREQ {
	byte istwelve;
	byte zone;
	short reserve;
	int sec;
	int usec;

	public static int GetStructSize() {
		return 12;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.writeByte(istwelve);
		dos.writeByte(zone);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(reserve), 2), 0, 2);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(sec), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(usec), 4), 0, 4);
		dos.close();
		return baos.toByteArray();
	}
}
