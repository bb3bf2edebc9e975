/*
 * Feeds socket bytes into a shared EyeBuffer and, when a parser is given, drains every complete
 * packet from it, moving the buffer's read position past each packet the parser consumes.
 */
package com.sydefen.comm;

import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolParser;

import common.util.EyeBuffer;

/**
 * Puts what a socket reads into an EyeBuffer. Given a parser, it also parses every whole packet
 * the buffer then holds.
 */
public class EyeSocketWrap {
	private EyeProtocolParser mParser;
	private EyeParseParam mParam;
	private EyeBuffer mBuffer;
	private EyeSocket mSocket;

	public EyeSocketWrap(EyeProtocolParser parser, EyeParseParam param, EyeBuffer buffer, EyeSocket socket) {
		mParser = parser;
		mParam = param;
		mBuffer = buffer;
		mSocket = socket;
	}

	public byte[] getSocketBuffer(int size) {
		return new byte[size];
	}

	/**
	 * Data that does not fit even after compacting drops what the buffer held.
	 */
	public void writeRawData(byte[] data, int offset, int len) {
		if (!mBuffer.write(data, offset, len)) {
			mBuffer.clear();
			mBuffer.write(data, offset, len);
		}
		if (mParser == null) {
			return;
		}
		EyeProtocolParser.ParserState state = EyeProtocolParser.ParserState.ParserStateSuc;
		// The loop runs while the parser reports success; any other state, such as a packet not
		// yet complete, leaves the rest in the buffer until more bytes arrive.
		while (state == EyeProtocolParser.ParserState.ParserStateSuc) {
			// Each pass rebuilds the window from the current read position to the write position,
			// so the parser sees only bytes not yet parsed.
			mParam.setBuffer(mBuffer.array(), mBuffer.posRead(), mBuffer.posWrite());
			state = mParser.parse(mParam);
			mBuffer.setPosRead(mParam.getNewPosRead());
		}
	}

	/**
	 * clear(true) also shuts and closes the socket, which ends a read blocked on it.
	 */
	public void clear(boolean closeSocket) {
		mBuffer.clear();
		if (closeSocket) {
			mSocket.close(true);
		}
	}
}
