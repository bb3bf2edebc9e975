/*
 * Produces the 8-byte body of a get-user-list request, which is all reserved zero bytes;
 * getStructSize reports the same 8.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_GetUserListRequest {
	byte[] reserve = new byte[8];

	public static int getStructSize() {
		return 8;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(reserve, 0, 8);
			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
