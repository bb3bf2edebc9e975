/*
 * Reads the 4-byte PTZ answer as two shorts, low byte first.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZControlResponse {
	short result;
	short reserve;

	public static int GetStructSize() {
		return 4;
	}

	public static TLV_V_PTZControlResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_PTZControlResponse response = new TLV_V_PTZControlResponse();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		// Bytes 01 00 give result 1; only the first two bytes of testbyte are used.
		response.result = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve = m_util.bytes2short(testbyte);
		dis.close();
		return response;
	}
}
