/*
 * Reads an 8-byte record starting at offset iReadBefore: a 2-byte TLV type into tlvtye, then three
 * 2-byte reserved values, each converted by MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class _TLV_V_NOTRECOGNIZE {
	public static int GetStructSize() {
		return 8;
	}

	public short tlvtye;
	short[] reserve16 = new short[3];

	public _TLV_V_NOTRECOGNIZE() {

	}

	/**
	 * I/O errors propagate to the caller instead of producing null.
	 */
	public static _TLV_V_NOTRECOGNIZE deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data,
				iReadBefore, data.length - iReadBefore);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_NOTRECOGNIZE response = new _TLV_V_NOTRECOGNIZE();
		MyUtil m_util = new MyUtil();

		// One 8-byte buffer is reused; each read refills only its first two bytes before
		// conversion.
		byte[] testbyte = new byte[8];

		dis.read(testbyte, 0, 2);
		response.tlvtye = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve16[0] = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve16[1] = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve16[2] = m_util.bytes2short(testbyte);

		bais.close();
		dis.close();
		return response;
	}
}
