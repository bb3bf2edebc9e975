/*
 * Encodes a 4-byte send-video request: one flag byte followed by three reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SendVideoRequest {
	byte bvideo;
	byte[] reserve;//保留位

	public TLV_V_SendVideoRequest() {
		reserve = new byte[3];
	}

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// write(int) emits only the low 8 bits of bvideo.
			dos.write(bvideo);
			dos.write(reserve, 0, 3);
			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException gives null rather than a partial packet.
			return null;
		}
	}
}
