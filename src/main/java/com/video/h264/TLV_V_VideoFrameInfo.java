/*
 * Reads the frame header in wire order from iReadBefore: two single bytes, then the checksum,
 * frame index and time, each read low byte first.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 12 bytes: channelId, reserve, checksum, frameIndex, time. The Parser relies on this size
 * when it rebuilds the length of frames above 64 KB (packet_length - 24).
 */
class TLV_V_VideoFrameInfo {
	byte channelId;
	byte reserve;
	short checksum;
	int frameIndex;
	int time;

	public static int GetStructSize() {
		return 12;
	}

	public static TLV_V_VideoFrameInfo deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_VideoFrameInfo info = new TLV_V_VideoFrameInfo();
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[4];
		info.channelId = dis.readByte();
		info.reserve = dis.readByte();
		dis.read(testbyte, 0, 2);
		// The scratch array is 4 bytes, but bytes2short reads only the first two, which are the
		// ones just read.
		info.checksum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 4);
		// Bytes 05 00 00 00 give frameIndex 5.
		info.frameIndex = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.time = m_util.bytes2int(testbyte);
		dis.close();
		return info;
	}
}
