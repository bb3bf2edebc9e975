/*
 * Decodes the 2-byte playback reply, a result byte and a reserved byte, after skipping iReadBefore
 * header bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PlayRecordResponse {
	byte result; // 结果
	byte reserve; // 保留字
	
	public static int GetStructSize() {
		return 2;
	}
	
	public static TLV_V_PlayRecordResponse deserialize(byte[]byts,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(byts);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_PlayRecordResponse response = new TLV_V_PlayRecordResponse();
		
		dis.read(byts, 0, iReadBefore);  //忽略长度
		// readByte throws EOFException if the buffer holds fewer than iReadBefore + 2 bytes.
		response.result = dis.readByte();
		response.reserve = dis.readByte();
		bais.close();
		dis.close();
		return response;
	}
}
