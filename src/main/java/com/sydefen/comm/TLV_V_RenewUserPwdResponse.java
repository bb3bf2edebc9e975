/*
 * Decodes a user password renewal reply into result and reserve, each built from two bytes by
 * MyUtil.bytes2short.
 */
package com.sydefen.comm;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RenewUserPwdResponse {
	short result;
	short reserve;

	public static int GetStructSize() {
		return 2 + 2;
	}

	public static TLV_V_RenewUserPwdResponse deserialize(byte[] data,int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length-iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_RenewUserPwdResponse pwdRes = new TLV_V_RenewUserPwdResponse();
		MyUtil myUtil = new MyUtil();
		byte[] testByte = new byte[2];
		// The same 2-byte buffer is reused for both fields, so a short read leaves the earlier
		// bytes in place.
		dis.read(testByte, 0, 2);
		pwdRes.result = myUtil.bytes2short(testByte);
		dis.read(testByte, 0, 2);
		pwdRes.reserve = myUtil.bytes2short(testByte);
		
		dis.close();
		bais.close();
		return pwdRes;
	}
}
