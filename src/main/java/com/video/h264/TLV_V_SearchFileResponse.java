/*
 * Decodes a file-search reply: after skipping iReadBefore bytes it reads a result byte, a count
 * byte and a 2-byte value converted with MyUtil.bytes2short into count2.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TLV_V_SearchFileResponse {
	public byte result;									/* 请求结果 */
	public byte count;  									/* 此次请求文件的个数 */
	public short count2;

	public static int GetStructSize() {
		return 3;
	}

	public static TLV_V_SearchFileResponse deserialize(byte[] byts, int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(byts);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_SearchFileResponse response = new TLV_V_SearchFileResponse();

		dis.read(byts, 0, iReadBefore);  //忽略长度
		response.result = dis.readByte();
		response.count = dis.readByte();
		byte[] testByte = new byte[2];
		// If the buffer ends here, read returns -1 and leaves testByte zeroed, so count2 comes
		// from zero bytes; the readByte calls above throw EOFException instead.
		dis.read(testByte,0,2);
		MyUtil myUtil = new MyUtil();
		response.count2 = myUtil.bytes2short(testByte);

		bais.close();
		dis.close();
		return response;
	}
}
