/*
 * Builds the 12-byte camera color request. serialize writes the device id through MyUtil.int2bytes
 * and ChangeByteOrder, then the channel and five picture setting bytes in field order, then the
 * 2-byte reserve array.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_CameraColor {
	int deviceId;//devID
	byte channel;
	byte contrast;
	byte brightness;
	byte hue;
	byte saturation;
	byte sharpness;
	byte[] reserve = new byte[2];
	
	public static int GetStructSize(){
		int size = 0;
		size += 4;//sizeof(int) 4
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 2;//sizeof(byte)*2 2
		return size;
	}
	
	public byte[] serialize()  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4),0,4);
		dos.writeByte(channel);
		dos.writeByte(contrast);
		dos.writeByte(brightness);
		dos.writeByte(hue);
		dos.writeByte(saturation);
		dos.writeByte(sharpness);
		// reserve must hold at least two bytes; a shorter array makes write throw
		// IndexOutOfBoundsException, and extra bytes are not sent.
		dos.write(reserve,0,2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
