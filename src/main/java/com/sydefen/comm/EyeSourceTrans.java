/*
 * Base class for a channel data source. It holds the source's identity, transfer state, error code
 * and up to four per-channel bitmaps, and passes protocol events on to a callback. Most protected
 * notify methods pack an event into an Android Message: `what` is a TransCode constant and the
 * extra values go in `arg1` and `obj`. The Handler later unpacks that message and calls the
 * matching callback method with the current identity. The Handler is built with the no-argument
 * constructor, so it is bound to the looper of the thread that creates this object, and callbacks
 * run there rather than on the caller's thread. notifyUpdateData is the exception: it calls the
 * listener directly. The static factory builds only the network subclass, and only for a
 * SourceIdentNet identity.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.gooclinet.adapter.EyeFrameData;
import com.gooclinet.adapter.RGBBitmap;
import com.video.h264.EyeProtocolParser;

/**
 * 数据源
 */
public class EyeSourceTrans {
	private String TAG = "EyeSourceTrans";
	private SourceIdent mIdent = null;							//标识数据
	private TransState mState = null;
	private int mErrCode = 0;
	/**
	 * Indexed by channel number: setBitmap and getBitmap accept channels 0 to 3, and any other
	 * value, including a negative byte, throws ArrayIndexOutOfBoundsException.
	 */
	private Bitmap bitmapArr[] = new Bitmap[4];

	/**
	 * 传输通道状态
	 */
	public enum TransState
	{
		/**
		 * The constant order is the value passed between notifyUpdateState and handleMessage: the
		 * sender puts ordinal() in arg1 and the receiver maps it back with values()[arg1].
		 */
		TransStateErr, 		//错误状态，只能删除，不能其他操作
		TransStateWait, 	//等待连接状态，初始化状态和通道失败会进入此状态
		TransStateUnconn, 	//通道已经连接，未登录成功
		TransStateRun, 		//正在传输数据
		ChangeChanenlSucc,	//正在切换通道
		ErrVersion,  		//版本不支持
		ConnectAgain,  		//断开重连
	}

	/**
	 * 是否为网络数据源
	 */
	public boolean isNet()
	{
		// True only for the network subclass, which is also the only kind the factory below
		// creates.
		return this instanceof EyeSourceTransNet;
	}

	public void setBitmap(byte chl, Bitmap bitmap)
	{
		bitmapArr[chl] = bitmap;
	}

	public Bitmap getBitmap(byte chl)
	{
		return bitmapArr[chl];
	}

	/**
	 * 网络的回调给业务层
	 */
	public interface EyeSourceTransCallBack
	{
		/**
		 * 通道数据更新
		 */
		public void onUpdateData(SourceIdent ident, EyeFrameData frame);

		/**
		 * 通道状态更新
		 */
		public void onUpdateState(SourceIdent ident, TransState state, int errCode);

		/**
		 * 通道码率
		 */
		public void onGetStreamInfo(SourceIdent ident, EyeProtocolParser.StreamDataFormat streamInfo);

		/**
		 * 通道第一个I帧
		 */
		public void getFirstIFrame(SourceIdent ident, EyeFrameData frame);

		public void OnLockResponse(SourceIdent ident, boolean support);
		public void onTalkRespone(SourceIdent ident, boolean success,short errorCode);
		public void onAudioRespone(SourceIdent ident, boolean success, short errorCode);
		public void notifyUpChannelNum(SourceIdent ident, int num);
		public void onUnReconizeCmd(SourceIdent ident, int cmd);
		public void onPermissionDeny(SourceIdent ident);
		public void onTlvTypeData(SourceIdent ident, int tlvType, byte[] data);
	}

	private EyeSourceTransCallBack mListener = null;
	/**
	 * Each case must unpack arg1 and obj exactly as the matching sender packed them, so a sender
	 * and its case have to change together.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			// The identity is read when the message is delivered, not when it was posted.
			SourceIdent ident = getIdent();
			switch(msg.what)
			{
			case TransCode.UpdataData:
				mListener.onUpdateData(ident, (EyeFrameData) msg.obj);
				break;
			case TransCode.UpdateState:
				// arg1 carries the state ordinal and obj the boxed error code, both captured in
				// notifyUpdateState.
				mListener.onUpdateState(ident, TransState.values()[msg.arg1], (Integer) msg.obj);
				break;
			case TransCode.GetStreamInfo:
				mListener.onGetStreamInfo(ident, (EyeProtocolParser.StreamDataFormat) msg.obj);
				break;
			case TransCode.FirstIFrame:
				mListener.getFirstIFrame(ident, (EyeFrameData) msg.obj);
				break;
			case TransCode.TalkRespone:
				// errorCode travelled in arg1 as an int and is narrowed back to short here; obj
				// carries the boxed Boolean result.
				mListener.onTalkRespone(ident,(Boolean)msg.obj,(short)msg.arg1);
				break;
			case TransCode.onAudioRespone:
				mListener.onAudioRespone(ident,(Boolean)msg.obj,(short)msg.arg1);
				break;
			case TransCode.OnLockResponse:
				mListener.OnLockResponse(ident, (Boolean) msg.obj);
				break;
			case TransCode.notifyUpChannelNum:
				mListener.notifyUpChannelNum(ident,(Integer) msg.obj);
				break;
			case TransCode.onUnRecognizeCmd:
				mListener.onUnReconizeCmd(ident, (Integer) msg.obj);
				break;
			case TransCode.onPermissionDeny:
				mListener.onPermissionDeny(ident);
				break;
			case TransCode.onTlvType:
				// arg1 carries the TLV type and obj the raw payload, both set in onTlvTypeData.
				mListener.onTlvTypeData(ident, msg.arg1, (byte[])msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 消息类型
	 */
	public class TransCode
	{
		/**
		 * Values used as Message.what; they must stay distinct because handleMessage switches on
		 * them.
		 */
		public static final int UpdataData			= 1;
		public static final int UpdateState			= 2;
		public static final int GetStreamInfo		= 3;
		public static final int FirstIFrame			= 4;
		public static final int TalkRespone			= 5;
		public static final int OnLockResponse  	= 6;
		public static final int notifyUpChannelNum 	= 7;
		public static final int onAudioRespone		= 8;
		public static final int onUnRecognizeCmd	= 9;
		public static final int onPermissionDeny	= 10;
		public static final int onTlvType			= 11;
	}

	/**
	 * Every source starts in TransStateWait with error code 0.
	 */
	protected EyeSourceTrans(SourceIdent ident, EyeSourceTransCallBack listener)
	{
		mIdent = ident;
		mListener = listener;
		mState = TransState.TransStateWait;
		mErrCode = 0;
	}

	/**
	 * 获取通道标识
	 */
	public SourceIdent getIdent() {
		return mIdent;
	}

	/**
	 * 获取通道图片
	 */
	public Bitmap getBitmap() {
		// In this base class the image accessors report no data (null or 0), and request and close
		// do nothing; only a subclass that overrides them changes that.
		return null;
	}
	public byte[] getYUVData(){
		return null;
	}

	public RGBBitmap getRGBBitmap() {
		return null;
	}

	/**
	 * 获取通道图片id
	 */
	public int getBitmapId() {
		return 0;
	}

	public void request() { }

	public void close() { }

	/**
	 * 获取通道状态
	 */
	public TransState getState() {
		return mState;
	}

	/**
	 * Only stores the value; the listener hears of the change only when notifyUpdateState is
	 * called afterwards.
	 */
	public void setState(TransState state)
	{
		mState = state;
	}

	/**
	 * 获取通道错误码
	 */
	public int getErrCode() {
		return mErrCode;
	}

	/**
	 * Set this before notifyUpdateState, which reads the error code when it builds the message.
	 */
	public void setErrCode(int errCode) {
		this.mErrCode = errCode;
	}

	protected EyeSourceTransCallBack getListener() {
		return this.mListener;
	}

	protected void notifyUpdateData(EyeFrameData data)
	{
		// Unlike the other notify methods, this calls the listener synchronously on the current
		// thread and skips the Handler.
		if(mListener != null)
		{
			SourceIdent ident = getIdent();
			mListener.onUpdateData(ident, data);
		}
	}

	protected void notifyUpdateState (){
		if(mListener != null)
		{
			int errCode = getErrCode();
			// The state ordinal goes in arg1 and the error code is boxed into obj; arg2 is unused.
			// Both are captured now, so a later setState does not change a message already queued.
			Message message = handler.obtainMessage(TransCode.UpdateState, mState.ordinal(), 0, errCode);
			handler.sendMessage(message);
		}
	}

	protected void notifyGetStreamInfo (EyeProtocolParser.StreamDataFormat streamInfo){
		if(mListener != null)
		{
			Message message = handler.obtainMessage(TransCode.GetStreamInfo, streamInfo);
			handler.sendMessage(message);
		}
	}

	protected void getFirstIFrame(EyeFrameData frame){
		if(mListener != null)
		{
			Message message = handler.obtainMessage(TransCode.FirstIFrame, frame);
			handler.sendMessage(message);
		}
	}


	protected void onTalkRespone(boolean result,short errorCode){
		if(mListener != null)
		{
			// errorCode is widened to int to fit arg1, and the boolean result is boxed into obj.
			Message message = handler.obtainMessage(TransCode.TalkRespone, errorCode,0,result);
			handler.sendMessage(message);
		}
	}
	protected void onAudioRespone(boolean result,short errorCode){
		if(mListener != null)
		{
			Message message = handler.obtainMessage(TransCode.onAudioRespone, errorCode,0,result);
			handler.sendMessage(message);
		}
	}

	protected void OnLockResponse(boolean support){
		if(mListener != null)
		{
			Message message = handler.obtainMessage(TransCode.OnLockResponse, support);
			handler.sendMessage(message);
		}
	}

	protected void notifyUpChannelNum(int num){
		if(mListener != null)
		{
			Message message = handler.obtainMessage(TransCode.notifyUpChannelNum, num);
			handler.sendMessage(message);
		}
	}

	protected void onUnRecognize(int cmd)
	{
		Message message = handler.obtainMessage(TransCode.onUnRecognizeCmd, cmd);
		handler.sendMessage(message);
	}

	protected void onPermissionDenied()
	{
		Message message = handler.obtainMessage(TransCode.onPermissionDeny);
		handler.sendMessage(message);
	}

	protected void onTlvTypeData(int type, byte[] data)
	{
		// obtainMessage(what) leaves arg1 and obj unset, so they are assigned here.
		Message message = handler.obtainMessage(TransCode.onTlvType);
		message.arg1 = type;
		message.obj = data;
		handler.sendMessage(message);
	}

	/**
	 * Returns a network source only when ident is a SourceIdentNet. For any other identity, or if
	 * the constructor throws, the result is null, so callers must check it.
	 */
	public static EyeSourceTrans createSourceTrans(SourceIdent ident, EyeSourceTransCallBack listener, int streamMode, int dataType,int Version,byte[] channelGroup){
		EyeSourceTrans target = null;
		try
		{
			if (ident instanceof SourceIdentNet)
			{
				target = new EyeSourceTransNet((SourceIdentNet) ident, listener, streamMode, dataType,Version,channelGroup);
			}
		}
		catch (Exception e)
		{

		}
		return target;
	}

}
