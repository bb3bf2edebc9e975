/*
 * Builds the 268-byte alarm push configuration request. The fields are a 4-byte device id, a
 * 256-byte server URL buffer, a 4-byte IP, a 2-byte port, then enable and reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AlarmPushConfi {
	int deviceId;//devID
	byte enable;
	byte[] serverUrl = new byte[256];
	byte[] serverIP = new byte[4];
	short serverPort;
	byte reserve;
	
	public static int GetStructSize(){
		int size = 0;
		size += 4;//sizeof(int) 4
		size += 256;//sizeof(byte)*256 256
		size += 4;//sizeof(byte)*4 4
		size += 2;//sizeof(short) 2
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		return size;
	}
	
	public byte[] serialize()  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4),0,4);
		// serverUrl and serverIP must hold at least 256 and 4 bytes; shorter arrays make write
		// throw IndexOutOfBoundsException, and extra bytes are not sent.
		dos.write(serverUrl,0,256);
		dos.write(serverIP, 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(serverPort), 2),0,2);
		// enable goes out after the port, not in the order the fields are declared.
		dos.writeByte(enable);
		dos.writeByte(reserve);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
