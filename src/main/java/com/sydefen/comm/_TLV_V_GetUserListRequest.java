/*
 * Builds the 8-byte body of a user-list query by writing the reserve array, all zeros unless
 * changed, matching getStructSize.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_GetUserListRequest {
	byte[] reserve = new byte[8];
	
	public static int getStructSize(){return 8;}
	public byte[] serialize(){
		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);
		try {  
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
