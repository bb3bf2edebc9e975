/*
 * Streams one channel of a stored network device. request starts a reader thread that connects,
 * logs in with the old or new protocol packet, schedules keep-alives and feeds socket bytes to the
 * parser, whose callbacks run on that same thread. Video frames are copied, counted for the frame
 * rate and queued for a decoder thread that keeps the newest Bitmap; audio plays through an
 * AudioTrack, and while talking a microphone thread sends PCM. Every outgoing packet goes through
 * send, which queues it on one sender thread, and mClosed, set by close, stops every loop and
 * silences later state reports.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.gooclinet.adapter.EyeFrameData;
import com.gooclinet.adapter.EyeFrameQueue;
import com.gooclinet.adapter.RecordFile;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.EyeBuffer;
import common.util.Log;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.ColorUtil;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network source: on its own thread it connects to the device, logs in, keeps the link alive and
 * parses what arrives. Frames go to the listeners and, through an EyeFrameQueue, to the H.264
 * decoder whose latest picture getBitmap returns. Requests are written on a sender thread.
 */
public class EyeSourceTransNet extends EyeSourceTrans implements EyeProtocolParser.EyeProtocolParserCallBack {
	private static final String TAG = "EyeSourceTransNet";
	// The parser takes packets of up to 196605 bytes plus the 4-byte length.
	private static final int BUFFER_SIZE = 196609;
	private static final int SAMPLE_RATE = 8000;

	private SourceIdentNet mIdent;
	private int mStreamMode;
	private int mDataType;
	private int mVersion;
	private byte[] mChannelGroup;
	private EyeDeviceInfo mDevice = null;
	private volatile EyeSocket mSocket = null;
	private EyeProtocolParser mParser;
	private EyeFrameQueue mQueue = new EyeFrameQueue();
	private ExecutorService mSender = Executors.newSingleThreadExecutor();
	private Timer mAliveTimer = null;
	private volatile boolean mClosed = false;
	/**
	 * Sequence number put in each outgoing packet; the reader, timer, microphone and caller
	 * threads all take the next value from it.
	 */
	private int m_sequence = 1;

	/**
	 * Written by the decoder thread and read by getBitmap from any thread, hence volatile.
	 */
	private volatile Bitmap mBitmap = null;
	private boolean mHasIFrame = false;
	private int mFrameCount = 0;
	private long mFpsTime = 0;
	private int mFps = 0;
	/**
	 * Target channel of the last chanSwitch, applied to mIdent only when the device confirms the
	 * switch.
	 */
	private byte mSwitchChan;
	/**
	 * Playback rate for device audio; OnStreamFormatInfo replaces the 8000 default with any
	 * positive rate the stream reports.
	 */
	private int mSampleRate = SAMPLE_RATE;

	private volatile boolean mAudio = false;
	private AudioTrack mAudioTrack = null;
	private volatile boolean mTalk = false;
	private volatile boolean mPushToTalk = true;

	public EyeSourceTransNet(SourceIdentNet ident, EyeSourceTransCallBack l, int streamMode, int dataType, int Version, byte[] channelGroup) {
		super(ident, l);
		mIdent = ident;
		mStreamMode = streamMode;
		mDataType = dataType;
		mVersion = Version;
		// The default group holds the 1-based channel, e.g. channel index 0 gives {1}.
		mChannelGroup = channelGroup != null ? channelGroup : new byte[] { (byte) (ident.getChanIndex() + 1) };
		mParser = new EyeProtocolParser(this);
	}

	@Override
	public void request() {
		new Thread("EyeSourceTransNet") {
			public void run() {
				connectAndRead();
			}
		}.start();
	}

	@Override
	public void close() {
		// Setting mClosed and shutting the executor under the same lock that send takes keeps send
		// from queueing a task on an executor that is shut.
		synchronized (mSender) {
			mClosed = true;
			mSender.shutdown();
		}
		mParser.stop();
		if (mAliveTimer != null) {
			mAliveTimer.cancel();
		}
		// Closing the socket ends the blocked read in connectAndRead; closing the queue ends
		// decodeFrames.
		if (mSocket != null) {
			mSocket.close(true);
		}
		mQueue.close();
		mTalk = false;
		stopAudioTrack();
	}

	@Override
	public Bitmap getBitmap() {
		return mBitmap;
	}

	private void updateState(TransState state, int errCode) {
		// After close every report is dropped, so a later failure on another thread does not show
		// as a second error.
		if (mClosed) {
			return;
		}
		setErrCode(errCode);
		setState(state);
		notifyUpdateState();
	}

	/**
	 * Reports the error once and stops; EyeVideoView decides whether to connect again.
	 */
	private void fail(int errCode) {
		updateState(TransState.TransStateErr, errCode);
		close();
	}

	private void connectAndRead() {
		mDevice = EyeDeviceManager.getInstance().getDeviceInfo(mIdent.getRecordName());
		if (mDevice == null) {
			// A record missing from the store and a failed connect both report error 17.
			fail(17);
			return;
		}
		EyeSocket socket = new EyeSocket(mDevice);
		socket.setReceiveBufferSize(BUFFER_SIZE);
		if (!socket.connect(mDevice.getNetMode(), 0)) {
			fail(17);
			return;
		}
		// Published before mClosed is checked: if close ran during the connect it saw no socket,
		// so the socket is closed here instead.
		mSocket = socket;
		if (mClosed) {
			socket.close(true);
			return;
		}
		// Unconn marks a link that is connected but not yet logged in; OnLoginResponse later moves
		// it to Run or ends it.
		updateState(TransState.TransStateUnconn, 0);
		byte[] login;
		// Version 2 logs in with a single channel index; otherwise the packet carries the channel
		// group, stream mode and data type.
		if (mVersion == 2) {
			login = EyeProtocolPacker.createUserPassPacketOld(mDevice.getDeviceInfo(), mDevice.getUser(),
					mDevice.getPassword(), mIdent.getChanIndex(), m_sequence++);
		} else {
			login = EyeProtocolPacker.createUserPassPacket(mDevice.getDeviceInfo(), mDevice.getUser(),
					mDevice.getPassword(), mChannelGroup, mStreamMode, mDataType, m_sequence++);
		}
		send(login);
		// A daemon timer sends a keep-alive every 3000 ms, the first one 3000 ms after login,
		// until close cancels it.
		mAliveTimer = new Timer(true);
		mAliveTimer.schedule(new TimerTask() {
			public void run() {
				send(EyeProtocolPacker.KeepAliveRequestPack(m_sequence++));
			}
		}, 3000, 3000);
		new Thread("EyeSourceTransNet decode") {
			public void run() {
				decodeFrames();
			}
		}.start();

		EyeBuffer buffer = new EyeBuffer(BUFFER_SIZE);
		EyeSocketWrap wrap = new EyeSocketWrap(mParser, new EyeParseParam(), buffer, socket);
		// Reads up to 64 KiB at a time into one reused scratch array.
		byte[] tempBuf = wrap.getSocketBuffer(64 * 1024);
		while (!mClosed) {
			int len = socket.read(tempBuf, 0, tempBuf.length);
			// A result of 0 or -1 (end of stream, error, or the socket closed by close) ends the
			// loop.
			if (len <= 0) {
				break;
			}
			wrap.writeRawData(tempBuf, 0, len);
		}
		// The device closing the link is also how a played recording ends.
		fail(18);
	}

	/**
	 * Writes in order on the sender thread; a failed write ends the source.
	 */
	private void send(final byte[] data) {
		synchronized (mSender) {
			if (mClosed || mSocket == null || data == null) {
				return;
			}
			mSender.execute(new Runnable() {
				public void run() {
					// mSocket is set here, because send only queues a task after connectAndRead
					// has stored it.
					if (!mSocket.write(data, 0, data.length, true)) {
						fail(18);
					}
				}
			});
		}
	}

	private void decodeFrames() {
		H264Decoder decoder = new H264Decoder();
		byte[][] yuv = null;
		EyeFrameData frame;
		while ((frame = mQueue.take()) != null) {
			try {
				ByteBuffer data = ByteBuffer.wrap(frame.getFrameData());
				if (yuv == null) {
					if (!frame.isFrameI()) {
						continue;
					}
					// duplicate leaves the position of data untouched, so decodeFrame still reads
					// the whole frame.
					Size size = decoder.getCodecMeta(data.duplicate()).getSize();
					// The planes are rounded up to whole 16-pixel macroblocks, e.g. 1920x1080
					// becomes 1920x1088.
					yuv = Picture.create((size.getWidth() + 15) & ~15, (size.getHeight() + 15) & ~15, ColorSpace.YUV420J).getData();
				}
				// A frame that fails to decode is logged and skipped; the loop runs until the
				// closed queue makes take return null.
				Picture pic = decoder.decodeFrame(data, yuv);
				if (pic != null) {
					mBitmap = toBitmap(pic);
				}
			} catch (Exception e) {
				Log.e(TAG, "decode " + e);
			}
		}
	}

	private static Bitmap toBitmap(Picture pic) {
		Picture rgb = Picture.create(pic.getWidth(), pic.getHeight(), ColorSpace.RGB);
		ColorUtil.getTransform(pic.getColor(), ColorSpace.RGB).transform(pic, rgb);
		byte[] d = rgb.getPlaneData(0);
		int w = pic.getCroppedWidth();
		int h = pic.getCroppedHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// RGB is packed at 3 bytes per pixel with a row stride of the full padded width,
				// while only the cropped area is copied out.
				int i = (y * pic.getWidth() + x) * 3;
				// The samples are stored shifted down by 128, so adding 128 restores 0..255, e.g.
				// -128 becomes 0 and 127 becomes 255.
				pixels[y * w + x] = 0xff000000 | ((d[i] + 128) << 16) | ((d[i + 1] + 128) << 8) | (d[i + 2] + 128);
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Reads a little-endian signed 16-bit value, e.g. the bytes 0x01,0x00 give 1.
	 */
	private static short le16(byte[] b, int off) {
		return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
	}

	/* ---------- requests from EyeSourceMgr ---------- */

	public void chanSwitch(byte dstChanIndex) {
		mSwitchChan = dstChanIndex;
		byte src = mIdent.getChanIndex();
		send(mVersion == 2 ? EyeProtocolPacker.createChanSwitchPackOld(src, dstChanIndex, m_sequence++)
				: EyeProtocolPacker.createChanSwitchPack(src, dstChanIndex, m_sequence++));
	}

	public void chanGroupSwitch(byte[] srcChanIndex, byte[] dstChanIndex) {
		send(EyeProtocolPacker.createGroupChanSwitchPack(srcChanIndex, dstChanIndex, m_sequence++));
	}

	public void addChannelStream(byte[] addChannel, byte dataType) {
		send(EyeProtocolPacker.createAddChannelStreamPack(addChannel, dataType, m_sequence++));
	}

	public void stopChannelStream(byte videoChannel, byte audioChannel) {
		send(EyeProtocolPacker.createStopChannelStreamPack(videoChannel, audioChannel, m_sequence++));
	}

	/**
	 * action 0 locks, 1 unlocks.
	 */
	public void remoteLock(String password, int action, int delayTime) {
		send(EyeProtocolPacker.createLockPacket(password, mIdent.getChanIndex(), (byte) action, (byte) delayTime, m_sequence++));
	}

	/**
	 * Up and down carry the step as type 1, left and right as type 2.
	 */
	public void remoteControl(EyeRemoteCommand cmd) {
		// Aperture, focus, zoom and Stop keep type 0.
		int type = 0;
		if (cmd == EyeRemoteCommand.DirectUp || cmd == EyeRemoteCommand.DirectDown) {
			type = 1;
		} else if (cmd == EyeRemoteCommand.DirectLeft || cmd == EyeRemoteCommand.DirectRight) {
			type = 2;
		}
		// If connectAndRead has not yet looked up the device, an empty device info is sent.
		String devInfo = mDevice == null ? "" : mDevice.getDeviceInfo();
		send(mVersion == 2 ? EyeProtocolPacker.createPtzPackOld(cmd, devInfo, mIdent.getChanIndex(), type, m_sequence++)
				: EyeProtocolPacker.createPtzPack(cmd, devInfo, mIdent.getChanIndex(), type, m_sequence++));
	}

	public void sendControlCommand(IControlCommand command) {
		try {
			// execute builds the payload; an exception there sends nothing and is only logged.
			send(EyeProtocolPacker.createCommonProtocolPacket(command.getCommandType(), command.execute()));
		} catch (Exception e) {
			Log.e(TAG, "sendControlCommand " + e);
		}
	}

	public boolean getAudio() {
		return mAudio;
	}

	/**
	 * Returns the new state: false when there is no connection to ask.
	 */
	public boolean setAudio(boolean audio) {
		if (mSocket == null || mClosed) {
			return false;
		}
		mAudio = audio;
		mParser.setAudio(audio);
		// The request carries 0 to start audio and 1 to stop it.
		send(EyeProtocolPacker.AudioRequestReqPack(audio ? 0 : 1, m_sequence++));
		// Stopping releases the track at once; starting leaves it to OnAudioData, which creates
		// the track on the first audio packet.
		if (!audio) {
			stopAudioTrack();
		}
		return audio;
	}

	public boolean getTalk() {
		return mTalk;
	}

	/**
	 * The microphone is sent once the device accepts the talk (TalkResponse).
	 */
	public boolean setTalk(boolean talk) {
		if (mSocket == null || mClosed) {
			return false;
		}
		mTalk = talk;
		// Each talk request turns push-to-talk back on.
		mPushToTalk = true;
		send(EyeProtocolPacker.TalkRequestReqPack(0, mIdent.getChanIndex(), (byte) (talk ? 1 : 0), null,
				0, 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, m_sequence++));
		return talk;
	}

	/**
	 * While talking, the microphone is sent only while this is on.
	 */
	public boolean setPushToTalk(boolean pushToTalk) {
		mPushToTalk = pushToTalk;
		return mTalk && pushToTalk;
	}

	// The audio always plays on the speaker.
	public void setHF(boolean hf) {
	}

	public int getVideoFPS() {
		return mFps;
	}

	/**
	 * close true asks the device to stop sending video (audio only), false to send it again.
	 */
	public void requestOnlyVideoStream(boolean close) {
		TLV_V_SendVideoRequest request = new TLV_V_SendVideoRequest();
		request.bvideo = (byte) (close ? 0 : 1);
		try {
			send(EyeProtocolPacker.createCommonProtocolPacket(Command.TLV_T_SEND_VIDEO_REQ, request.serialize()));
		} catch (Exception e) {
			Log.e(TAG, "requestOnlyVideoStream " + e);
		}
	}

	public void writeDataToDevice(byte[] data) {
		send(data);
	}

	private void startMicrophone() {
		new Thread("EyeSourceTransNet talk") {
			public void run() {
				AudioRecord record = null;
				try {
					// The record buffer of SAMPLE_RATE * 2 bytes holds one second of 16-bit mono
					// at 8000 Hz.
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2);
					record.startRecording();
					// 640 bytes are 320 samples, i.e. 40 ms at 8000 Hz, sent as one packet.
					byte[] pcm = new byte[640];
					while (mTalk && !mClosed) {
						int len = record.read(pcm, 0, pcm.length);
						// With push-to-talk off the microphone is still read but its samples are
						// dropped, so reading keeps pace with recording.
						if (len > 0 && mPushToTalk) {
							// Each chunk is copied because pcm is refilled while the queued send
							// task may still be waiting to write it.
							byte[] data = new byte[len];
							System.arraycopy(pcm, 0, data, 0, len);
							send(EyeProtocolPacker.AudioInfoRequestPack(data, mIdent.getChanIndex(), m_sequence++));
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "microphone " + e);
				}
				if (record != null) {
					record.release();
				}
			}
		}.start();
	}

	/**
	 * Synchronized with OnAudioData, so the track is never released in the middle of a write.
	 */
	private synchronized void stopAudioTrack() {
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	/* ---------- parser callbacks, on the read thread ---------- */

	@Override
	public void ErronData() {
	}

	/**
	 * Devices from 5.0 on speak the new protocol (Version 1), older ones the old (Version 2).
	 */
	@Override
	public void OnVersionInfoResponse(byte[] data_Buf, int iReadBeforeIndex) {
		// The two 16-bit parts combine as first * 10 + second, e.g. 5 and 0 give 50, and 4 and 2
		// give 42.
		int version = le16(data_Buf, iReadBeforeIndex) * 10 + le16(data_Buf, iReadBeforeIndex + 2);
		Log.e(TAG, "device version " + version);
		// A mismatch closes the source; an unknown version (0) on a new device is only reported,
		// and the stream goes on.
		if (version < 50 && mVersion != 2) {
			updateState(TransState.ErrVersion, 23);
			close();
		} else if (version >= 50 && mVersion == 2) {
			updateState(TransState.ErrVersion, 24);
			close();
		} else if (version >= 50 && mVersion == 0) {
			updateState(TransState.ErrVersion, 25);
		}
	}

	/**
	 * The device's result codes: 1 success, 2 user or password, 5 too many users, 6 offline,
	 * 9 bad channel.
	 */
	@Override
	public void OnLoginResponse(short result) {
		switch (result) {
		case Command._RESPONSECODE_SUCC:
			updateState(TransState.TransStateRun, 0);
			// Playback of GlobalUtil.recorFile is requested only after login succeeds, starting
			// from its startTime.
			if (mIdent.isPlayRecord()) {
				RecordFile file = GlobalUtil.recorFile;
				try {
					send(EyeProtocolPacker.createPlayRecordReqPack(file.deviceId, file.fileName, file.startTime,
							file.channel, (byte) 0, (byte) 1, new byte[0], m_sequence++));
				} catch (Exception e) {
					fail(20);
				}
			}
			break;
		case Command._RESPONSECODE_USER_PWD_ERROR:
			fail(19);
			break;
		case Command._RESPONSECODE_MAX_USER_ERROR:
			fail(32);
			break;
		case Command._RESPONSECODE_DEVICE_OFFLINE:
			fail(33);
			break;
		case Command._RESPONSECODE_INVALID_CHANNLE:
			fail(34);
			break;
		default:
			fail(16);
			break;
		}
	}

	@Override
	public void OnDVSInforRequest(int channels, byte[] compIden, byte[] equipO, byte[] equipN, byte iPhoneType) {
		// The channel count is saved only when it has changed, so a device that stays the same
		// does not rewrite the store.
		if (mDevice.getChanTotal() != channels) {
			mDevice.setChanTotal((byte) channels);
			EyeDeviceManager.getInstance().saveStore(mDevice.getDeviceName());
		}
		notifyUpChannelNum(channels);
	}

	@Override
	public void OnUnLockResponse(boolean res) {
		OnLockResponse(res);
	}

	@Override
	public void OnChannelDataResponse(boolean success, byte currentChannel) {
		if (success) {
			// Changing the channel also changes which idents isSameIdent treats as this
			// transport's.
			mIdent.setChanIndex(mSwitchChan);
			updateState(TransState.ChangeChanenlSucc, 0);
		}
	}

	@Override
	public void OnVideoFrameInfo(int nVideoFrameSize, byte Channels) {
	}

	@Override
	public void OnVideoIFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		onFrame(data_Buf, iReadBeforeIndex, iFrameLen, true);
	}

	@Override
	public void OnVideoPFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		onFrame(data_Buf, iReadBeforeIndex, iFrameLen, false);
	}

	private void onFrame(byte[] buf, int offset, int len, boolean frameI) {
		// Copied so that the frame outlives the receive buffer, which writeRawData keeps
		// refilling.
		byte[] data = new byte[len];
		System.arraycopy(buf, offset, data, 0, len);
		EyeFrameData frame = new EyeFrameData(data, frameI);
		long now = System.currentTimeMillis();
		mFrameCount++;
		// Frames are counted over windows of at least 1000 ms; since mFpsTime starts at 0, the
		// first frame closes a window at once, so mFps reads 1 until the first full window ends.
		if (now - mFpsTime >= 1000) {
			mFps = mFrameCount;
			mFrameCount = 0;
			mFpsTime = now;
		}
		mQueue.push(frame);
		if (frameI && !mHasIFrame) {
			mHasIFrame = true;
			getFirstIFrame(frame);
		}
		notifyUpdateData(frame);
	}

	/**
	 * Device audio is 16-bit mono PCM at the stream's sample rate.
	 */
	@Override
	public synchronized void OnAudioData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		if (!mAudio) {
			return;
		}
		// The track is created lazily at the rate known at that time; its buffer of mSampleRate *
		// 2 bytes holds one second of 16-bit mono, e.g. 16000 bytes at 8000 Hz.
		if (mAudioTrack == null) {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, mSampleRate * 2, AudioTrack.MODE_STREAM);
			mAudioTrack.play();
		}
		mAudioTrack.write(data_Buf, iReadBeforeIndex, iFrameLen);
	}

	@Override
	public void OnStreamFormatInfo(EyeProtocolParser.StreamDataFormat format) {
		if (format.samplesPerSecond > 0) {
			// A zero or negative rate keeps the previous one.
			mSampleRate = format.samplesPerSecond;
		}
		notifyGetStreamInfo(format);
	}

	/**
	 * Reply {short result, short reserve}: 1 is success, otherwise the reason (23 busy).
	 */
	@Override
	public void TalkResponse(byte[] data_Buf, int iReadBeforeIndex) {
		short result = le16(data_Buf, iReadBeforeIndex);
		// Success starts the microphone only if talk is still wanted; a failure clears mTalk, so
		// setTalk must be called again.
		if (result == Command._RESPONSECODE_SUCC && mTalk) {
			startMicrophone();
		} else if (result != Command._RESPONSECODE_SUCC) {
			mTalk = false;
		}
		onTalkRespone(result == Command._RESPONSECODE_SUCC, result);
	}

	@Override
	public void onRecordPlay(boolean suc) {
		if (!suc) {
			fail(20);
		}
	}

	@Override
	public void AudioResponse(byte[] data_Buf, int iReadBeforeIndex) {
		short result = le16(data_Buf, iReadBeforeIndex);
		// A refused request turns audio off again, both here and in the parser.
		if (result != Command._RESPONSECODE_SUCC) {
			mAudio = false;
			mParser.setAudio(false);
		}
		onAudioRespone(result == Command._RESPONSECODE_SUCC, result);
	}

	@Override
	public void EndAudioResponse(byte[] data_Buf, int iReadBeforeIndex) {
	}

	@Override
	public void onPermissionDeny() {
		onPermissionDenied();
	}

	@Override
	public void onUnReconizeCmd(int owspType) {
		onUnRecognize(owspType);
	}

	/**
	 * TLV_T_RECORD_EOF marks the end of a played recording.
	 */
	@Override
	public void onOwspTypeResponse(int owspType, byte[] data) {
		if (owspType == Command.TLV_T_RECORD_EOF) {
			fail(17);
			return;
		}
		onTlvTypeData(owspType, data);
	}

	@Override
	public void ChannelVideoResponse(boolean suc) {
	}
}
