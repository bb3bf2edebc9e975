/*
 * Decodes the 4-byte login reply, a result code and a reserved value, both 2-byte fields converted
 * with MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TLV_V_LoginResponse {
	public short result; // 登录结果
	public short reserve; // 保留字节

	public static int GetStructSize() {
		return 4;
	}
	public static TLV_V_LoginResponse deserialize(byte[]byts,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(byts);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_LoginResponse response = new TLV_V_LoginResponse();
		MyUtil m_util=new MyUtil();
		
		// The stream starts at 0, so reading the first iReadBefore bytes back into byts copies
		// them onto themselves and only advances past the header.
		dis.read(byts, 0, iReadBefore);  //忽略长度
		byte[] testbyte = new byte[2];
		dis.read(testbyte, 0, 2);
		response.result = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		response.reserve = m_util.bytes2short(testbyte);
		bais.close();
		dis.close();
		return response;
	}
}
