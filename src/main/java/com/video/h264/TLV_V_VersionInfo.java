/*
 * Serializes the version as two shorts, major first, each written low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_VersionInfo {
	short versionMajor;
	short versionMinor;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// Major version 1 goes out as 01 00.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(versionMajor), 2), 0, 2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(versionMinor), 2), 0, 2);
		dos.close();
		return baos.toByteArray();
	}
}
