/*
 * Serializes a 26-byte file-search request: a device ID, four one-byte search parameters (type,
 * channel, start index, file count), then a start and an end timestamp. Each multi-byte number
 * goes through MyUtil's int2bytes or short2bytes and then ChangeByteOrder before it is written.
 * Single bytes are written as they are.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SearchFileRequest {
	int					deviceId;			/* 设备ID */
	byte				type;				/* 搜寻文件的类型 */
	byte				channel;			/* 搜寻文件的通道 */
	byte				index;				/* 文件的索引号 */
	byte				count;				/* 需要搜寻的文件个数 */

	short				Sm_year;			/* 开始时间的年 */
	byte				Sm_month;			/* 开始时间的月 */
	byte				Sm_day;				/* 开始时间的日 */
	byte				Sm_hour;			/* 开始时间的小时 */
	byte				Sm_minute;			/* 开始时间的分 */
	byte				Sm_second;			/* 开始时间的秒 */
	short				Sm_microsecond;		/* 开始时间的毫秒 */

	short				Em_year;			/* 结束时间的年 */
	byte				Em_month;			/* 结束时间的月 */
	byte				Em_day;				/* 结束时间的日 */
	byte				Em_hour;			/* 结束时间的小时 */
	byte				Em_minute;			/* 结束时间的分 */
	byte				Em_second;			/* 结束时间的秒 */
	short				Em_microsecond;		/* 结束时间的毫秒*/

	/**
	 * 4 bytes of ID, 4 single bytes, and two 9-byte timestamps (2-byte year, five 1-byte fields,
	 * 2-byte milliseconds): 4 + 4 + 9 + 9 = 26.
	 */
	public static int GetStructSize() {
		return 26;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4); //高低位反转
		dos.writeByte(type);
		dos.writeByte(channel);
		dos.writeByte(index);
		dos.writeByte(count);

		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(Sm_year), 2), 0, 2); //高低位反转
		dos.writeByte(Sm_month);
		dos.writeByte(Sm_day);
		dos.writeByte(Sm_hour);
		dos.writeByte(Sm_minute);
		dos.writeByte(Sm_second);
		// The milliseconds follow the seconds and are reordered like the year.
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(Sm_microsecond),2), 0, 2);

		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(Em_year), 2), 0, 2); //高低位反转
		dos.writeByte(Em_month);
		dos.writeByte(Em_day);
		dos.writeByte(Em_hour);
		dos.writeByte(Em_minute);
		dos.writeByte(Em_second);
		dos.write(m_util.ChangeByteOrder(m_util.short2bytes(Em_microsecond),2), 0, 2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
