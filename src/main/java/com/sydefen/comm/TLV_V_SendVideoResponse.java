/*
 * Decodes a video send reply: a 2-byte result, then two reserved bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SendVideoResponse {
	short result;
	byte[] reserve = new byte[2];
	
	public static int getStructSize(){
		return 2 + 2;
	}
	
	/* 根据协议逐层解析 */
	public TLV_V_SendVideoResponse deserialize(byte[] data , int iReadBefore){
		// Reading starts at iReadBefore, past any header the caller has already consumed; this is
		// an instance method that returns a new object.
		ByteArrayInputStream bas = new ByteArrayInputStream(data,iReadBefore,data.length-iReadBefore);
		DataInputStream dis = new DataInputStream(bas);
		TLV_V_SendVideoResponse response;
		try{
			response = new TLV_V_SendVideoResponse();
			// readShort is big-endian. If fewer than two bytes remain it throws EOFException, and
			// the method returns null.
			response.result = dis.readShort();
			byte[] testbyte = new byte[2];
			dis.read(testbyte, 0, 2);
			response.reserve = testbyte;
		}
		catch(IOException e){
			e.printStackTrace();
			response = null;
		}
		return response;
		
	}
}
