/*
 * Reads the stream format block in wire order from iReadBefore: four single bytes, the video
 * fields, then the audio fields. Multi-byte values are read low byte first through MyUtil. Exactly
 * 40 bytes are consumed.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 4 bytes of channels and type, a 16-byte video part and a 20-byte audio part (the layout of the
 * tail of TLV_V_AudioEncode): 40 bytes.
 */
class TLV_V_StreamDataFormat {
	byte videoChannel;
	byte audioChannel;
	byte dataType;
	byte reserve;
	int codecId;
	int videobitrate;
	short width;
	short height;
	byte framerate;
	byte colorDepth;
	short videoreserve;
	int samplesPerSecond;
	int audiobitrate;
	short waveFormat;
	short channelNumber;
	short blockAlign;
	short bitsPerSample;
	short audioframeInterval;
	short audioreserve;

	public static int GetStructSize() {
		return 40;
	}

	public static TLV_V_StreamDataFormat deserialize(byte[] data, int iReadBefore) throws IOException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore));
		TLV_V_StreamDataFormat format = new TLV_V_StreamDataFormat();
		MyUtil m_util = new MyUtil();
		// One 4-byte scratch array serves both int and short reads; bytes2short looks only at the
		// first two bytes, so leftovers in positions 2 and 3 from an earlier int read do no harm.
		byte[] testbyte = new byte[4];
		format.videoChannel = dis.readByte();
		format.audioChannel = dis.readByte();
		format.dataType = dis.readByte();
		format.reserve = dis.readByte();
		dis.read(testbyte, 0, 4);
		format.codecId = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		format.videobitrate = m_util.bytes2int(testbyte);
		// Bytes 80 02 give width 0x0280, that is 640.
		dis.read(testbyte, 0, 2);
		format.width = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		format.height = m_util.bytes2short(testbyte);
		// framerate and colorDepth are single bytes, so they sit between the shorts without any
		// conversion.
		format.framerate = dis.readByte();
		format.colorDepth = dis.readByte();
		dis.read(testbyte, 0, 2);
		format.videoreserve = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 4);
		format.samplesPerSecond = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		format.audiobitrate = m_util.bytes2int(testbyte);
		// The six audio shorts are read in a loop and assigned in the order below, so that order
		// has to match the wire.
		short[] shorts = new short[6];
		for (int i = 0; i < 6; i++) {
			dis.read(testbyte, 0, 2);
			shorts[i] = m_util.bytes2short(testbyte);
		}
		format.waveFormat = shorts[0];
		format.channelNumber = shorts[1];
		format.blockAlign = shorts[2];
		format.bitsPerSample = shorts[3];
		format.audioframeInterval = shorts[4];
		format.audioreserve = shorts[5];
		dis.close();
		return format;
	}
}
