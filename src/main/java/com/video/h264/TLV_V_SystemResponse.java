/*
 * Reads the system settings block in the same order TLV_V_System writes it, starting at
 * iReadBefore. deviceId is read low byte first, and the name stays as 32 raw bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 44-byte layout of TLV_V_System.
 */
class TLV_V_SystemResponse {
	int deviceId;
	byte[] deviceName = new byte[32];
	byte hdOverwrite;
	byte videoFormat;
	byte language;
	byte dateFormat;
	byte timeFormat;
	byte[] reserve = new byte[3];

	public static int GetStructSize() {
		return 44;
	}

	public static TLV_V_SystemResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_SystemResponse response = new TLV_V_SystemResponse();
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		// Bytes 01 00 00 00 give deviceId 1, which TLV_V_System writes back the same way.
		response.deviceId = new MyUtil().bytes2int(testbyte);
		// Filled in place, with any padding kept; trimming is left to the caller.
		dis.read(response.deviceName, 0, 32);
		// The five settings are single bytes read in wire order, with no conversion.
		response.hdOverwrite = dis.readByte();
		response.videoFormat = dis.readByte();
		response.language = dis.readByte();
		response.dateFormat = dis.readByte();
		response.timeFormat = dis.readByte();
		dis.read(response.reserve, 0, 3);
		dis.close();
		return response;
	}
}
