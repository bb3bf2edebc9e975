/*
 * Factories always build SourceIdentNet; the channel group and protocol version travel with the
 * ident but play no part in equality.
 */
package com.sydefen.comm;

/**
 * Identity of one stream: the device's record name, the 0-based channel and whether it plays a
 * recording. Two idents with the same three values share one transport.
 */
public class SourceIdent {
	private String mRecordName;
	private byte mChanIndex;
	private byte[] mChannelGroup;
	private int mVersion = 0;				//协议版本：0未知，1新，2旧
	private boolean mPlayRecord = false;

	protected SourceIdent(String recordName, byte chanIndex) {
		mRecordName = recordName;
		mChanIndex = chanIndex;
		// The group holds the 1-based channel, e.g. index 2 gives {3}.
		mChannelGroup = new byte[] { (byte) (chanIndex + 1) };
	}

	public static SourceIdent createSourceIdent(String recordName, byte chanIndex) {
		if (recordName == null) {
			// A null name gives no ident instead of one that could never match any other.
			return null;
		}
		return new SourceIdentNet(recordName, chanIndex);
	}

	/**
	 * Copies the ident for another channel, keeping its version and playback flag.
	 */
	public static SourceIdentNet createSourceIdent(SourceIdentNet src, byte chanIndex) {
		SourceIdentNet ident = new SourceIdentNet(src.getRecordName(), chanIndex);
		ident.setVersion(src.getVersion());
		ident.setPlayRecord(src.isPlayRecord());
		return ident;
	}

	public String getRecordName() {
		return mRecordName;
	}

	public void setRecordName(String recordName) {
		mRecordName = recordName;
	}

	public byte getChanIndex() {
		return mChanIndex;
	}

	/**
	 * Package-private, so only code in this package, such as a confirmed channel switch, can move
	 * an ident to another channel.
	 */
	void setChanIndex(byte chanIndex) {
		mChanIndex = chanIndex;
	}

	public byte[] getChannelGroupIndex() {
		return mChannelGroup;
	}

	public void setChannelGroupIndex(byte[] channelGroup) {
		mChannelGroup = channelGroup;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public boolean isPlayRecord() {
		return mPlayRecord;
	}

	public void setPlayRecord(boolean playRecord) {
		mPlayRecord = playRecord;
	}

	public boolean isNet() {
		return this instanceof SourceIdentNet;
	}

	public boolean isSameIdent(SourceIdent ident) {
		// Version and channel group are ignored, and an ident whose record name is null never
		// matches, not even itself.
		return ident != null && mChanIndex == ident.mChanIndex && mPlayRecord == ident.mPlayRecord
				&& mRecordName != null && mRecordName.equals(ident.mRecordName);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SourceIdent && isSameIdent((SourceIdent) o);
	}
}
