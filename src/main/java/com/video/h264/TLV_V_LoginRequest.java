/*
 * Serializes a 56-byte login request for one camera channel.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequest {
	int deviceId; // 设备ID
	byte[] userName = new byte[32]; // 用户名
	byte[] password = new byte[16]; // 用户密码
	byte flag; // 标志位
	byte channel; // 通道ID
	byte[] reserve = new byte[2]; // 保留字节

	public static int GetStructSize() {
		return 56;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		// Wire order is name, password, then device ID, not the field declaration order; 32 + 16 +
		// 4 + 1 + 1 + 2 = 56.
		dos.write(userName, 0, 32);
		dos.write(password, 0, 16);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId),4), 0, 4);  //高低位反转
		dos.writeByte(flag);
		dos.writeByte(channel);
		// reserve must hold at least 2 bytes, or this write throws.
		dos.write(reserve, 0, 2);	
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
