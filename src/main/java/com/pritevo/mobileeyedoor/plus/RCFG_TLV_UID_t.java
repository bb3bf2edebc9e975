/*
 * Converts a 68-byte UID record, a 4-byte TLV header plus a 64-byte UID field, to and from bytes,
 * handing the header part to RCFG_TLV_HEAD in both directions.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class RCFG_TLV_UID_t {
	RCFG_TLV_HEAD		t;
	byte 	UID[] = new byte[64]; 	
	public static int GetStructSize(){
		return 68;
	}

	
	public static RCFG_TLV_UID_t deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		RCFG_TLV_UID_t tlv = new RCFG_TLV_UID_t();
        // Advances past the prefix; with iReadBefore 8 the header comes from data[8..11] and the
        // UID from data[12..75].
        dis.read(data, 0, iReadBefore);
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 4);
        tlv.t = RCFG_TLV_HEAD.deserialize(testbyte,0);
        dis.read(tlv.UID, 0, 64);
        bais.close();
        dis.close();
        return tlv;
	}
  		  
	/**
	 * t starts out null, so it has to be assigned (deserialize does this) before serialize is
	 * called; the result is the 4 header bytes followed by all 64 UID bytes.
	 */
	public byte[] serialize() throws IOException{
		// convert this struct into byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.write(t.serialize(), 0, RCFG_TLV_HEAD.GetStructSize());
        dos.write(UID, 0, 64);
        baos.close();
        dos.close();
        return baos.toByteArray();    	   
	}
}
