/*
 * Rebuilds a 4-byte configuration reply. deserialize moves the stream past iReadBefore header
 * bytes and converts two 2-byte fields, result then reserve, with MyUtil.bytes2short from one
 * reused buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ConfigResponse {
	short result;
	short reserve;
	
	public static int GetStructSize(){
		int size = 0;
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		return size;
	}
	
	public static TLV_V_ConfigResponse deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_ConfigResponse response = new TLV_V_ConfigResponse();
		MyUtil m_util = new MyUtil();
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte) ;
		// If data ends before reserve, read copies nothing and reserve repeats the bytes of
		// result.
		dis.read(testbyte, 0, 2);
		response.reserve = m_util.bytes2short(testbyte) ;
		bais.close();
		dis.close();
		return response;
	}
}
