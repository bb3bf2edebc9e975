/*
 * Packs four ints into the 16 bytes of a PTZ command argument, each written low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PTZ command arguments following TLV_V_PTZControlRequest: arg1, arg2, arg3 and a reserve int.
 */
class ControlArgData {
	int arg1;
	int arg2;
	int arg3;
	int reserve;

	public static int GetStructSize() {
		return 16;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// The array order is the wire order; arg1 = 3 goes out as 03 00 00 00, which is why
		// GetStructSize stays at 4 × 4.
		for (int arg : new int[] { arg1, arg2, arg3, reserve })
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(arg), 4), 0, 4);
		dos.close();
		return baos.toByteArray();
	}
}
