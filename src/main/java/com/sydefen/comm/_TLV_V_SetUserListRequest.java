/*
 * Serializes a user-list update: eight entries from _TLV_V_UserPWD.serialize, then 8 reserve
 * bytes, giving 52 * 8 + 8 = 424 bytes. Every users slot starts null and must be filled before
 * serialize, or the loop throws.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_SetUserListRequest {
	_TLV_V_UserPWD[] users = new _TLV_V_UserPWD[8];
	byte[] reserve = new byte[8];
	
	public static int GetStructSize(){
		return _TLV_V_UserPWD.GetStructSize() * 8 + 8;
	}
	
	public byte[] serialize(){
		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);
		try {  
			for(int i=0; i<users.length;i++) dos.write(users[i].serialize());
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
