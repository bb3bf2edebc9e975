/*
 * Holds everything known about one device as a serializable value object: its display name, host
 * and port, login, channel counts, alarm flag, device type, identifier strings, lock settings and
 * stream type, plus several IP and port pairs and a SydeFenPack reference used elsewhere for
 * connecting. EyeDeviceManager fills instances from database rows or SharedPreferences and writes
 * the m-prefixed fields, UID, server, lock settings and stream type back. The name-taking
 * constructor gives a fully initialised object, while the no-arg constructor leaves most strings
 * null and owsp_type at -1.
 */
package common.device;

import android.util.Log;

import com.sydefen.comm.SydeFenPack;

import java.io.Serializable;

public class EyeDeviceInfo implements Serializable {
	private static final String TAG = EyeDeviceInfo.class.getSimpleName();

	/**
	 * Codes stored in owsp_type: the name-taking constructor picks OWSP_STREAM_MAIN, while
	 * EyeDeviceManager.getFromSettings falls back to OWSP_STREAM_SUB when no value was saved.
	 */
	class OWSP_StreamType {
		static final int OWSP_STREAM_MAIN = 0;
		static final int OWSP_STREAM_SUB = 1;
		static final int OWSP_STREAM_VOD = 2;
		static final int OWSP_MODE_SETTING = 3;
	}
	private boolean wlanSearch;

	private SydeFenPack.NetMode netMode;

	private String udpPacketIp;
	private int udpPacketPort;
	private String localextIp;
	private int localextPort;

	private String peerextIp;
	private String peerintIp;
	private int peerextPort;
	private int peerintPort;
	private int peerintUdpPort;

	private int holeMode;

	private String server;

	/**
	 * Protected rather than private, so same-package code and subclasses can read these without
	 * the accessors.
	 */
	protected String sydeFenIp;
	protected int sydeFenPort;
	protected int connMode;

	/**
	 * There is no setter for mName, so the name passed to the constructor stays fixed and serves
	 * as the key EyeDeviceManager looks devices up and stores rows by.
	 */
	private String mName = null;
	private String mHost = null;
	private int mPort = 0;
	private String mUser = null;
	private String mPassword = null;
	private byte mDefaultChan = 0;
	private byte mChanTotal = 0;
	private int mAlarmOpen = 0;
	private int mDeviceType = 0;
	private String mDeviceID = null;
	private int mVeri = 0;
	private int mVersion = 0;

	private int delayTime;
	private int lockable;
	
	/**
	 * -1 marks a stream type never set, which is only seen after the no-arg constructor.
	 */
	private int owsp_type = -1;

	public void setHoleMode(int mode) {
		this.holeMode = mode;
	}

	public int getholeMode() {
		return holeMode;
	}

	public void setSydeFenPack(SydeFenPack sydeFenPack) {
		this.sydeFenPack = sydeFenPack;
	}

	public SydeFenPack getSydeFenPack() {
		return sydeFenPack;
	}

	public void setWlanSearch(boolean b) {
		this.wlanSearch = b;
	}

	public boolean getWlanSearch() {
		return wlanSearch;
	}

	public void setNetMode(SydeFenPack.NetMode mode) {
		this.netMode = mode;
	}

	public SydeFenPack.NetMode getNetMode() {
		return netMode;
	}

	public void setUdpPacketIp(String packetIp) {
		this.udpPacketIp = packetIp;
	}

	public String getUdpPacketIp() {
		return udpPacketIp;
	}

	public void setUdpPacketPort(int port) {
		this.udpPacketPort = port;
	}

	public int getUdpPacketPort() {
		return udpPacketPort;
	}

	public void setLocalextIp(String ip) {
		this.localextIp = ip;
	}

	public String getLocalextIp() {
		return localextIp;
	}

	public void setLocalextPort(int port) {
		this.localextPort = port;
	}

	public int getLocalextPort() {
		return localextPort;
	}

	public void setPeerextIp(String ip) {
		this.peerextIp = ip;
	}

	public String getPeerextIp() {
		return peerextIp;
	}

	public void setPeerintIp(String peerintIp) {
		this.peerintIp = peerintIp;
	}

	public String getPeerintIp() {
		return peerintIp;
	}

	public void setPeerextPort(int port) {
		this.peerextPort = port;
	}

	public int getPeerextPort() {
		return peerextPort;
	}

	public void setPeerintPort(int port) {
		this.peerintPort = port;
	}

	public int getPeerintPort() {
		return peerintPort;
	}

	public void setPeerintUdpPort(int peerintUdpPort) {
		this.peerintUdpPort = peerintUdpPort;
	}

	public int getPeerintUdpPort() {
		return peerintUdpPort;
	}

	public void setSydeFenIP(String sydeFenIP) {
		this.sydeFenIp = sydeFenIP;
	}

	public String getSydeFenIp() {
		return sydeFenIp;
	}

	public void setSydeFenPort(int port) {
		this.sydeFenPort = port;
	}

	public int getSydeFenPort() {
		return sydeFenPort;
	}


	public String getUID() {
		return uid;
	}

	/**
	 * Starts as "" rather than null so EyeDeviceManager can call equals on it directly;
	 * isSameDevice treats "" as a device that has no UID.
	 */
	private String uid = "";
	private int status = 0;
	private int serverIndex = 0;
	private SydeFenPack sydeFenPack = null;

	public void setUID(String uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getServerIndex() {
		return serverIndex;
	}

	/**
	 * Each change is logged together with the device's uid.
	 */
	public void setServerIndex(int serverIndex) {
		this.serverIndex = serverIndex;
		Log.i(TAG, " uid " + uid + " ServerIndex " + serverIndex);
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setConnectMode(int connMode) {
		this.connMode = connMode;
	}

	public int getConnectMode() {
		return connMode;
	}

	public EyeDeviceInfo() {
	}

	/**
	 * The assert only runs when assertions are enabled; otherwise a null name makes new
	 * String(name) throw, which EyeDeviceManager.createDeviceInfo catches. Strings are set to ""
	 * instead of null so the manager's equals calls work on a fresh device.
	 */
	public EyeDeviceInfo(String name) {
		assert (name != null);
		mName = new String(name);
		mHost = new String("");
		mPort = 0;
		mUser = new String("");
		mPassword = new String("");
		mChanTotal = 0;
		mAlarmOpen = 0;
		mDeviceType = 0;
		mDeviceID = new String("");
		mVeri = 0;
		mVersion = 0;
		wlanSearch = false;
		
		delayTime = 0;
		lockable = 0;
		
		owsp_type = OWSP_StreamType.OWSP_STREAM_MAIN;
	}

	public String getDeviceName() {
		return mName;
	}

	public String getHost() {
		return mHost;
	}

	/**
	 * Null becomes "", unlike setUser and setPassword which keep null, so after this setter
	 * getHost never returns null.
	 */
	public void setHost(String val) {
		if (val != null) {
			mHost = new String(val);
		} else {
			mHost = "";
		}
	}

	/**
	 * Returns the same mHost value as getHost.
	 */
	public String getHost2() {
		return mHost;
	}

	public int getPort() {
		return mPort;
	}

	public void setPort(int val) {
		mPort = val;
	}

	public String getUser() {
		return mUser;
	}

	/**
	 * Null is kept as null here, not turned into "".
	 */
	public void setUser(String val) {
		if (val != null) {
			mUser = new String(val);
		} else {
			mUser = null;
		}
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String val) {
		if (val != null) {
			mPassword = new String(val);
		} else {
			mPassword = null;
		}
	}

	public byte getChanDefault() {
		return mDefaultChan;
	}

	public void setChanDefault(byte chanDefault) {
		this.mDefaultChan = chanDefault;
	}

	public byte getChanTotal() {
		return mChanTotal;
	}

	public void setChanTotal(byte chanTotal) {
		this.mChanTotal = chanTotal;
	}

	public int getAlarmOpen() {
		return mAlarmOpen;
	}

	public void setAlarmOpen(int val) {
		mAlarmOpen = val;
	}

	public int getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(int val) {
		mDeviceType = val;
	}

	/**
	 * Returns mDeviceID; EyeDeviceManager.isSameAlarm compares this string against a UID.
	 */
	public String getDeviceInfo() {
		return mDeviceID;
	}

	public void setDeviceInfo(String val) {
		if (val != null) {
			mDeviceID = new String(val);
		} else {
			mDeviceID = null;
		}
	}

	public void setVeri(int val) {
		mVeri = val;
	}

	public int getVeri() {
		return mVeri;
	}

	public void setVersion(int val) {
		mVersion = val;
	}

	public int getVersion() {
		return mVersion;
	}

	/**
	 * EyeDeviceManager saves this value in SharedPreferences under "lockintervaltime" and reads it
	 * back with a default of 5.
	 */
	public int getLockDelayTime() {
		return delayTime;
	}

	public void setLockDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public int getLockable() {
		return lockable;
	}

	public void setLockable(int lockable) {
		this.lockable = lockable;
	}

	public int getOwsp_type() {
		return owsp_type;
	}

	public void setOwsp_type(int owsp_type) {
		this.owsp_type = owsp_type;
	}
}
