/*
 * Serializes the file-search request from 19 ints, each written low byte first.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 5 ints, then the start and end time as 7 ints each (microsecond first, as in TLV_V_FileInfo):
 * 76 bytes.
 */
class TLV_V_SearchFileRequestNew {
	int deviceId;
	int channelMask;
	int recordTypeMask;
	int index;
	int count;
	int Sm_microsecond;
	int Sm_year;
	int Sm_month;
	int Sm_day;
	int Sm_hour;
	int Sm_minute;
	int Sm_second;
	int Em_microsecond;
	int Em_year;
	int Em_month;
	int Em_day;
	int Em_hour;
	int Em_minute;
	int Em_second;

	public static int GetStructSize() {
		return 76;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// This array fixes the wire order; a new field has to be added here and counted in
		// GetStructSize, and 19 × 4 = 76 must stay true.
		int[] values = { deviceId, channelMask, recordTypeMask, index, count,
				Sm_microsecond, Sm_year, Sm_month, Sm_day, Sm_hour, Sm_minute, Sm_second,
				Em_microsecond, Em_year, Em_month, Em_day, Em_hour, Em_minute, Em_second };
		// deviceId 7 goes out as 07 00 00 00.
		for (int value : values)
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(value), 4), 0, 4);
		dos.close();
		return baos.toByteArray();
	}
}
