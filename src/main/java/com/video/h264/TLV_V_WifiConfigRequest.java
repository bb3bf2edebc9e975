/*
 * Builds the 192-byte Wi-Fi configuration request. Each field is written at its full fixed length,
 * so a field reassigned to a shorter array throws and a longer one is cut off.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * NUL-padded name[32], ssid[128], password[32]: 192 bytes.
 */
class TLV_V_WifiConfigRequest {
	byte[] name = new byte[32];
	byte[] ssid = new byte[128];
	byte[] password = new byte[32];

	public static int GetStructSize() {
		return 192;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.write(name, 0, 32);
		dos.write(ssid, 0, 128);
		dos.write(password, 0, 32);
		dos.close();
		return baos.toByteArray();
	}
}
