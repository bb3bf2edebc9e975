/*
 * Serializes the 180-byte recording settings: reordered device ID, four one-byte settings, a 7×24
 * schedule, then mode, resolution, bitrate and a reserved byte.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 录像参数
 */
class TLV_V_Record
{
	int deviceId;					/* 设备ID */	
	byte channel;					/* 通道ID */
	byte fps;						/* 帧率 */
	byte quality;					/* 录像质量 */
	byte audio;						/* 录像时带不带声音 */
	byte[][] schedule=new byte[7][24];				/* 录像时间 */
	byte mode;						/* 录像模式 */
	byte resolution;				/* 录像分辨率 */
	byte bitrate;					/* 录像比特率 */
	byte reserve; 					/* 保留 */
	
	public static int GetStructSize()
	{
		// 4 + 4 + 7·24 + 4 = 180.
		return 180 ;
	}

	public byte[]	serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util=new MyUtil();
		
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId),4), 0, 4);  //高低位反转
		
		dos.writeByte(channel);
		dos.writeByte(fps);
		dos.writeByte(quality);
		dos.writeByte(audio);
		// Rows go out in order, 24 bytes each; write(int) emits the low 8 bits, so negative
		// schedule bytes keep their value.
		for(int i=0; i<7; i++){
			for(int j=0; j<24; j++)
				dos.write(schedule[i][j]);
		}
		dos.writeByte(mode);
		dos.writeByte(resolution);
		dos.writeByte(bitrate);
		dos.writeByte(reserve);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
