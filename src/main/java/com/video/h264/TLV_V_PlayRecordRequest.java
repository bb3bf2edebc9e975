/*
 * Serializes a 296-byte record-playback request: device ID, a 260-byte file name, seven 4-byte
 * start-time fields, then mode, channel ID, command and one reserved byte. Each int is converted
 * with MyUtil and passed through ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PlayRecordRequest {
	int deviceId; // 设备ID
	byte[] fileName = new byte[260]; // 文件名称
	int Sm_microsecond; // 开始时间的毫秒
	int Sm_year; // 开始时间的年
	int Sm_month; // 开始时间的月
	int Sm_day; // 开始时间的日
	int Sm_hour; // 开始时间的小时
	int Sm_minute; // 开始时间的分
	int Sm_second; // 开始时间的秒
	byte mode; // 模式
	byte channelId;
	byte command;
	byte[] reserve = new byte[3]; // 保留字

	/**
	 * 4 + 260 + 7·4 + 4 = 296.
	 */
	public static int GetStructSize() {
		return 296;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId),4), 0, 4);  //高低位反转
		// fileName must be at least 260 bytes; a shorter name has to sit zero-padded inside it.
		dos.write(fileName, 0, 260);
		// Milliseconds precede the year in the wire layout.
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_microsecond),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_year),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_month),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_day),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_hour),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_minute),4), 0, 4);  //高低位反转
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(Sm_second),4), 0, 4);  //高低位反转
		dos.writeByte(mode);
		// channelId and command take the first two of the 3 reserve bytes.
		dos.writeByte(channelId);
		dos.writeByte(command);
		dos.write(reserve, 0, 1);	
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
