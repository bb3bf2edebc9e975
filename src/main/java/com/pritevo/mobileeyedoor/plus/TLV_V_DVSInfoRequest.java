/*
 * Rebuilds a device information record from a received byte array. After skipping iReadBefore
 * header bytes, it fills four 16-byte identity and name buffers and a 2-byte year converted by
 * MyUtil. It then reads single bytes for month, day, channel count, device type and reserve.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DVSInfoRequest {
	byte[] companyIdentity = new byte[16];
	byte[] equipmentIdentity = new byte[16];
	byte[] equipmentName = new byte[16];
	byte[] equipmentVersion = new byte[16];
	short m_year;
	byte m_month;
	byte m_day;
	byte channleNumber;
	byte deivceType;
	byte reserve2;
	
	/**
	 * Four 16-byte arrays, one short and six single bytes add up to 72.
	 */
	public static int GetStructSize(){
		int size = 0;
		size += 16;//sizeof(byte)* 16 16
		size += 16;//sizeof(byte)* 16 16
		size += 16;//sizeof(byte)* 16 16
		size += 16;//sizeof(byte)* 16 16
		size += 2;//sizeof(short) 2
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		return size;
	}
	public static TLV_V_DVSInfoRequest deserialize(byte[] data ,int iReadBefore) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_DVSInfoRequest info = new TLV_V_DVSInfoRequest();
		MyUtil m_util = new MyUtil();
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[2];
		// At the end of data, read can return fewer than 16 bytes without throwing, and the rest
		// of each new buffer stays zero.
		dis.read(info.companyIdentity,0,16);
		dis.read(info.equipmentIdentity,0,16);
		dis.read(info.equipmentName,0,16);
		dis.read(info.equipmentVersion,0,16);
		dis.read(testbyte,0,2);
		info.m_year = m_util.bytes2short(testbyte);
		info.m_month = dis.readByte();
		info.m_day = dis.readByte();
		info.channleNumber = dis.readByte();
		info.deivceType = dis.readByte();
		info.reserve2 = dis.readByte();
		bais.close();
		dis.close();
		return info;
	}
}
