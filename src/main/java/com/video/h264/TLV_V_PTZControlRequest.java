/*
 * Serializes the 8-byte PTZ control header: the reordered 4-byte device ID, channel, command code
 * and the reordered 2-byte size of the command description (4 + 1 + 1 + 2 = 8).
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PTZControlRequest {
	int deviceId; // 设备ID
	byte channel; // 通道ID
	byte cmdCode; // 控制命令
	short size; // 命令描述大小

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId),4), 0, 4);  //高低位反转
		dos.writeByte(channel);
		dos.writeByte(cmdCode);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(size),2), 0, 2);  //高低位反转
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
