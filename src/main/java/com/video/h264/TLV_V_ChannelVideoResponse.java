/*
 * Rebuilds a 10-byte channel video reply. After the iReadBefore header bytes, it reads a 2-byte
 * result and two 4-byte ints, the channel mask and reserve, through one shared buffer and MyUtil
 * conversions.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelVideoResponse {
	short result ;
	int currentChannelMask ;
	int reserve ;
	
	public static int GetStructSize(){
		int size = 0;
		size += 2;//sizeof(short) 2
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		return size;
	}
	
	public static TLV_V_ChannelVideoResponse deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_ChannelVideoResponse response = new TLV_V_ChannelVideoResponse();
		MyUtil m_util = new MyUtil();
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[4];
		// The result fills only bytes 0 and 1 of the new buffer; bytes 2 and 3 are still zero when
		// bytes2short runs.
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte) ;
		dis.read(testbyte, 0, 4);
		response.currentChannelMask = m_util.bytes2int(testbyte) ;
		dis.read(testbyte, 0, 4);
		response.reserve = m_util.bytes2int(testbyte) ;
		bais.close();
		dis.close();
		return response;
	}
}
