/*
 * Rebuilds a 4-byte channel reply from a byte array. After passing the iReadBefore header bytes,
 * it converts a 2-byte result with MyUtil.bytes2short, then reads the current channel and a
 * reserve byte.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelResponse {
	short result ;
	byte  currentChannel; //current channel
	byte  reserve;
	
	public static int GetStructSize() {

		int size = 0;
		size += 2;//sizeof(short) 2
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		return size;
	}
	
	public static TLV_V_ChannelResponse deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_ChannelResponse response = new TLV_V_ChannelResponse();
		MyUtil m_util = new MyUtil();
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte) ;
		// If data ends before this byte, readByte throws EOFException rather than returning a
		// default value.
		response.currentChannel = dis.readByte() ;
		response.reserve = dis.readByte() ;
		bais.close();
		dis.close();
		return response;
	}
}
