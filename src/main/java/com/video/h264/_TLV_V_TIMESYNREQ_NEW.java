/*
 * Packs the newer time-sync request into 32 bytes as eight 4-byte values, each passed through
 * ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * zone, then the date as 7 ints (microsecond first, as in TLV_V_FileInfo): 32 bytes.
 */
class _TLV_V_TIMESYNREQ_NEW {
	int zone;
	int m_microsecond;
	int m_year;
	int m_month;
	int m_day;
	int m_hour;
	int m_minute;
	int m_second;

	public static int GetStructSize() {
		return 32;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		// The order of this array is the wire order, so reordering its entries reorders the
		// message: zone comes first, and microsecond comes before year.
		for (int value : new int[] { zone, m_microsecond, m_year, m_month, m_day, m_hour, m_minute, m_second })
			dos.write(m_util.ChangeByteOrder(m_util.int2bytes(value), 4), 0, 4);
		dos.close();
		return baos.toByteArray();
	}
}
