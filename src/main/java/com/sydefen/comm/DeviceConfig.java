/*
 * Runs one short-lived socket session with a device to apply a single setting: time sync, reboot,
 * password change or server switches. Most config methods build the request into mSendBuffer and
 * call startConnect, which closes any open session, starts a thread in connectSocket and arms a
 * one-second watchdog. connectSocket logs in, then reads bytes into a session buffer and feeds
 * them to parse packet by packet. A successful login response triggers sendConfig, and the
 * matching response goes to the listener and closes the session. The isSocket flag is shared by
 * the reader thread, the watchdog and the handlers, and only closeSocket clears it.
 */
package com.sydefen.comm;

import com.gooclinet.adapter.OWSP_DateTime;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;
import com.video.h264.OwspPacketHeader;
import com.video.h264.TLV_HEADER;
import com.video.h264.TLV_T_TIMESYNRSP;
import com.video.h264.TLV_V_LoginResponse;
import com.video.h264._TLV_V_NOTRECOGNIZE;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceConfig {
	private final String TAG = "DeviceConfig";
	/**
	 * Bytes in the packet header that comes before the TLVs; parse needs at least this many before
	 * it decodes a header.
	 */
	final int OWSPACKETSIZE = 8;
	/**
	 * Bytes in each TLV header, ahead of its value.
	 */
	final int TVLHEADERSIZE = 4;
	private EyeSocket mEyeSocket;
	/**
	 * True while a session is open: set by connectSocket, cleared only by closeSocket, and checked
	 * by the read loop, the watchdog, parse and the handlers so they stop work after a close.
	 */
	private boolean isSocket;
	private DeviceConfigCallBack mListener;
	/**
	 * Sequence number stamped into each packet built here, login included, and incremented after
	 * each use.
	 */
	private int m_sequence = 1;
	/**
	 * Request that is sent once login succeeds; it stays set across sessions until the next config
	 * call replaces it.
	 */
	private byte[] mSendBuffer;
	private Timer mTimer;
	/**
	 * Seconds the current session has been open, as counted by the watchdog; reset for each
	 * session.
	 */
	private int getChannelTime = 0;
	private Thread aliveThread;
	private EyeDeviceInfo mEyeDevice;
	private int ConFigMode;
	/**
	 * Receive buffer and parse state, created by initparse for each session and dropped by
	 * cleanParse.
	 */
	private EyeBuffer mRawBuffer = null;
	private EyeParseParam param = null;

	public DeviceConfig(DeviceConfigCallBack listener,EyeDeviceInfo device) {
		mEyeDevice = device;
		mListener = listener;
	}

	/**
	 * Reports to the listener only while a session is open, so a failure that happens after the
	 * session has closed is not reported; the session is closed in every case.
	 */
	public void OnErrorBack(int linenum) {
		Log.e(TAG, "onErrorBack linenum " + linenum);
		if (isSocket) {
			mListener.onErrorBack(linenum);
		}

		closeSocket();
	}

	public void configTimeSync(byte isTwelve, byte zone, int sec, int usec) {
		ConFigMode = Command.TLV_T_TIMESYNREQ;
		startConnect();
	}

	public void configTimeSync(int zone, OWSP_DateTime time) {

		// The packet is built before connecting but is sent only after login.
		mSendBuffer = EyeProtocolPacker.createTimeSyncRequestPack(zone, time,
				m_sequence);
		m_sequence++;
		startConnect();
	}

	public void configReboot() {
		mSendBuffer = EyeProtocolPacker.createRebootCommandRequestPacket(m_sequence);
		m_sequence++;
		startConnect();
	}
	
	public void  configChangePwd(String user,String oldpwd,String newPwd) {
		try {
			mSendBuffer = EyeProtocolPacker.createChangePwdRequestPacket(user, oldpwd, newPwd, m_sequence);
			m_sequence++;
			startConnect();
		} catch (IOException e) {
			e.printStackTrace();
			// Building the packet failed, so no session starts and the listener gets result 2.
			if (mListener != null) {
				mListener.onDeviceChangePwd(2);
			}
		}
	}

	public void configDeviceServerSet(int pushswitch,int mDswitch,int emailSwitch,int delaytime){
		mSendBuffer = EyeProtocolPacker.createDeviceServerSetReqPacket(pushswitch, mDswitch, emailSwitch, delaytime, m_sequence);
		m_sequence++;
		startConnect();
	}

	private void sendAlive(final byte[] sendBuffer) {
		final byte[] aliveData = EyeProtocolPacker
				.KeepAliveRequestPack(m_sequence++);
		if (aliveThread == null)

		{
			aliveThread = new Thread() {
				public void run() {
					while (isSocket) {
						try {
							sleep(3000);

							if (mEyeSocket.write(aliveData, 0,
									aliveData.length, true) == false) {
								DeviceConfig.this.OnErrorBack(Log.LineNum());
								break;
							} else {
								sleep(3000);

								boolean sendResult = mEyeSocket.write(
										sendBuffer, 0, sendBuffer.length,
										true);
								Log.w("","send alive:"+sendResult);
								if (sendResult == false) {
									DeviceConfig.this
											.OnErrorBack(Log.LineNum());
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							DeviceConfig.this.OnErrorBack(Log.LineNum());
							break;
						}
					}
				}
			};
		}

		try {
			aliveThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a session for the request in mSendBuffer and arms a watchdog that ends the session
	 * with an error once it has been open for 30 one-second ticks.
	 */
	private void startConnect() {
		// A session still open ends first; the new one connects once its thread has left
		// connectSocket.
		closeSocket();
		Thread tStartConnect = new Thread("DeviceConfig startConnect") {
			public void run() {
				connectSocket();
			}
		};
		tStartConnect.start();
		getChannelTime = 0;
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception ex) {
			}
		}
		mTimer = new Timer();
		// Starts at once and ticks each second, but counts only while isSocket is true, so time
		// before connectSocket sets it is not counted; on the 30th counted tick OnErrorBack closes
		// the session, which also cancels this timer.
		mTimer.schedule(new TimerTask() {
			public void run() {
				if (isSocket) {
					getChannelTime++;
					if (getChannelTime >= 30) {
						OnErrorBack(Log.LineNum());
						Log.e(TAG, "getChannelTime  >= 30 ");
					}
				}
			}
		}, 0, 1000);

	}

	/**
	 * Holds the session from connect to close: log in, then read and parse until the socket fails
	 * or a handler closes the session.
	 */
	private synchronized void connectSocket() {
		Log.d(TAG, "connectSocket start ......");
		try {

			final int SocketRevBufferSize = 1024 * 4;
			// Set before connecting so that a connect failure reaches the listener through
			// OnErrorBack and the watchdog counts the attempt.
			isSocket = true;
			mEyeSocket = new EyeSocket(mEyeDevice);
			mEyeSocket.setReceiveBufferSize(SocketRevBufferSize);
			boolean suc = mEyeSocket.connect(mEyeDevice.getNetMode(), 0);
			if (GlobalUtil.DEBUG)
				Log.d(TAG, mEyeDevice.getUID() + " Host "
						+ mEyeDevice.getHost() + " Port "
						+ mEyeDevice.getPort() + " PeerintIp "
						+ mEyeDevice.getPeerintIp() + " PeerintPort "
						+ mEyeDevice.getPeerintPort());
			if (!suc) {
				OnErrorBack(Log.LineNum());
				return;
			}
			// The login goes out first; the request itself is sent from OnLoginResponse once the
			// device accepts it.
			SendUserPass();

			initparse();
			// This session's own buffer and parse state: closeSocket, from a handler or the
			// watchdog, clears the fields while the loop below still uses them.
			EyeBuffer mRawBuffer = this.mRawBuffer;
			EyeParseParam param = this.param;
			EyeSocketWrap wrap = new EyeSocketWrap(null, null, mRawBuffer,
					mEyeSocket);
			byte[] tempBuf = wrap.getSocketBuffer(SocketRevBufferSize);

			while (isSocket) {
				int iGetLength;
				iGetLength = mEyeSocket.read(tempBuf, 0, tempBuf.length);
				// A read of zero or fewer bytes ends the session.
				if (iGetLength <= 0) {
					OnErrorBack(Log.LineNum());
					break;
				} else {
					wrap.writeRawData(tempBuf, 0, iGetLength);

				}

				EyeProtocolParser.ParserState state = EyeProtocolParser.ParserState.ParserStateSuc;
				// The bytes appended by this read mark the end of what parse may consume. parse
				// runs until it reports no whole packet, an error or a close, and the read
				// position moves past each packet it handles.
				int posWrite = mRawBuffer.posWrite();
				while (state == EyeProtocolParser.ParserState.ParserStateSuc) {

					int posRead = mRawBuffer.posRead();
					param.setBuffer(mRawBuffer.array(), posRead, posWrite);
					state = parse(param);
					int newPosRead = param.getNewPosRead();
					mRawBuffer.setPosRead(newPosRead);
				}
			}
			wrap.clear(true);

		} catch (Exception ex) {
			OnErrorBack(Log.LineNum());
			ex.printStackTrace();
		}
		// Reached after a failed read, a handler's close or an exception; if the session is
		// already closed this does nothing.
		closeSocket();

	}

	/**
	 * A session already closed is left alone, so its thread's late calls cannot close the next one.
	 */
	private void closeSocket() {
		if (!isSocket) {
			return;
		}
		// Cleared first so the reader, the watchdog and any later close see the session as ended
		// before the socket goes down.
		isSocket = false;
		if (mEyeSocket != null) {
			mEyeSocket.close(true);
		}
		cleanParse();

		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Login packet for this device in setting mode; the reply arrives as a login TLV that
	 * OnLoginResponse handles.
	 */
	private void SendUserPass() throws IOException {

		byte[] data = EyeProtocolPacker.createUserPassPacket(
				mEyeDevice.getDeviceInfo(),		
				mEyeDevice.getUser(), 
				mEyeDevice.getPassword(), 
				new byte[] {1},
				OWSP_StreamType.OWSP_MODE_SETTING, 
				OWSP_StreamDataType.OWSP_VIDEO_DATA, 
				m_sequence++);

		mEyeSocket.write(data, 0, data.length, true);

	}

	/**
	 * A 32 KB receive buffer for each session, larger than the 4 KB socket reads that fill it.
	 */
	private void initparse() {
		mRawBuffer = new EyeBuffer(1024 * 32);
		param = new EyeParseParam();
	}

	private void cleanParse() {
		if (mRawBuffer != null) {
			mRawBuffer.clear();
		}
		mRawBuffer = null;

		param = null;
	}

	/**
	 * Decodes at most one packet from param's window and runs a handler for each TLV in it.
	 * Returns None when the window lacks a whole packet, Err on a bad header or a closed session,
	 * and Suc after a whole packet; the caller moves the buffer's read position to getNewPosRead.
	 */
	public EyeProtocolParser.ParserState parse(EyeParseParam param) {
		if (param == null)
			return EyeProtocolParser.ParserState.ParserStateNone;

		byte rawBuffer[] = param.getBuffer();
		int rawReadIndex = param.getPosRead();
		int rawWriteIndex = param.getPosWrite();
		
		// Until a whole packet is found the read position stays put, so a partial packet is parsed
		// again after the next read.
		param.setNewPosRead(rawReadIndex);
		
		if (!isSocket) {
			return EyeProtocolParser.ParserState.ParserStateErr;
		}

		if (rawReadIndex >= rawWriteIndex)
			return EyeProtocolParser.ParserState.ParserStateNone;

		if (rawWriteIndex - rawReadIndex < OWSPACKETSIZE)
			return EyeProtocolParser.ParserState.ParserStateNone;
		
		try {
			OwspPacketHeader ownPacket = OwspPacketHeader.deserialize(rawBuffer, rawReadIndex);
			// packet_length counts the bytes after the first four of the packet, so the packet
			// spans packet_length + 4 bytes; for example, 20 means 24 bytes, 8 of header and 16 of
			// TLVs.
			int iProtocolSize = ownPacket.packet_length;
			if (iProtocolSize < 4) {
				return EyeProtocolParser.ParserState.ParserStateErr;
			}
			if (rawWriteIndex - rawReadIndex - 4 < iProtocolSize){
				return EyeProtocolParser.ParserState.ParserStateNone;
			}else{
				//set last read position
				param.setNewPosRead(rawReadIndex + iProtocolSize + 4);
			}
		
			// TLV bytes that follow the 8-byte header.
			int iLeft = iProtocolSize - 4;
			int packetEnd = rawReadIndex + iProtocolSize + 4;
		
			// Walks the TLVs while more than a header's worth remains. With 16 bytes, one TLV of
			// length 12 uses them all, while two TLVs of length 4 leave 8 and then 0. A remainder
			// of four bytes or fewer is not decoded.
			while (iLeft > TVLHEADERSIZE)// 是否需要考虑足够的空间，可以继续将数据合完整
			{
				int readIndexBeforeTLVHead = 0;
				int readIndexBeforeTLVValue = 0;

				TLV_HEADER tlvHeader;
				// rawReadIndex advances by each TLV's size, so this points at the next TLV header
				// after the packet header.
				readIndexBeforeTLVHead = rawReadIndex + OWSPACKETSIZE;						
				try {
					tlvHeader = TLV_HEADER.deserialize(rawBuffer, readIndexBeforeTLVHead);
				} catch (IOException e) {

					e.printStackTrace();
					return EyeProtocolParser.ParserState.ParserStateErr;
				}
				Log.e(TAG, "header.tlv_type:" + (int) tlvHeader.tlv_type);
				readIndexBeforeTLVValue = rawReadIndex + OWSPACKETSIZE + TVLHEADERSIZE;
				// The value must fit in what is left of the packet; otherwise the packet is
				// rejected before any handler reads past it.
				if (tlvHeader.tlv_len < 0
						|| tlvHeader.tlv_len > iLeft - TVLHEADERSIZE
						|| readIndexBeforeTLVValue > packetEnd - tlvHeader.tlv_len) {
					return EyeProtocolParser.ParserState.ParserStateErr;
				}
				// Request and response codes of one kind share a handler; unknown types are
				// skipped by their length.
				switch (tlvHeader.tlv_type) {
				
				case Command.TLV_T_LOGIN_RSP://登入成功
					OnLoginResponse(rawBuffer, readIndexBeforeTLVValue);
					break;
				case Command.TLV_T_KEEP_ALIVE_RSP://alive
					Log.e(TAG, "alive rsp");
					break;
				case Command.TLV_T_RENEW_PASSWORD_REQ:
				case Command.TLV_T_RENEW_PASSWORD_RSP:
					onReNamePwdResponse(rawBuffer, readIndexBeforeTLVValue);
					break;
				
				case Command.TLV_T_DEVICE_RESTART_REQ:
				case Command.TLV_T_DEVICE_RESTART_RSP:
					onDeviceRebootResponse(rawBuffer,
							readIndexBeforeTLVValue);
					break;
				case Command.TLV_T_DEVICESERVER_SET_REQ:
				case Command.TLV_T_DEVICESERVER_SET_RSP:
					onDeviceServerSetReponse(rawBuffer,
							readIndexBeforeTLVValue);
					break;
				// A denial ends the session after the listener is told.
				case Command._RESPONSECODE_PERMISSION_DENIED:
					mListener.onPermissionDeny();
					closeSocket();
					break;
				case Command.TLV_T_NOTRECOGNIZE://no reconize command
					Log.e(TAG, "no reconize command");
					noRecognizeResponse(rawBuffer, readIndexBeforeTLVValue);
					break;
				case Command.TLV_T_TIMESYNRSP:
					Log.e(TAG, "alarmConfiResponse");
					timeSyncConfiResponse(rawBuffer, readIndexBeforeTLVValue);
					break;

				default:
				
					break;
				}//switch
				rawReadIndex += TVLHEADERSIZE + tlvHeader.tlv_len;
				iLeft -= TVLHEADERSIZE + tlvHeader.tlv_len;
			}//while

			// A handler that closed the session turns this into Err, which stops the caller's
			// loop.
			if (!isSocket) {
				return EyeProtocolParser.ParserState.ParserStateErr;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return EyeProtocolParser.ParserState.ParserStateErr;
		}
		
		return EyeProtocolParser.ParserState.ParserStateSuc;
	}

	/**
	 * On success, sends the pending request if the session is still open; a failed or undecodable
	 * login is reported as an error.
	 */
	private void OnLoginResponse(byte[] data_Buf, int iReadBeforeIndex)
			throws IOException {
		try {
			TLV_V_LoginResponse UserResponse = TLV_V_LoginResponse
					.deserialize(data_Buf, iReadBeforeIndex);

			if (UserResponse.result == Command._RESPONSECODE_SUCC) {
				Log.e("", "Login success");
				if (isSocket) {
					sendConfig();
				}
			} else {
				Log.e("", "Login Fail");
				OnErrorBack(Log.LineNum());
			}
		} catch (Exception e) {
			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}

	}

	/**
	 * Returns whether the write succeeded; nothing is sent when no request was built.
	 */
	private boolean sendConfig() {

		boolean result = false;
		if (mSendBuffer != null) {
			result = mEyeSocket.write(mSendBuffer, 0, mSendBuffer.length, true);
			if (!result) {
				if (GlobalUtil.DEBUG) {
					Log.e(TAG, "eyeSocket write " + result);
				}
			}
		} else {
			Log.d(TAG, "mSendBuffer null");
		}
		return result;
	}



	/**
	 * Passes the device's result to the listener, then ends the session; a payload that fails to
	 * decode is reported as an error.
	 */
	private void timeSyncConfiResponse(byte[] data_Buf, int iReadBeforeIndex) {
		TLV_T_TIMESYNRSP timeSynRsp;
		try {
			timeSynRsp = TLV_T_TIMESYNRSP.deserialize(data_Buf,
					iReadBeforeIndex);
			mListener.onTimeSync(timeSynRsp.result);
			closeSocket();
		} catch (IOException e) {

			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}

	/**
	 * The device did not recognise a command; the rejected TLV type goes to the listener and the
	 * session ends.
	 */
	private void noRecognizeResponse(byte[] data_Buf, int iReadBeforeIndex) {
		_TLV_V_NOTRECOGNIZE noRecognizeRsp;

		try {
			noRecognizeRsp = _TLV_V_NOTRECOGNIZE.deserialize(data_Buf,
					iReadBeforeIndex);
			mListener.onNoRecognize(noRecognizeRsp.tlvtye);
			closeSocket();
		} catch (IOException e) {

			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}
	


	/**
	 * Reports result 1 whatever the payload holds, and closes the session only when a listener is
	 * set.
	 */
	private void onDeviceRebootResponse(byte[] data_buf,int iReadBeforeIndex) {
		if (mListener!=null) {
			mListener.onDeviceReboot(1);
			closeSocket();
		}
	}
	
	/**
	 * Reports result 1 and closes once the payload decodes.
	 */
	private void onDeviceServerSetReponse(byte[] data_buf,int iReadBeforeIndex) {
		if (mListener!=null) {
			TLV_V_DeviceServerSetResponse setResponse = null;
			try {
				setResponse=TLV_V_DeviceServerSetResponse.deserialize(data_buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (setResponse!=null) {
				mListener.onDeviceSetRequest(1);
				closeSocket();
			}
		}
	}
	
	/**
	 * Passes the decoded result code to the listener, then closes.
	 */
	private void onReNamePwdResponse(byte[] data_buf,int iReadBeforeIndex) {
		if (mListener!=null) {
			TLV_V_RenewUserPwdResponse pwdResponse = null;
			try {
				pwdResponse=TLV_V_RenewUserPwdResponse.deserialize(data_buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (pwdResponse!=null) {
				mListener.onDeviceChangePwd(pwdResponse.result);
				closeSocket();
			}
		}
	}
	
	 /**
	  * Most callbacks arrive on the session's reader thread. onErrorBack may also come from the
	  * watchdog timer thread, and onDeviceChangePwd with 2 from the thread that called
	  * configChangePwd.
	  */
	 public interface DeviceConfigCallBack{
		public void onErrorBack(int linenm) ;

		public void onNoRecognize(short tlvType);

		public void onTimeSync(short result);

		public void onDeviceReboot(int result);
		
		public void onDeviceChangePwd(int result);

		public void onDeviceSetRequest(int result);

		public void onPermissionDeny();
	}
}
