/*
 * Reads the reply to a device server setting request from the byte array, starting at offset
 * iReadBefore, and keeps only its reserve value.
 */
package com.sydefen.comm;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DeviceServerSetResponse {
	int reserve;

	public static int GetStructSize() {
		// Reports a fixed 32 bytes, whatever number of bytes deserialize actually reads.
		return 8*4;
	}
	
	public static TLV_V_DeviceServerSetResponse deserialize(byte[] data,int iReadBefore)
			throws IOException
	{
		TLV_V_DeviceServerSetResponse rsp = new TLV_V_DeviceServerSetResponse();

		ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length-iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		byte[] testbyte = new byte[4];
		//reserve
		dis.read(testbyte,0,2);
		// Only two bytes were read into the four-byte buffer. The upper two are still zero from
		// allocation, so reserve reflects just those two bytes as combined by MyUtil.bytes2int.
		rsp.reserve = m_util.bytes2int(testbyte);

		dis.close();
		bais.close();
		return rsp;
	}
	
}
