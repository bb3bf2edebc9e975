/*
 * Rebuilds an 8-byte device server settings reply. The stream opens at offset iReadBefore of data
 * and four single bytes are read directly. Then two 2-byte values, result and reserve, are
 * converted with MyUtil.bytes2short from one shared buffer.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DeviceServerGetResponse {
	byte md;
	byte push;
	byte email;
	byte delaytime;
	short result;
	short reserve;
	public static int GetStructSize(){
		int size = 0;
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		return size;
	}
	
	public static TLV_V_DeviceServerGetResponse deserialize(byte[] data, int iReadBefore) throws IOException {
		// The offset constructor skips the header without touching data. If iReadBefore is at or
		// past data.length, the stream is empty and the first readByte throws EOFException.
		ByteArrayInputStream bais = new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_DeviceServerGetResponse rsp = new TLV_V_DeviceServerGetResponse();
		MyUtil m_util = new MyUtil();
		rsp.md = dis.readByte();
		rsp.push = dis.readByte();
		rsp.email = dis.readByte();
		rsp.delaytime = dis.readByte();
		byte[] testByte = new byte[2];
		dis.read(testByte, 0, 2);
		rsp.result = m_util.bytes2short(testByte);
		
		// If data ends before these two bytes, read copies nothing and testByte still holds the
		// result bytes, so reserve repeats them.
		dis.read(testByte, 0, 2);
		rsp.reserve = m_util.bytes2short(testByte);
		bais.close();
		dis.close();
		return rsp;
	}
}
