/*
 * Runs one short configuration session with a device. A public config method builds a request
 * packet into mSendBuffer with the next sequence number. startConnect then closes any open
 * session, starts a thread that connects, logs in and reads replies, and arms a one-second
 * watchdog. The read loop appends socket bytes to an EyeBuffer and calls parse repeatedly; parse
 * splits complete packets into TLV records and dispatches them by type. A successful login reply
 * sends the pending request, and the matching reply reports to the callback and closes the
 * session, with isSocket the flag every thread checks.
 */
package com.sydefen.comm;

import com.gooclinet.adapter.OWSP_DateTime;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser.ParserState;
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

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one device, one listener and at most one live socket session; each config call replaces
 * any session still open.
 */
public class CopyOfDeviceConfig {

	/**
	 * Most methods are called from the connect thread; onConnecting runs on the caller's thread,
	 * and onErrorBack may also come from the watchdog timer thread.
	 */
	public static interface DeviceConfigCallBack {
		public void onPermissionDeny();

		public void onConnecting(String id);

		public void onConnected(String id, boolean isSucc);

		public void onAuthed(String id, boolean isSucc);

		public void onTimeSync(short result);

		public void onGetOwspData(int tlvType,byte[] buf);
		
		public void onNoRecognize(short tlvType);

		/**
		 * lineNum is the value of Log.LineNum() where the error was detected.
		 */
		public void onErrorBack(int lineNum);

		public void onDeviceReboot(int result);
		
		public void onDeviceChangePwd(int result);
		
		public void onDeviceSetRequest(int result);
	}

	private final String TAG = "DeviceConfig";

	private EyeDeviceInfo mEyeDevice;
	private DeviceConfigCallBack mListener;
	private Thread aliveThread;
	/**
	 * True from the start of connectSocket until closeSocket; the read loop, watchdog, parser and
	 * handlers check it to stop working for a closed session.
	 */
	private boolean isSocket = false;

	private Timer mTimer;
	/**
	 * Seconds counted by the watchdog while a session is open; reset by each startConnect.
	 */
	private int getChannelTime = 0;
	private EyeSocket mEyeSocket;
	/**
	 * Request built by a config method, written once after login succeeds and then cleared by
	 * sendConfig.
	 */
	private byte[] mSendBuffer;
	/**
	 * Size of the packet header read by OwspPacketHeader.deserialize; TLV records start this many
	 * bytes after the packet start.
	 */
	final int OWSPACKETSIZE = 8;
	/**
	 * Size of a TLV header, and also of the leading part of the packet that packet_length does not
	 * count.
	 */
	final int TVLHEADERSIZE = 4;
	/**
	 * Sequence number stamped into each outgoing packet and incremented after each one.
	 */
	private int m_sequence = 1;
	private int ConFigMode;

	public CopyOfDeviceConfig(DeviceConfigCallBack listener,
			EyeDeviceInfo device) {
		mEyeDevice = device;
		mListener = listener;
	}

	/**
	 * The listener hears only the first error of a session, because closeSocket clears isSocket;
	 * later errors from that session's threads are only logged.
	 */
	public void OnErrorBack(int linenum) {
		Log.e(TAG, "onErrorBack linenum " + linenum);
		if (isSocket)
			mListener.onErrorBack(linenum);
		closeSocket();
	}

	public void configTimeSync(byte isTwelve,byte zone,int sec,int usec){
		
		this.ConFigMode = Command.TLV_T_TIMESYNREQ;
		startConnect();
	}

	/**
	 * The request is built before connecting so it is ready when the login reply arrives.
	 */
	public void configTimeSync(int zone, OWSP_DateTime dateTime) {
		mSendBuffer = EyeProtocolPacker.createTimeSyncRequestPack(zone,
				dateTime, m_sequence);
		m_sequence++;
		startConnect();
	}
	
	public void configReboot()
	{
		mSendBuffer = EyeProtocolPacker.createRebootCommandRequestPacket(m_sequence);
		m_sequence++;
		startConnect();
	}
	
	/**
	 * If packing throws IOException no connection is made and the listener gets result 2 through
	 * onDeviceChangePwd.
	 */
	public void configChangePwd(String user,String oldpwd,String newPwd)
	{
		try {
			mSendBuffer = EyeProtocolPacker.createChangePwdRequestPacket(user,oldpwd,newPwd,m_sequence);
			m_sequence++;
			startConnect();
		} catch (IOException e) {
			e.printStackTrace();
			if(mListener != null)
				mListener.onDeviceChangePwd(2);
		}
	}
	
	public void configDeviceServerSet(int pushswitch,int mDswitch,int emailSwitch,int delaytime) {
		mSendBuffer = EyeProtocolPacker.createDeviceServerSetReqPacket(pushswitch,mDswitch,emailSwitch,delaytime,m_sequence);
		m_sequence++;
		startConnect();
	}
	
	private void sendAlive(final byte[] sendBuffer) {
		final byte[] aliveData = EyeProtocolPacker.KeepAliveRequestPack(m_sequence);
		m_sequence++;
		if (aliveThread == null) {
			aliveThread = new Thread() {
				@Override
				public void run() {
					while (isSocket) {
						try {
							sleep(3000);
							boolean sendResult = mEyeSocket.write(aliveData, 0, aliveData.length, true);
							if(!sendResult)
							{
								OnErrorBack(Log.LineNum());
								break;
							}
							else
							{
								sleep(3000);
								sendResult = mEyeSocket.write(sendBuffer, 0,
										sendBuffer.length, true);
								Log.w("", "send alive:" + sendResult);
								if(!sendResult)
								{
									OnErrorBack(Log.LineNum());
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							OnErrorBack(Log.LineNum());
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

	private void startConnect() {
		// A session still open ends first; the new one connects once its thread has left
		// connectSocket.
		closeSocket();
		// Called on the caller's thread, before the connect thread starts.
		mListener.onConnecting(mEyeDevice.getDeviceName());

		Thread tStartConnect = new Thread("DeviceConfig startConnect") {
			@Override
			public void run() {
				connectSocket();
			}
		};
		tStartConnect.start();

		// Restarting the count and timer gives the new session a fresh 30 ticks; ticks count only
		// while isSocket is true.
		getChannelTime = 0;
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception e) {
			}
		}
		// 每秒计数一次，连接超过30秒则视为出错
		mTimer = new Timer();
		// Fires every 1000 ms starting at once; when the count reaches 30, OnErrorBack's
		// closeSocket cancels this timer.
		mTimer.schedule(new TimerTask() {
			@Override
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
	 * Order: mark the session open, connect, report onConnected, send the login, create the parse
	 * buffers, then read until isSocket clears or a read returns no data.
	 */
	private synchronized void connectSocket() {
		Log.d(TAG, "connectSocket start ......");
		try {
			// 4 KiB is both the socket receive buffer size and the size of each read chunk.
			int SocketRevBufferSize = 4 * 1024;
			isSocket = true;
			mEyeSocket = new EyeSocket(mEyeDevice);
			mEyeSocket.setReceiveBufferSize(SocketRevBufferSize);
			
			boolean suc = mEyeSocket.connect(mEyeDevice.getNetMode(), 0);
			if (GlobalUtil.DEBUG) {
				Log.d(TAG, mEyeDevice.getUID() + " Host " + mEyeDevice.getHost()
						+ " Port " + mEyeDevice.getPort() + " PeerintIp "
						+ mEyeDevice.getPeerintIp() + " PeerintPort "
						+ mEyeDevice.getPeerintPort());
			}
			mListener.onConnected(mEyeDevice.getDeviceName(), suc);
			if (!suc) {
				OnErrorBack(Log.LineNum());
				return;
			}
			SendUserPass();
			// OnLoginResponse checks mRawBuffer, so the pending request is sent only while this
			// session's buffers exist.
			initparse();
			// This session's own buffer and parse state: closeSocket, from a handler or the
			// watchdog, clears the fields while the loop below still uses them.
			EyeBuffer mRawBuffer = this.mRawBuffer;
			EyeParseParam param = this.param;
			// 接收反馈数据
			EyeSocketWrap wrap = new EyeSocketWrap(null, null, mRawBuffer,
					mEyeSocket);
			byte[] tempBuf = wrap.getSocketBuffer(SocketRevBufferSize);
			while (isSocket) {
				// A return of zero or less is taken as the connection ending and reported as an
				// error.
				int iGetLength = mEyeSocket.read(tempBuf, 0, tempBuf.length);
				if (iGetLength <= 0) {
					OnErrorBack(Log.LineNum());
					break;
				}
				wrap.writeRawData(tempBuf, 0, iGetLength);
				ParserState state = ParserState.ParserStateSuc;
				// posWrite is taken once per read, so the inner loop parses only bytes present
				// now; an incomplete packet gives None and waits for the next read.
				int posWrite = mRawBuffer.posWrite();

				// Each pass consumes at most one packet: a read holding three whole packets takes
				// three Suc passes, then one None when posRead reaches posWrite.
				while (state == ParserState.ParserStateSuc) {
					int posread = mRawBuffer.posRead();
					param.setBuffer(mRawBuffer.array(), posread, posWrite);
					state = parse(param);
					int newPosRead = param.getNewPosRead();
					mRawBuffer.setPosRead(newPosRead);
				}
			}
			wrap.clear(true);
		} catch (Exception e) {
			OnErrorBack(Log.LineNum());
			e.printStackTrace();
		}
		// Runs on every exit path; if a handler or OnErrorBack already closed the session,
		// closeSocket returns at once.
		closeSocket();
	}

	/**
	 * Clearing isSocket first stops the read loop, the keep-alive thread and the watchdog count.
	 * A session already closed is left alone, so its thread's late calls cannot close the next one.
	 */
	private void closeSocket() {
		if (!isSocket)
			return;
		isSocket = false;
		if (mEyeSocket != null) {
			mEyeSocket.close(true);
		}
		cleanParse();
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception e) {
			}
		}
	}

	private void SendUserPass() throws IOException {
		// 功能：发送视频认证
		byte[] data = EyeProtocolPacker.createUserPassPacket(
				mEyeDevice.getDeviceInfo(), mEyeDevice.getUser(),
				mEyeDevice.getPassword(), new byte[] { 0x01 },
				OWSP_StreamType.OWSP_MODE_SETTING,
				OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence++);
		mEyeSocket.write(data, 0, data.length, true);
	}

	private EyeBuffer mRawBuffer = null;
	private EyeParseParam param = null;

	private void initparse() {
		// 32 KiB holds received bytes until whole packets can be parsed.
		mRawBuffer = new EyeBuffer(32 * 1024);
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
	 * Returns Suc after consuming one whole packet. It returns None when fewer bytes than a header
	 * or a whole packet are present, and Err when the session is closed or the packet is
	 * malformed. Example: packet_length 20 means a 24-byte packet, so newPosRead moves 24 on and
	 * 16 TLV bytes are walked. A TLV with tlv_len 8 uses 12 of them, and the remaining 4 end the
	 * walk.
	 */
	public ParserState parse(EyeParseParam param) {
		if (param == null) {
			return ParserState.ParserStateNone;
		}
		byte[] rawBuffer = param.getBuffer();
		int rawReadIndex = param.getPosRead();
		int rawWriteIndex = param.getPosWrite();
		// Defaulting newPosRead to the current position means every early return leaves the buffer
		// where it was.
		param.setNewPosRead(rawReadIndex);
		if (!isSocket)
			return ParserState.ParserStateErr;
		if (rawReadIndex >= rawWriteIndex)
			return ParserState.ParserStateNone;

		if ((rawWriteIndex - rawReadIndex) >= OWSPACKETSIZE) {
			try {
				OwspPacketHeader owsPacket = null;
				TLV_HEADER tlvheader = null;
				owsPacket = OwspPacketHeader.deserialize(rawBuffer,
						rawReadIndex);
				int packet_length = owsPacket.packet_length;
				if (packet_length < TVLHEADERSIZE) {
					return ParserState.ParserStateErr;
				}

				// packet_length counts bytes after the first TVLHEADERSIZE bytes, so the whole
				// packet needs packet_length + 4 bytes.
				if (rawWriteIndex - rawReadIndex - TVLHEADERSIZE < packet_length) {
					// 数据不足下次再解析
					return ParserState.ParserStateNone;
				}
				// Set before the TLV walk, so an Err from a bad TLV header still moves the read
				// position past the whole packet.
				param.setNewPosRead(rawReadIndex + packet_length + TVLHEADERSIZE);
				int iReadBeforeIndex;
				int iLeft = packet_length - TVLHEADERSIZE;
				// iLeft counts TLV bytes not yet walked; 4 or fewer cannot hold a header plus
				// data, so the walk ends.
				while (iLeft > TVLHEADERSIZE) {
					// rawReadIndex advances by one record per pass below, so this offset points at
					// the next TLV header inside the packet.
					iReadBeforeIndex = rawReadIndex + OWSPACKETSIZE;
					try {
						tlvheader = TLV_HEADER.deserialize(rawBuffer,
								iReadBeforeIndex);
					} catch (IOException e) {
						e.printStackTrace();
						return ParserState.ParserStateErr;
					}
					// Rejects a negative length or one that would run past the packet's remaining
					// TLV bytes.
					if (tlvheader.tlv_len < 0
							|| tlvheader.tlv_len > iLeft - TVLHEADERSIZE) {
						return ParserState.ParserStateErr;
					}
					Log.e(TAG, "header.tlv_type:" + tlvheader.tlv_type);
					switch (tlvheader.tlv_type) {
					case Command.TLV_T_TIMESYNRSP:  //时间同步返回
						Log.e(TAG, "alarmConfiResponse");
						timeSyncConfiResponse(rawBuffer, rawReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
					//收到服务器返回的登陆
					case Command.TLV_T_LOGIN_RSP:
						OnLoginResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ TVLHEADERSIZE);
						break;
						
						//心跳返回
					case Command.TLV_T_KEEP_ALIVE_RSP:
						Log.e(TAG, "alive rsp");
						break;
						//无法识别命令的反馈
					case Command.TLV_T_NOTRECOGNIZE:
						Log.e(TAG, "no reconize command");
						noRecognizeResponse(rawBuffer, rawReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
						
						//反馈是否新用户名
					case Command.TLV_T_RENEW_PASSWORD_REQ:
					case Command.TLV_T_RENEW_PASSWORD_RSP:
						onReNamePwdResponse(rawBuffer, rawReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
						
						//配置设备服务器信息的回应
					case Command.TLV_T_DEVICESERVER_SET_REQ:
					case Command.TLV_T_DEVICESERVER_SET_RSP:
						onDeviceServerSetReponse(rawBuffer, rawReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
						
						//忽略
					case Command.TLV_T_VERSION_INFO_RSP:
					case Command.TLV_T_VERSION_INFO:
						break;
						
						//重启回应
					case Command.TLV_T_DEVICE_RESTART_REQ:
					case Command.TLV_T_DEVICE_RESTART_RSP:
						onDeviceRebootResponse(rawBuffer, rawReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
					// Any other type is copied out and handed to the listener without parsing.
					default:
						readTlvCmdData(tlvheader.tlv_type, tlvheader.tlv_len, rawBuffer, rawReadIndex
									+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
					}

					rawReadIndex += (tlvheader.tlv_len + TVLHEADERSIZE);
					iLeft -= (tlvheader.tlv_len + TVLHEADERSIZE);
				}
				// Time sync, unrecognized-command, password, server-set and reboot replies close
				// the socket, so Err stops the caller's loop.
				if (!isSocket)
					return ParserState.ParserStateErr;
			} catch (IOException e) {
				e.printStackTrace();
				return ParserState.ParserStateErr;
			}
			return ParserState.ParserStateSuc;
		} else {
			return ParserState.ParserStateNone;
		}
	}

	private void OnLoginResponse(byte[] data_Buf, int iReadBeforeIndex)
			throws IOException {
		try {
			TLV_V_LoginResponse loginResponse = TLV_V_LoginResponse.deserialize(data_Buf,
					iReadBeforeIndex);
			// On success the pending request is written before onAuthed is called, and only while
			// the session is still open.
			if (loginResponse.result == Command._RESPONSECODE_SUCC) {
				Log.e("", "Login success");
				if (isSocket && mRawBuffer != null ) 
				{
					sendConfig();
				}	
				mListener.onAuthed(mEyeDevice.getDeviceName(), true);
				//登陆失败
			} else {
				Log.e("", "Login Fail");
				mListener.onAuthed(mEyeDevice.getDeviceName(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}

	/**
	 * Clears mSendBuffer whether or not the write succeeded, so a request is sent at most once;
	 * returns false when nothing was pending.
	 */
	private boolean sendConfig() {
		boolean result = false;
		if (mSendBuffer != null) {
			result = mEyeSocket.write(mSendBuffer, 0, mSendBuffer.length, true);
			if (GlobalUtil.DEBUG){
				if (!result) {
					Log.e(TAG, "eyeSocket write " + result);
				}
			}
		} else {
			Log.d(TAG, "mSendBuffer null");
		}
		mSendBuffer = null;
		return result;
	}

	public void connect() {
		startConnect();
	}
	
	public boolean writeOwspProtocolDataToDevice(byte[] data)
	{
		// Rejects null and arrays of one byte or fewer; it checks only that a socket object
		// exists, not isSocket.
		if(data == null || data.length <= 1)
			return false;
		if(mEyeSocket == null )
			return false;
		else
			return mEyeSocket.write(data, 0, data.length, true);
	}

	/*
	 * -----------------------------------应答数据的协议开始------------------------------
	 * ---
	 */

	private void readTlvCmdData(int tlv_type, int dataLength, byte[] rawBuffer,
			int iReadBeforeIndex) {
		// Copies dataLength bytes starting at the TLV value into a new array of exactly that size
		// before passing it to onGetOwspData.
		ByteArrayInputStream bais = new ByteArrayInputStream(rawBuffer,
				iReadBeforeIndex, dataLength);
		DataInputStream dis = new DataInputStream(bais);
		byte[] data = new byte[dataLength];
		try {
			dis.read(data, 0, dataLength);
			mListener.onGetOwspData(tlv_type, data);
		} catch (IOException e) {
			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}
	
	/**
	 * Reports the device's result code and ends the session, which makes parse return Err.
	 */
	private void timeSyncConfiResponse(byte[] data_Buf, int iReadBeforeIndex) {
		// 功能：时间同步应答
		try {
			TLV_T_TIMESYNRSP timeSynRsp = TLV_T_TIMESYNRSP.deserialize(data_Buf,
					iReadBeforeIndex);
			mListener.onTimeSync(timeSynRsp.result);
			this.closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}
	
	private void noRecognizeResponse(byte[] data_Buf, int iReadBeforeIndex) {
		// 功能：无法识别命令的应答
		try {
			_TLV_V_NOTRECOGNIZE noRecognizeRsp = _TLV_V_NOTRECOGNIZE.deserialize(data_Buf,
					iReadBeforeIndex);
			mListener.onNoRecognize(noRecognizeRsp.tlvtye);
			this.closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			OnErrorBack(Log.LineNum());
		}
	}
	
	/**
	 * Reports 1 without reading the reply body.
	 */
	private void onDeviceRebootResponse(byte[] data_buf, int iReadBeforeIndex)
	{
		if(mListener != null) {
			mListener.onDeviceReboot(1);
			this.closeSocket();
		}
	}
	
	private void onDeviceServerSetReponse(byte[] data_buf, int iReadBeforeIndex)
	{
		if(mListener != null)
		{
			TLV_V_DeviceServerSetResponse setResponse = null;
			try {
				setResponse = TLV_V_DeviceServerSetResponse.deserialize(data_buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the reply cannot be deserialized nothing is reported and the session stays open
			// until the watchdog or an error closes it.
			if(setResponse != null) {
				mListener.onDeviceSetRequest(1);
				this.closeSocket();
			}
		}
	}

	private void onReNamePwdResponse(byte[] data_buf, int iReadBeforeIndex)
	{
		if(mListener != null)
		{
			TLV_V_RenewUserPwdResponse pwdResponse = null;
			try {
				pwdResponse = TLV_V_RenewUserPwdResponse.deserialize(data_buf, iReadBeforeIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Passes the device's own result code through, unlike the reboot and server-set
			// handlers, which report a fixed 1.
			if(pwdResponse != null) {
				mListener.onDeviceChangePwd(pwdResponse.result);
				this.closeSocket();
			}
		}
	}
	
}
