/*
 * Callers read from array() between posRead and posWrite, then advance with setPosRead. write
 * appends after posWrite and compacts the buffer when needed; clear empties it.
 */
package common.util;

/**
 * Byte buffer with a read and a write position. Data is appended at posWrite and consumed from
 * posRead.
 */
public class EyeBuffer {
	private byte[] mBuffer;
	private int mPosRead = 0;
	private int mPosWrite = 0;

	public EyeBuffer(int size) {
		mBuffer = new byte[size];
	}

	public byte[] array() {
		return mBuffer;
	}

	public int posRead() {
		return mPosRead;
	}

	public int posWrite() {
		return mPosWrite;
	}

	public void setPosRead(int pos) {
		mPosRead = pos;
	}

	public void clear() {
		mPosRead = 0;
		mPosWrite = 0;
	}

	/**
	 * The unread bytes are moved to the front first when the free space behind them is too small.
	 * Returns false, writing nothing, when the data does not fit even then.
	 */
	public boolean write(byte[] data, int offset, int len) {
		if (mPosWrite + len > mBuffer.length) {
			// Example: length 100, posRead 60, posWrite 90, len 20. 110 exceeds 100, so the 30
			// unread bytes move to 0..29 and posWrite becomes 30; the write then ends at 50.
			System.arraycopy(mBuffer, mPosRead, mBuffer, 0, mPosWrite - mPosRead);
			mPosWrite -= mPosRead;
			mPosRead = 0;
		}
		if (mPosWrite + len > mBuffer.length) {
			return false;
		}
		System.arraycopy(data, offset, mBuffer, mPosWrite, len);
		mPosWrite += len;
		return true;
	}
}
