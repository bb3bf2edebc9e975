/*
 * Decodes the 180-byte recording settings in the layout TLV_V_Record writes: device ID via
 * MyUtil.bytes2int, four single bytes, the 7×24 schedule and four trailing bytes, starting
 * iReadBefore bytes into the buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RecordResponse
{
	int deviceId;						/* 设备ID */
	byte channel;					/* 通道ID */
	byte fps;						/* 帧率 */
	byte quality;					/* 录像质量 */
	byte audio;						/* 录像时带不带声音 */
	byte[][] schedule = new byte[7][24];			/* 录像时间 */
	byte mode;						/* 录像模式 */
	byte resolution;				/* 录像分辨率 */
	byte bitrate;					/* 录像比特率 */
	byte reserve; 					/* 保留 */
	
	public static int GetStructSize()
	{
		return 180 ;
	}
	
	public static TLV_V_RecordResponse deserialize(byte[]byts,int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(byts);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_RecordResponse response = new TLV_V_RecordResponse();
		MyUtil m_util=new MyUtil();
		
		// Reading the header back into byts copies it onto itself, so this only skips it.
		dis.read(byts, 0, iReadBefore);  //忽略长度
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		response.deviceId = m_util.bytes2int(testbyte);
		response.channel = dis.readByte();
		response.fps = dis.readByte();
		response.quality = dis.readByte();
		response.audio = dis.readByte(); 
		// The schedule is filled row by row, 24 bytes per row, matching the serializer; a short
		// buffer makes readByte throw EOFException.
		for(int i=0; i<7; i++){
			for(int j=0; j<24; j++)
				response.schedule[i][j] = dis.readByte();       //读取schedule
		}
		response.mode = dis.readByte();	
		response.resolution = dis.readByte();
		response.bitrate = dis.readByte();
		response.reserve = dis.readByte();
		bais.close();
		dis.close();
		return response;
	}

}
