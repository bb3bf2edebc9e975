/*
 * Holds the description of one recorded file and rebuilds it from a received byte array.
 * deserialize passes over iReadBefore header bytes and copies a 260-byte file name. It then
 * converts seventeen 4-byte ints with MyUtil.bytes2int through one reused buffer: device id,
 * length, frame count, and two seven-part times whose fields start with Sm and Em. A channel byte
 * and three reserve bytes end the 332-byte record.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TLV_V_FileInfo {
	public byte[] fileName = new byte[260];
	public int deviceId ; 
	public int length ; 
	public int frames ; 
	public int  Sm_microsecond ; 
	public int  Sm_year ; 
	public int  Sm_month ; 
	public int  Sm_day ; 
	public int  Sm_hour ; 
	public int  Sm_minute ; 
	public int  Sm_second ; 
	public int  Em_microsecond ; 
	public int  Em_year ; 
	public int  Em_month ; 
	public int  Em_day ; 
	public int  Em_hour ; 
	public int  Em_minute ; 
	public int  Em_second ; 
	public byte channel ;//records channel number
	public byte[] reserve = new byte[3];
	
	/**
	 * 260 name bytes, plus seventeen 4-byte ints (68), plus four trailing bytes give 332.
	 */
	public static int GetStructSize(){
		int size = 0;
		size += 260;//sizeof(char)*260 260
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 4;//sizeof(int) 4
		size += 1;//sizeof(byte) 1
		size += 3;//sizeof(byte)*3 3
		return size;
	}
	
	
	public static TLV_V_FileInfo deserialize(byte[] data, int iReadBefore)throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_FileInfo info = new TLV_V_FileInfo();
		MyUtil m_util = new MyUtil();
		// This copies the header bytes onto themselves, so data keeps its contents and the stream
		// starts at the file name.
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[4];
		// fileName is filled byte for byte; no character decoding or end-marker handling happens
		// here.
		dis.read(info.fileName,0,260);
		dis.read(testbyte,0,4);
		info.deviceId = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,4);
		info.length = m_util.bytes2int(testbyte);
		
		dis.read(testbyte,0,4);
		info.frames = m_util.bytes2int(testbyte);
		
		// Each start time part takes a full 4-byte int, in the order microsecond, year, month,
		// day, hour, minute, second.
		dis.read(testbyte,0,4);
		info.Sm_microsecond = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_year = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_month = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_day = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_hour = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_minute = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Sm_second = m_util.bytes2int(testbyte);
		
		// The end time parts follow in the same seven-field order as the start time.
		dis.read(testbyte,0,4);
		info.Em_microsecond = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_year = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_month = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_day = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_hour = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_minute = m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		info.Em_second = m_util.bytes2int(testbyte);
		
		// readByte throws EOFException if data stops before the channel, whereas the earlier read
		// calls return -1 and keep old buffer bytes.
		info.channel = dis.readByte() ;
		dis.read(info.reserve,0,3);
		bais.close();
		dis.close();
		return info;
	}
}
