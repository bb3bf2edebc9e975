/*
 * Packs four single-byte settings in a fixed order, with no byte-order conversion.
 */
package com.video.h264;

/**
 * md, push, email, delaytime: the order of TLV_V_DeviceServerGetResponse.
 */
class TLV_V_DeviceServerSetRequest {
	byte md;
	byte push;
	byte email;
	byte delaytime;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() {
		return new byte[] { md, push, email, delaytime };
	}
}
