/*
 * Decodes a 4-byte reply to an unlock password change: a result code and 2 reserve bytes, read
 * from offset iReadBefore.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RenewUnlockPWDResponse {
	short result;//设置结果
	byte[] reserve;

	public TLV_V_RenewUnlockPWDResponse() {
		reserve=new byte[2];
	}
	public static int getStructSize()
	{
		return 4;
	}
	
	 /**
	  * Builds and returns a new object rather than filling this one, so any instance, even a
	  * freshly constructed one, can act as the decoder.
	  */
	 public TLV_V_RenewUnlockPWDResponse deserialize(byte[] data,int iReadBefore) {
         ByteArrayInputStream bais = new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore);
         DataInputStream dis = new DataInputStream(bais);
         TLV_V_RenewUnlockPWDResponse response;
         try
         {
             response = new TLV_V_RenewUnlockPWDResponse();
             // readShort joins the first two bytes big-endian.
             response.result = dis.readShort();

             byte[] testByte = new byte[2];
             dis.read(testByte,0,2);
             response.reserve = testByte;

         }
         catch (IOException ex)
         {
             ex.printStackTrace();
             // Too few bytes for readShort raise EOFException, which ends here as a null result.
             response = null;
         }
         return response;
     }
}
