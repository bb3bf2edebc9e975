/*
 * Builds the restart request body, which is 4 zero bytes.
 */
package com.video.h264;

/**
 * No fields: 4 reserve bytes.
 */
class TLV_V_DeviceRestartRequest {
	byte[] reserve = new byte[4];

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() {
		// A copy is returned, so changes a caller makes cannot reach reserve.
		return reserve.clone();
	}
}
