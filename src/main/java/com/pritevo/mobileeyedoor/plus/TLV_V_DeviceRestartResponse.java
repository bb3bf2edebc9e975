/*
 * Rebuilds a device restart reply from a byte array. The stream starts at offset iReadBefore, and
 * the next two bytes become the int field reserve through MyUtil.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DeviceRestartResponse {
	int reserve;
	
	public static int GetStructSize(){
		return 32;
	}
	
	public static TLV_V_DeviceRestartResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		TLV_V_DeviceRestartResponse rsp = new TLV_V_DeviceRestartResponse();
		ByteArrayInputStream bais = new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[4];
		// Only the first two bytes of the fresh 4-byte buffer are filled; the last two are still
		// zero when bytes2int converts it.
		dis.read(testbyte, 0, 2);
		rsp.reserve = m_util.bytes2int(testbyte);
		dis.close();
		bais.close();
		return rsp;
	}
}
