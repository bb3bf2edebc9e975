/*
 * Packs an unlock request into 24 bytes: the 16-byte password, then the device id as 4 bytes, then
 * four single bytes in field order.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_Lock_Req {
	byte[] lockPwd = new byte[16];
	int deviceId;
	byte channel;
	byte action;
	byte delayTime;
	byte reserve;

	/**
	 * 16 + 4 + 1 + 1 + 1 + 1 = 24 bytes.
	 */
	public static int GetStructSize() {
		return 24;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(lockPwd, 0, 16);
		// Only the multi-byte field goes through ChangeByteOrder; single bytes have no order to
		// change.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4);
		dos.writeByte(channel);
		dos.writeByte(action);
		dos.writeByte(delayTime);
		dos.writeByte(reserve);
		dos.close();
		return baos.toByteArray();
	}
}
