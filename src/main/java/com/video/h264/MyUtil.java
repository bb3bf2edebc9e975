/*
 * Converts between ints or shorts and byte arrays. int2bytes and short2bytes put the high byte
 * first, while bytes2int and bytes2short read the low byte first, so the serializers pass their
 * output through ChangeByteOrder before writing.
 */
package com.video.h264;

public class MyUtil {

	/** big-endian */
	public byte[] int2bytes(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	/** big-endian */
	public byte[] short2bytes(short n) {
		return new byte[] { (byte) (n >> 8), (byte) n };
	}

	/** little-endian from b[0] */
	public int bytes2int(byte[] b) {
		// Reads only b[0..3]; bytes 04 03 02 01 give 0x01020304, which is the inverse of int2bytes
		// followed by ChangeByteOrder.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	/** little-endian from b[0] */
	public short bytes2short(byte[] b) {
		return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
	}

	/** reverses the first n bytes */
	public byte[] ChangeByteOrder(byte[] b, int n) {
		// Works on a copy, so the input array is left as it was and bytes past n keep their
		// places.
		byte[] r = b.clone();
		for (int i = 0; i < n; i++)
			r[i] = b[n - 1 - i];
		return r;
	}
}
