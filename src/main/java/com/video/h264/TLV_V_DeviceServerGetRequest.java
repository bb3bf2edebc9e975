/*
 * Builds the body for reading the device server settings, which is 4 zero bytes.
 */
package com.video.h264;

/**
 * No fields: 4 reserve bytes.
 */
public class TLV_V_DeviceServerGetRequest {
	byte[] reserve = new byte[4];

	public TLV_V_DeviceServerGetRequest() {
	}

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() {
		// A copy is returned, so reserve stays unchanged whatever the caller does with the result.
		return reserve.clone();
	}
}
