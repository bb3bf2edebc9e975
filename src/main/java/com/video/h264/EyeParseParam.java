/*
 * Carries a byte buffer with its read and write positions to the code that parses it, and records
 * in newPosRead where parsing stopped.
 */
package com.video.h264;

public class EyeParseParam {

	private byte[] buffer;
	private int posRead;
	private int posWrite;
	private int newPosRead;

	public void setBuffer(byte[] buffer, int posRead, int posWrite) {
		this.buffer = buffer;
		this.posRead = posRead;
		this.posWrite = posWrite;
		// Reset on every setBuffer, so until setNewPosRead moves it, newPosRead equals posRead and
		// nothing is shown as consumed.
		this.newPosRead = posRead;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getPosRead() {
		return posRead;
	}

	public int getPosWrite() {
		return posWrite;
	}

	public int getNewPosRead() {
		return newPosRead;
	}

	public void setNewPosRead(int newPosRead) {
		this.newPosRead = newPosRead;
	}
}
