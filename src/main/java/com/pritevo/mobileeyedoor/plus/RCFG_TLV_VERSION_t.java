/*
 * Decodes a 36-byte version record, a 4-byte TLV header followed by a 32-byte software version
 * field (4 + 32 = 36), starting iReadBefore bytes into the array.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class RCFG_TLV_VERSION_t {  
	RCFG_TLV_HEAD	t;
	byte	sw_version[] = new byte[32];
	
	public static int GetStructSize(){
		return 36;
	}
	
	public static RCFG_TLV_VERSION_t deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		RCFG_TLV_VERSION_t tlv = new RCFG_TLV_VERSION_t();
        // Skips the prefix the same way as the other RCFG_TLV readers, by reading it back onto
        // itself.
        dis.read(data, 0, iReadBefore);
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 4);
        tlv.t = RCFG_TLV_HEAD.deserialize(testbyte,0);
        dis.read(tlv.sw_version, 0, 32);
        bais.close();
        dis.close();
        return tlv;
	}

}
