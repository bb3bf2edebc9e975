/*
 * Reads the video encoding block in the order TLV_V_VideoEncode writes it, starting at
 * iReadBefore. Ints and shorts are read low byte first through MyUtil, and single bytes are taken
 * as they are. Exactly 24 bytes are consumed.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 24-byte layout of TLV_V_VideoEncode.
 */
class TLV_V_VideoEncodeResponse {
	int deviceId;
	byte channel;
	byte[] reserve = new byte[3];
	int codec;
	int bitrate;
	short width;
	short height;
	byte framerate;
	byte colorDepth;
	byte frameInterval;
	byte videoreserve;

	public static int GetStructSize() {
		return 24;
	}

	public static TLV_V_VideoEncodeResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_VideoEncodeResponse response = new TLV_V_VideoEncodeResponse();
		MyUtil m_util = new MyUtil();
		// Shared by the int and short reads; bytes2short looks only at the first two bytes, so
		// leftovers from an earlier int read do not leak in.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		response.deviceId = m_util.bytes2int(testbyte);
		response.channel = dis.readByte();
		// The 3 reserve bytes sit between channel and codec and must be read, or every later field
		// would be shifted.
		dis.read(response.reserve, 0, 3);
		dis.read(testbyte, 0, 4);
		response.codec = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		response.bitrate = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 2);
		// Bytes 80 02 give width 640.
		response.width = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.height = m_util.bytes2short(testbyte);
		response.framerate = dis.readByte();
		response.colorDepth = dis.readByte();
		response.frameInterval = dis.readByte();
		response.videoreserve = dis.readByte();
		dis.close();
		return response;
	}
}
