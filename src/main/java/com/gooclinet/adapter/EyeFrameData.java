/*
 * Pairs one frame's bytes with its I-frame flag, which EyeFrameQueue reads to decide whether the
 * frames still waiting may be dropped.
 */
package com.gooclinet.adapter;

/**
 * One H.264 frame as received: an Annex-B access unit with its start codes.
 */
public class EyeFrameData {
	private byte[] mFrameData;
	private boolean mFrameI;

	public EyeFrameData(byte[] frameData, boolean frameI) {
		mFrameData = frameData;
		mFrameI = frameI;
	}

	public byte[] getFrameData() {
		return mFrameData;
	}

	public boolean isFrameI() {
		return mFrameI;
	}
}
