/*
 * Decodes a 4-byte set-user-list reply starting at offset iReadBefore: a big-endian short result,
 * then 2 reserve bytes. deserialize returns a new object rather than filling this one, and returns
 * null if the data ends before the short.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_SetUserListResponse {
    short	result;
    byte[] reserve = new byte[2];
    public static int GetStructSize(){return 4;}
	public _TLV_V_SetUserListResponse deserialize(byte[] data,int iReadBefore) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length-iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		_TLV_V_SetUserListResponse response = null;
		try {
			response = new _TLV_V_SetUserListResponse();
			response.result   = dis.readShort();
			byte testbyte[] = new byte[2];
			dis.read(testbyte, 0, 2);
			response.reserve = testbyte;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
}
