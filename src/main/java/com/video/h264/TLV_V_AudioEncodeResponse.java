/*
 * Rebuilds the 28-byte audio encoding reply, with the same field order as the request. deserialize
 * moves past iReadBefore header bytes, then reuses one 4-byte buffer. Ints fill all four bytes
 * before bytes2int, and shorts fill its first two before bytes2short. The channel and reserve
 * bytes are read straight into the object.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioEncodeResponse {
	int deviceId;//devID
	byte channel;
	byte[] reserve = new byte[3];
	int samplesPerSecond;
	int audiobitrate;
	short waveFormat;
	short channelNumber;
	short blockAlign;
	short bitsPerSample;
	short frameInterval;
	short audioreserve;
	
	public static int GetStructSize(){
		int size = 0;
		size += 4;//sizeof(int) 4
		size += 1;//sizeof(byte) 1
		size += 3;//sizeof(byte)*3 3
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		size += 2;//sizeof(short) 2
		return size;
	}
	
	public static TLV_V_AudioEncodeResponse deserialize(byte[] data , int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_AudioEncodeResponse response = new TLV_V_AudioEncodeResponse();
		MyUtil m_util = new MyUtil();
		// Reading into data at offset 0 copies those bytes onto themselves, so data is left as it
		// was and the stream sits at the start of the record.
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(testbyte,0,4);
		response.deviceId = m_util.bytes2int(testbyte);
		response.channel = dis.readByte();
		dis.read(response.reserve,0,3);
		
		dis.read(testbyte,0,4);
		response.samplesPerSecond = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		response.audiobitrate = m_util.bytes2int(testbyte);
		
		// From here on only bytes 0 and 1 of testbyte are refreshed; bytes 2 and 3 still hold the
		// last two bytes read for audiobitrate.
		dis.read(testbyte,0,2);
		response.waveFormat = m_util.bytes2short(testbyte);
		dis.read(testbyte,0,2);
		response.channelNumber = m_util.bytes2short(testbyte);
		dis.read(testbyte,0,2);
		response.blockAlign = m_util.bytes2short(testbyte);
		dis.read(testbyte,0,2);
		response.bitsPerSample = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		response.frameInterval = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.audioreserve = m_util.bytes2short(testbyte);
		bais.close();
		dis.close();
		return response;
	}
}
