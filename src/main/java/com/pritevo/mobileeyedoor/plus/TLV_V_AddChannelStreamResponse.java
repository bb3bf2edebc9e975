/*
 * Decodes a 10-byte add-channel-stream reply from data after skipping iReadBefore bytes: a 2-byte
 * result, a 4-byte channel mask and a 4-byte reserved word, in that order.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AddChannelStreamResponse {
	short result;
	int currentChannelMask;
	int reserve;
	
	public static int GetStructSize(){
		return 10;
	}
	
	public static TLV_V_AddChannelStreamResponse deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_AddChannelStreamResponse response = new TLV_V_AddChannelStreamResponse();
		MyUtil m_util = new MyUtil();
        // Copies the prefix onto itself only to move the stream; with iReadBefore 4, result comes
        // from data[4..5], the mask from data[6..9] and reserve from data[10..13].
        dis.read(data, 0, iReadBefore);
        // Sized for the largest field; the 2-byte result read fills only its first two bytes.
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 2);
        response.result = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 4);
        response.currentChannelMask = m_util.bytes2int(testbyte);
        dis.read(testbyte, 0, 4);
        response.reserve = m_util.bytes2int(testbyte);
        bais.close();
        dis.close();
        return response;
	}
}
