/*
 * Reads the 4-byte volume answer as two shorts, low byte first.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Answer to the 8-byte volume request (type 1054): result, reserve.
 */
class GLNK_V_VolumeConfigResponse {
	short result;
	short reserve;

	public static int GetStructSize() {
		return 4;
	}

	public static GLNK_V_VolumeConfigResponse deserialize(byte[] data, int iReadBefore) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		GLNK_V_VolumeConfigResponse response = new GLNK_V_VolumeConfigResponse();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[2];
		try {
			// readFully throws when fewer than 2 bytes remain, so a short buffer returns null
			// instead of partly filled fields; bytes 01 00 give result 1.
			dis.readFully(testbyte);
			response.result = m_util.bytes2short(testbyte);
			dis.readFully(testbyte);
			response.reserve = m_util.bytes2short(testbyte);
		} catch (IOException e) {
			return null;
		}
		return response;
	}
}
