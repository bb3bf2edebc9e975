/*
 * Serializes a set-user-list request as eight user records of 52 bytes each, followed by 8
 * reserved bytes, 424 bytes in all.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_SetUserListRequest {
	_TLV_V_UserPWD[] users = new _TLV_V_UserPWD[8];
	byte reserve[] = new byte[8];

	public static int GetStructSize() {
		return _TLV_V_UserPWD.GetStructSize() * 8 + 8;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Every one of the eight slots must hold a user before serialize is called, since each
			// element's own serialize is invoked.
			for (int i = 0; i < users.length; i++) {
				dos.write(users[i].serialize(), 0,
						_TLV_V_UserPWD.GetStructSize());
			}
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
