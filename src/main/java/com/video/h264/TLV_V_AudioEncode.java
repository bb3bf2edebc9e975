/*
 * Builds a 28-byte audio encoding request. serialize writes the device id, a channel byte, three
 * reserve bytes, two 4-byte rates and six 2-byte format fields. Each multi-byte value passes
 * through MyUtil.ChangeByteOrder with its width before being written. Single bytes and the reserve
 * array go out unchanged.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioEncode {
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
	
	/**
	 * The total is 4 + 1 + 3 + 4 + 4, plus six shorts of 2, which gives 28.
	 */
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
	
	public byte[] serialize()  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4),0,4);
		dos.writeByte(channel);
		// reserve must keep at least three bytes, or write throws IndexOutOfBoundsException.
		dos.write(reserve,0,3);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(samplesPerSecond), 4),0,4);//int 4byte
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(audiobitrate), 4),0,4);//int 4byte
		// Each short is turned into two bytes by short2bytes, so it goes through the same
		// ChangeByteOrder step as the ints.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(waveFormat), 2),0,2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(channelNumber), 2),0,2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(blockAlign), 2),0,2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(bitsPerSample), 2),0,2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(frameInterval), 2),0,2);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(audioreserve), 2),0,2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
