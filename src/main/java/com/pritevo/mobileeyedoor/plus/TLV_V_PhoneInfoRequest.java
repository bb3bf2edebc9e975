/*
 * Builds the 36-byte phone-identity message: serialize writes the 16-byte identity, the 16-byte OS
 * field and four reserved bytes, in that order, matching GetStructSize.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PhoneInfoRequest {
	byte[] equipmentIdentity = new byte[16];				/* 手机标识码 */
	byte[] equipmentOS = new byte[16];						/* 手机操作系统 */
	byte reserve1;											/* 保留字节 */
	byte reserve2;											/* 保留字节 */
	byte reserve3;											/* 保留字节 */
	byte reserve4;											/* 保留字节 */

	public static int GetStructSize() {
		return 36;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		dos.write(equipmentIdentity, 0, 16);
		dos.write(equipmentOS, 0, 16);	
		dos.writeByte(reserve1);	
		dos.writeByte(reserve2);	
		dos.writeByte(reserve3);	
		dos.writeByte(reserve4);	
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
		// written.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}

}
