/*
 * Builds the 8-byte alarm control request. serialize writes the device id as four bytes passed
 * through MyUtil.ChangeByteOrder, then the channel, command, mode and reserve bytes in that order.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AlarmControl {
	int deviceId;//devID
	byte channel;//channel
	byte command;
	byte mode;
	byte reserve;
	
	public static int GetStructSize(){
		int size = 0;
		
		size += 4;//sizeof(int) 4
		size += 1;//size of(byte) 
		size += 1;//size of(byte) 
		size += 1;//size of(byte) 
		size += 1;//size of(byte) 
		
		return size;
	}
	
	public byte[] serialize()  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4),0,4);
		dos.writeByte(channel);
		dos.writeByte(command);
		dos.writeByte(mode);
		dos.writeByte(reserve);
		
		// DataOutputStream has no buffer of its own, so every byte is already in baos, and
		// toByteArray still works after both streams close.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
