/*
 * Rebuilds a 4-byte alarm control reply. deserialize passes over iReadBefore header bytes, then
 * converts two 2-byte fields, result then reserve, with MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AlarmControlResponse {
	short result;
	short reserve;
	
	public static int GetStructSize(){
		int size = 0;
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		return size;
	}
	
	public static TLV_V_AlarmControlResponse deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_AlarmControlResponse response = new TLV_V_AlarmControlResponse();
		MyUtil m_util = new MyUtil();
		// This read copies the first iReadBefore bytes of data onto themselves, so it only
		// advances the stream.
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte) ;
		dis.read(testbyte, 0, 2);
		response.reserve = m_util.bytes2short(testbyte);
		bais.close();
		dis.close();
		return response;
	}
}
