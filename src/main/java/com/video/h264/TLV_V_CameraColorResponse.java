/*
 * Rebuilds the 12-byte camera color reply, with the same layout as the request. deserialize skips
 * iReadBefore header bytes and converts a 4-byte device id with MyUtil.bytes2int. It then reads
 * six single setting bytes and copies two reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_CameraColorResponse {
	int deviceId;//devID
	byte channel;
	byte contrast;
	byte brightness;
	byte hue;
	byte saturation;
	byte sharpness;
	byte[] reserve = new byte[2];
	public static int GetStructSize(){
		int size = 0;
		size += 4;//sizeof(int) 4
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 1;//sizeof(byte) 1
		size += 2;//sizeof(byte)*2 2
		return size;
	}
	
	public static TLV_V_CameraColorResponse deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_CameraColorResponse response = new TLV_V_CameraColorResponse();
		MyUtil m_util = new MyUtil();
		// This copies the header bytes onto themselves, which leaves data unchanged and advances
		// the stream by iReadBefore.
		dis.read(data,0,iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 4);
		response.deviceId = m_util.bytes2int(testbyte);
		// readByte throws EOFException if data ends here, unlike read, which returns -1 and leaves
		// its buffer as it was.
		response.channel = dis.readByte();
		response.contrast = dis.readByte();
		response.brightness = dis.readByte();
		response.hue = dis.readByte();
		response.saturation = dis.readByte();
		response.sharpness = dis.readByte();
		dis.read(response.reserve,0,2);
		bais.close();
		dis.close();
		return response;
	}
}
