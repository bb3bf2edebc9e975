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
		TLV_V_VideoFrameInfoEx daHead = new TLV_V_VideoFrameInfoEx();
		daHead.channelId = info.channelId;
		daHead.reserve = info.reserve;
		daHead.checksum = info.checksum;
		daHead.frameIndex = info.frameIndex;
		daHead.time = info.time;
		byte[] testbyte = new byte[4];
		System.arraycopy(data, iReadBefore + 12, testbyte, 0, 4);
		daHead.dataSize = new MyUtil().bytes2int(testbyte);
		return daHead;
	}
}
