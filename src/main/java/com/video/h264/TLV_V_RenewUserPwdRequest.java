/*
 * Packs a change-password request as the name, old password and new password buffers written back
 * to back, with no length prefixes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_RenewUserPwdRequest {
	//change user password request
		byte[] name;//username
		byte[] oldpwd;//old password
		byte[] newpwd;//new password
		public TLV_V_RenewUserPwdRequest() {
			name=new byte[32];
			oldpwd=new byte[16];
			newpwd=new byte[16];
		}
		public static int GetStructSize()
		{
			// 32 + 16 + 16 bytes, matching the buffers the constructor makes.
			return 64;
		}
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        
	        // Whole arrays are written, so replacing a field with an array of another length
	        // shifts the layout away from 64 bytes.
	        dos.write(name);
	        dos.write(oldpwd);
	        dos.write(newpwd);
	        
	        baos.close();
	        dos.close();

	        return baos.toByteArray();
		}
}
