/*
 * Reads the device information fields in wire order, starting at iReadBefore. The identity, name
 * and version fields stay as fixed-size raw bytes, with any padding left in. Only 72 bytes are
 * consumed, and any data after them is ignored.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 72-byte layout of TLV_V_DVSInfoRequest: four 16-byte arrays, m_year, then six bytes.
 */
class TLV_V_DeviceInfo {
	byte[] companyIdentity = new byte[16];
	byte[] equipmentIdentity = new byte[16];
	byte[] equipmentName = new byte[16];
	byte[] equipmentVersion = new byte[16];
	short m_year;
	byte m_month;
	byte m_day;
	byte channleNumber;
	byte deivceType;
	byte[] reserve = new byte[2];

	public static int GetStructSize() {
		return 72;
	}

	public static TLV_V_DeviceInfo deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_DeviceInfo info = new TLV_V_DeviceInfo();
		byte[] testbyte = new byte[2];
		// Each array is filled in place, so the four 16-byte blocks must come first and in this
		// order.
		dis.read(info.companyIdentity, 0, 16);
		dis.read(info.equipmentIdentity, 0, 16);
		dis.read(info.equipmentName, 0, 16);
		dis.read(info.equipmentVersion, 0, 16);
		dis.read(testbyte, 0, 2);
		// Read low byte first, so bytes 01 02 give a year field of 0x0201, that is 513.
		info.m_year = new MyUtil().bytes2short(testbyte);
		// Month and day are single bytes, with no byte-order handling.
		info.m_month = dis.readByte();
		info.m_day = dis.readByte();
		info.channleNumber = dis.readByte();
		info.deivceType = dis.readByte();
		dis.read(info.reserve, 0, 2);
		dis.close();
		return info;
	}
}
