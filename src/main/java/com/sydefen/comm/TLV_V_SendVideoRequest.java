/*
 * Encodes a video send request as exactly four bytes: the bvideo flag, then three reserved bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SendVideoRequest {
	
	byte bvideo;
	byte[] reserve = new byte[3];

	public static int GetStructSize(){
		return 4;
	}
	
	/* 根据协议逐层编码 */
	public byte[] serialize(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] bs;
		try{
			// write(int) emits only the low 8 bits of its argument.
			dos.write(bvideo);
			// reserve must have at least 3 elements; otherwise this throws
			// IndexOutOfBoundsException.
			dos.write(reserve,0,3);
			dos.close();
			baos.close();
			bs = baos.toByteArray();
		}
		catch(IOException e){
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
}
