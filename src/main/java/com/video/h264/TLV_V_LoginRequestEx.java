/*
 * Builds the 64-byte login body: the encryption type, a fixed-size name and password, three ints
 * written low byte first, and then three single bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequestEx {
	byte encryptType;           // 加密方式
	/**
	 * write with a fixed length throws IndexOutOfBoundsException if an array is shorter than 32 or
	 * 16 bytes, and bytes past that length are never sent.
	 */
	byte[] userName=new byte[32];           // 用户名
	byte[] password=new byte[16];           // 用户密码

	int deviceId;           // 设备ID

	int flag;               // 标志位

	/**
	 * Only the low 32 bits reach the wire, through the int cast below.
	 */
	long channelMask;
	// 占用byte，用来表示码流
	byte streamMode;
	// 占用byte，用来请求dataType类型
	byte dataType;
	byte reserve;			// 保留字节

	/**
	 * 1 + 32 + 16 + 4 + 4 + 4 + 1 + 1 + 1 = 64 bytes, matching the writes below.
	 */
	public static int GetStructSize() {
		return 64;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		dos.writeByte(encryptType);
		dos.write(userName, 0, 32);
		dos.write(password, 0, 16);
		// deviceId, flag and channelMask are each written as 4 bytes after ChangeByteOrder. The
		// receiver therefore gets the reverse of what int2bytes produces.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId),4), 0, 4);  //高低位反转
		// For example, flag 2 goes out as 02 00 00 00.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(flag),4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes((int) channelMask),4), 0, 4);
		dos.writeByte(streamMode);
		dos.writeByte(dataType);
		dos.writeByte(reserve);
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
		// written.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
