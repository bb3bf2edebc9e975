/*
 * Decodes a 4-byte response of two shorts, starting at iReadBefore in the buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_Lock_Rsp {
	short result;
	short reserve;

	public static int GetStructSize() {
		return 4;
	}

	public static _TLV_V_Lock_Rsp deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		_TLV_V_Lock_Rsp response = new _TLV_V_Lock_Rsp();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[2];
		// One 2-byte scratch array is reused for both fields. With iReadBefore 8, result comes
		// from bytes 8 and 9 and reserve from bytes 10 and 11.
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve = m_util.bytes2short(testbyte);
		dis.close();
		return response;
	}
}
