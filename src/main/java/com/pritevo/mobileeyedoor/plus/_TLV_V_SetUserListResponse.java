/*
 * Parses the 4-byte set-user-list reply: a 2-byte result code converted by MyUtil.bytes2short,
 * then 2 reserved bytes.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_SetUserListResponse {
	short result;
	byte[] reserve = new byte[2];

	public static int GetStructSize() {
		return 4;
	}

	public static _TLV_V_SetUserListResponse deserialize(byte[] data,
			int iReadBefore) {
		_TLV_V_SetUserListResponse response = null;
		// Reading starts at offset iReadBefore, so a caller that has already consumed an 8-byte
		// header passes 8, and the result comes from data[8] and data[9].
		ByteArrayInputStream bais = new ByteArrayInputStream(data,
				iReadBefore, data.length - iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		try {
			response = new _TLV_V_SetUserListResponse();
			MyUtil m_util = new MyUtil();
			byte[] testbyte = new byte[2];
			dis.read(testbyte, 0, 2);
			response.result = m_util.bytes2short(testbyte);
			dis.read(testbyte, 0, 2);
			response.reserve = testbyte;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
}
