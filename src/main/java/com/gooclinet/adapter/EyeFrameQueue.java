/*
 * Works as a blocking producer-consumer queue: a receiving thread calls push, a decoding thread
 * loops on take, and close wakes that thread with null so it can stop. Every instance method locks
 * the queue's own monitor.
 */
package com.gooclinet.adapter;

import java.util.LinkedList;

/**
 * Frames waiting for the decoder. In real-time mode an I-frame drops the frames still waiting, so
 * the picture never lags more than one group of pictures; in quality mode every frame is decoded.
 */
public class EyeFrameQueue {
	/**
	 * Static, so switching modes affects every queue at once, including queues already running.
	 */
	private static boolean mRealTime = true;
	private LinkedList<EyeFrameData> mFrames = new LinkedList<EyeFrameData>();
	private boolean mClosed = false;

	public static void setRealTime() {
		mRealTime = true;
	}

	public static void setQuality() {
		mRealTime = false;
	}

	public synchronized void push(EyeFrameData frame) {
		if (mRealTime && frame.isFrameI()) {
			mFrames.clear();
		}
		mFrames.add(frame);
		notifyAll();
	}

	/**
	 * Waits for the next frame. Returns null once the queue is closed.
	 */
	public synchronized EyeFrameData take() {
		// The wait sits in a loop because notifyAll also wakes waiters on close, and a wakeup may
		// be spurious.
		while (!mClosed && mFrames.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt is treated like close, and the caller sees null.
				return null;
			}
		}
		// A closed queue always answers null, even if a push came after close.
		return mClosed ? null : mFrames.removeFirst();
	}

	public synchronized void close() {
		mClosed = true;
		mFrames.clear();
		notifyAll();
	}
}
