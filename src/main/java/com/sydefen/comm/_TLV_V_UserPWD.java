/*
 * Serializes one user entry as 52 bytes: 32 username bytes, 16 password bytes, then 4 zero bytes.
 * The reserve field's value is never written; zero padding takes its place.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_UserPWD {
	public byte[] username = new byte[32];
	public byte[] pwd = new byte[16];
	int reserve;
	
	public static int GetStructSize(){ return 52; }
	public byte[] serialize(){
		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);
		try {  
			dos.write(username, 0, 32);
			dos.write(pwd, 0, 16);
			dos.write(new byte[4],0,4);
			dos.close();  
			baos.close(); 
			bs = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bs;
	}
}
