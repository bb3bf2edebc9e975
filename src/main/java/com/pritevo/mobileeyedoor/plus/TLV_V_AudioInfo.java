/*
 * Holds an 8-byte audio info record and rebuilds it from a received byte array. deserialize skips
 * a header of iReadBefore bytes, then reads the channel id, a reserve byte, a 2-byte checksum and
 * a 4-byte time through MyUtil conversions.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioInfo {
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
	
	public static TLV_V_AudioInfo deserialize(byte[] data ,int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_AudioInfo info = new TLV_V_AudioInfo();
		MyUtil m_util = new MyUtil();
		// This reads the first iReadBefore bytes back into the same positions of data, so the
		// array is unchanged and the stream only moves past the header.
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[4];
		info.channelId = dis.readByte();
		info.reserve = dis.readByte();
		dis.read(testbyte,0,2);
		info.checksum = m_util.bytes2short(testbyte);
		dis.read(testbyte,0,4);
		info.time = m_util.bytes2int(testbyte);
		bais.close();
		dis.close();
		return info;
	}
}
