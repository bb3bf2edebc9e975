/*
 * Decodes an 8-byte time-sync reply, a 2-byte result followed by three 2-byte reserved values,
 * from data starting at offset iReadBefore.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TLV_T_TIMESYNRSP {
	public short 	result;
	short[]	reserve16 = new short[3];
	
	public static int GetStructSize(){
		return 8;
	}
	
	public static TLV_T_TIMESYNRSP deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore);                                                              
		DataInputStream dis = new DataInputStream(bais);
		TLV_T_TIMESYNRSP response = new TLV_T_TIMESYNRSP();
		MyUtil m_util = new MyUtil();
        // Reused for every field; each 2-byte read overwrites only its first two bytes before
        // bytes2short converts it.
        byte[] testbyte = new byte[8];
        dis.read(testbyte, 0, 2);
        response.result = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.reserve16[0] = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.reserve16[1] = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.reserve16[2] = m_util.bytes2short(testbyte);
        bais.close();
        dis.close();
        return response;
	}

}
