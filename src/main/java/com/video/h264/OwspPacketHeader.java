/*
 * Holds a packet header of two 4-byte ints, length then sequence number, and converts it to and
 * from bytes. serialize passes packet_length through MyUtil.int2bytes only, while packet_seq also
 * goes through ChangeByteOrder. deserialize reads at a given offset and applies ChangeByteOrder to
 * the length but not to the sequence number.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OwspPacketHeader {

	public int packet_length; 
	public int packet_seq;
	/**
	 * Returns 8, the two 4-byte fields added together.
	 */
	public  static int GetStructSize(){
		int size=0;
		size+=4;
		size+=4;
		return size;
	}
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.int2bytes(packet_length), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(packet_seq), 4), 0, 4);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static OwspPacketHeader deserialize(byte[] data,int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		OwspPacketHeader daHead = new OwspPacketHeader();
		MyUtil m_util = new MyUtil();
		// Skips the first iReadBefore bytes of the stream, so the fields are read from that
		// offset. For example, with iReadBefore 4 the length comes from bytes 4–7 and the sequence
		// number from bytes 8–11.
		dis.read(data, 0,iReadBefore);
		byte[] testbyte=new byte[4];
		dis.read(testbyte, 0,4);
		daHead.packet_length =  m_util.bytes2int(
				m_util.ChangeByteOrder(testbyte,4));
		dis.read(testbyte, 0,4);

		daHead.packet_seq =m_util.bytes2int(testbyte);		
		bais.close();
		dis.close();
		return daHead;
	}
}
