/*
 * Builds an 8-byte audio info request. serialize writes the channel id and reserve bytes as they
 * are. MyUtil then turns the checksum into 2 bytes and the time into 4, and passes both through
 * ChangeByteOrder before they are written.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioInfoRequest {
	byte channelId;
	byte reserve;
	short checksum;
	int time;
	
	public static int GetStructSize(){
		int size = 0;
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 2;//sizeof(short) 2
		size += 4;//sizeof(int) 4
		return size;
	}
	
	public byte[] serialize()  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.writeByte(channelId);
		dos.writeByte(reserve);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(checksum),2), 0, 2);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(time), 4), 0, 4);
		
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
