/*
 * Decodes a 4-byte Wi-Fi configuration reply into result and reserve, each built from two bytes by
 * MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_WifiConfigResponse {
	
	 short result;//返回常量
	 short reserve;//预留字段
	 
	 /**
	  * Read errors are not caught here, so callers must handle IOException; the object is returned
	  * only after both fields are set.
	  */
	 public static TLV_V_WifiConfigResponse deserialize(byte[] data,int iReadBefore) throws IOException {
         ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length - iReadBefore);
         DataInputStream dis = new DataInputStream(bais);
         TLV_V_WifiConfigResponse response = new TLV_V_WifiConfigResponse();
         
         MyUtil m_util = new MyUtil();
         byte[] testbyte = new byte[2];
         dis.read(testbyte, 0, 2);
         response.result =m_util.bytes2short(testbyte);   			
         dis.read(testbyte, 0, 2);
         response.reserve =m_util.bytes2short(testbyte);		
         
         bais.close();
         dis.close();
		return response;
	}
}
