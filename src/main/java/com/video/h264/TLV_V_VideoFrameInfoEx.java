/*
 * Reads the 16-byte video frame header from a received buffer. TLV_V_VideoFrameInfo decodes the
 * first 12 bytes, and its fields are copied over one by one; dataSize comes from the 4 bytes that
 * follow.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * TLV_V_VideoFrameInfo followed by dataSize: 16 bytes.
 */
class TLV_V_VideoFrameInfoEx {
	byte channelId;
	byte reserve;
	short checksum;
	int frameIndex;
	int time;
	int dataSize;

	public static int GetStructSize() {
		return 16;
	}

	public static TLV_V_VideoFrameInfoEx deserialize(byte[] data, int iReadBefore) throws IOException {
		TLV_V_VideoFrameInfo info = TLV_V_VideoFrameInfo.deserialize(data, iReadBefore);
		TLV_V_VideoFrameInfoEx infoEx = new TLV_V_VideoFrameInfoEx();
		infoEx.channelId = info.channelId;
		infoEx.reserve = info.reserve;
		infoEx.checksum = info.checksum;
		infoEx.frameIndex = info.frameIndex;
		infoEx.time = info.time;
		byte[] testbyte = new byte[4];
		// dataSize starts at offset 12, after the 1+1+2+4+4 bytes of the base header, so with
		// iReadBefore 100 it is read from bytes 112 to 115.
		System.arraycopy(data, iReadBefore + 12, testbyte, 0, 4);
		infoEx.dataSize = new MyUtil().bytes2int(testbyte);
		return infoEx;
	}
}
