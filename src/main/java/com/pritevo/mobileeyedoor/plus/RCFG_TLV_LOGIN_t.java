/*
 * Decodes a 36-byte login record (4 + 16 + 16) from a byte array: a 4-byte TLV header, then a
 * 16-byte username field and a 16-byte password field, read in that order after skipping a prefix
 * the caller gives.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class RCFG_TLV_LOGIN_t {
	RCFG_TLV_HEAD t;
	byte 	login_username[]= new byte[16]; 	
	byte 	login_password[] = new byte[16]; 
	
	public static int GetStructSize(){
		return 36;
	}
	
	public static RCFG_TLV_LOGIN_t deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		RCFG_TLV_LOGIN_t tlv = new RCFG_TLV_LOGIN_t();
        // Skips the first iReadBefore bytes by copying them onto themselves; the header is then
        // decoded from its own 4-byte copy at offset 0 rather than from data.
        dis.read(data, 0, iReadBefore);
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 4);
        tlv.t = RCFG_TLV_HEAD.deserialize(testbyte,0);
        dis.read(tlv.login_username, 0, 16);
        dis.read(tlv.login_password, 0, 16);
        bais.close();
        dis.close();
        return tlv;
	}

}
