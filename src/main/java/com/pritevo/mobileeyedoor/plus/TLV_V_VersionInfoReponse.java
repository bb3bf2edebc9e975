/*
 * Reads a version reply made of two 2-byte values that start at iReadBefore in data. Each pair of
 * bytes is turned into a short by MyUtil.bytes2short.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * versionMajor, versionMinor: 2 bytes each.
 */
class TLV_V_VersionInfoReponse {
	short versionMajor;
	short versionMinor;

	public static int GetStructSize() {
		// The number of bytes this struct takes, so a caller can move its read offset forward by
		// 4.
		return 4;
	}

	public static TLV_V_VersionInfoReponse deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_VersionInfoReponse response = new TLV_V_VersionInfoReponse();
		MyUtil m_util = new MyUtil();
		// One 2-byte scratch array serves both fields, filled and converted in turn.
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		response.versionMajor = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.versionMinor = m_util.bytes2short(testbyte);
		dis.close();
		return response;
	}
}
