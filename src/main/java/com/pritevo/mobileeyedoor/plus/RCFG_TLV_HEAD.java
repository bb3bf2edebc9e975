/*
 * Converts a 4-byte TLV header, a 2-byte type followed by a 2-byte length, between a byte array
 * and the type and len fields. The RCFG_TLV_* record readers decode their first 4 bytes through
 * deserialize, and UID records write theirs through serialize.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class RCFG_TLV_HEAD {
	short type;
	short len;
	/**
	 * Fixed wire size of the two shorts, 2 + 2 bytes; callers use it as the number of header bytes
	 * to write.
	 */
	public static int GetStructSize(){
		return 4;
	}
	
	public static RCFG_TLV_HEAD deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		RCFG_TLV_HEAD daHead = new RCFG_TLV_HEAD();
		MyUtil m_util = new MyUtil();
        // Reading into data itself copies each of the first iReadBefore bytes onto its own
        // position, so it only moves the stream; type is then read from offset iReadBefore.
        dis.read(data, 0, iReadBefore);
        byte[] testbyte = new byte[2];
        dis.read(testbyte, 0, 2);
        daHead.type = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        daHead.len = m_util.bytes2short(testbyte);
        bais.close();
        dis.close();
        return daHead;
	}
   		  
	public byte[] serialize() throws IOException{
		// convert this struct into byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil m_util = new MyUtil();
        // Output is always exactly 4 bytes, type first and then len, matching GetStructSize.
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(type),2), 0, 2);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(len),2), 0, 2);
        baos.close();
        dos.close();
        return baos.toByteArray();    	   
	}
}
