/*
 * Serializes a password-change request as 72 bytes: old_pwd (32), new_pwd (32), then reserve (8),
 * in that order with no length fields. Each array needs at least its field size, and extra bytes
 * are not written.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_RenewUnlockPWDRequest {
	byte[] old_pwd = new byte[32];
	byte[] new_pwd = new byte[32];
	byte[] reserve = new byte[8];
	
	public static int getStructSize(){return 72;}
	public byte[] serialize(){
		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);
		try {  
			dos.write(old_pwd, 0, 32);
			dos.write(new_pwd, 0, 32);
			dos.write(reserve, 0, 8);
			dos.close();  
			baos.close(); 
			bs = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bs;
	}
}
