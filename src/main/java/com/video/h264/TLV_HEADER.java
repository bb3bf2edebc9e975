/*
 * Converts a 4-byte TLV header, a 2-byte type and a 2-byte length, between bytes and fields.
 * deserialize first decodes the length with bytes2short, then replaces it with a value rebuilt bit
 * by bit from the two length bytes, first byte low, as an unsigned number; get supplies the single
 * bits.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TLV_HEADER {    //always low byte ahead...
	public short tlv_type;
	/**
	 * Held as an int so a length decoded from two unsigned bytes, 0 to 65535, stays non-negative;
	 * serialize writes only its low 16 bits.
	 */
	public int   tlv_len;
	
	public static int GetStructSize(){
		return 4;
	}
	
	public byte[] serialize() throws IOException{
		// convert this struct into byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil m_util = new MyUtil();
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(tlv_type),2), 0, 2);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes((short)tlv_len),2), 0, 2);
        baos.close();
        dos.close();
        return baos.toByteArray();    	   
	}
	
	public static TLV_HEADER deserialize(byte[] data, int iReadBefore) throws IOException{
		// convert byte array to struct 
		ByteArrayInputStream bais = new ByteArrayInputStream(data);                                                              
		DataInputStream dis = new DataInputStream(bais);
		TLV_HEADER daHead = new TLV_HEADER();
		MyUtil m_util = new MyUtil();
        dis.read(data, 0, iReadBefore);
        byte[] testbyte = new byte[2];
        dis.read(testbyte, 0, 2);
        daHead.tlv_type = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        daHead.tlv_len = m_util.bytes2short(testbyte);
        // byte2 collects the first length byte and byte1 the second.
        int byte1=0;
        int byte2=0;
        byte[] byte_2 = new byte[8];
        for(int i=0;i<8;i++)
        {
        	// byte_2 holds the bits of the first length byte from bit 7 down to bit 0.
        	byte_2[i] = (byte) TLV_HEADER.get(testbyte[0], 7-i);
        }
        for(int i=0;i<8;i++)
        {
        	// byte_2[7-i] is bit i, weighted 2^i, so byte2 is the byte read as unsigned, 0 to 255;
        	// for 0x90 it is 144 rather than -112.
        	byte2 += byte_2[7-i]*Math.pow(2,i);
        }
        
        byte[] byte_1 = new byte[8];
        for(int i=0;i<8;i++)
        {
        	byte_1[i] = (byte) TLV_HEADER.get(testbyte[1], 7-i);
        }
        for(int i=0;i<8;i++)
        {
        	// The second byte's bits are weighted 2^(i+8), which multiplies its unsigned value by
        	// 256.
        	byte1 += byte_1[7-i]*Math.pow(2,i+8);
        } 
        // Gives a little-endian unsigned length: bytes 0x10 then 0x02 give 16 + 2*256 = 528,
        // replacing the earlier bytes2short value.
        daHead.tlv_len = byte1+byte2;
        bais.close();
        dis.close();
        return daHead;
	}
    // returns the bit at the given position (0-7) of b; other positions give 0
    public static int get(byte b, int position) {      

        int mask = 0;
        if (position >= 0 && position < 8) {
            mask = 1 << position;
        }
          
        return (b & mask) == 0 ? 0 : 1;   

    } 			
}
