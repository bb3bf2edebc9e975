/*
 * Reads the switch answer in wire order: a short result, then two ints, all low byte first.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 2 + 4 + 4 = 10 bytes, like TLV_V_ChannelVideoResponse.
 */
class TLV_V_SwitchChannelGroupResponse {
	short result;
	int currentChannelMask;
	int reserve;

	public static int GetStructSize() {
		return 10;
	}

	public static TLV_V_SwitchChannelGroupResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_SwitchChannelGroupResponse response = new TLV_V_SwitchChannelGroupResponse();
		MyUtil m_util = new MyUtil();
		// Sized for the ints; the 2-byte read fills only the first two bytes, and those are the
		// only ones bytes2short reads.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 4);
		// Bytes 01 00 00 00 give a mask of 1.
		response.currentChannelMask = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		response.reserve = m_util.bytes2int(testbyte);
		dis.close();
		return response;
	}
}
