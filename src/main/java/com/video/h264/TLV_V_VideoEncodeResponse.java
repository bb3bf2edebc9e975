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
		TLV_V_VideoEncodeResponse daHead = new TLV_V_VideoEncodeResponse();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		daHead.deviceId = m_util.bytes2int(testbyte);
		daHead.channel = dis.readByte();
		dis.read(daHead.reserve, 0, 3);
		dis.read(testbyte, 0, 4);
		daHead.codec = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.bitrate = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 2);
		daHead.width = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		daHead.height = m_util.bytes2short(testbyte);
		daHead.framerate = dis.readByte();
		daHead.colorDepth = dis.readByte();
		daHead.frameInterval = dis.readByte();
		daHead.videoreserve = dis.readByte();
		dis.close();
		return daHead;
	}
}
