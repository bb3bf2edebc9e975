/*
 * Shows a live or recorded network video stream as a scaled, zoomable bitmap, with a one-line
 * caption, a REC label and blinking audio and talk badges laid over it, and can save the incoming
 * H.264 frames to an MP4 file. requestSource registers this view with the EyeSourceMgr singleton
 * for the stream named by mIdent. After that, the manager calls back into it: onUpdateData pulls
 * the latest bitmap and feeds the recorder, onUpdateState drives the caption text and the
 * reconnect and version-switch logic, and getFirstIFrame refills the reconnect budget. Callbacks
 * that may run off the UI thread reach the views through textHandler and talkFailhandler or
 * through postInvalidate. Control, snapshot and channel methods do nothing until mRunning is true,
 * so requestSource must come first.
 */
package com.video.h264;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.EyeFrameData;
import com.gooclinet.adapter.SoftSettingDB;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceMgr;
import com.sydefen.comm.EyeSourceTrans;
import com.sydefen.comm.IControlCommand;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.SourceIdentNet;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.mp4.H264HeaderParser;
import common.mp4.Mp4Writer;
import common.util.Log;
import common.util.ToastUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class EyeVideoView extends ViewGroup implements EyeSourceMgr.EyeSourceCallBack
{
	private static final String TAG = EyeVideoView.class.getSimpleName();
	/**
	 * One-based channel numbers sent to the source manager; requestSource fills it from the
	 * ident's channel index when null.
	 */
	private byte[] channelGroup;
	/**
	 * Protocol version handed to the manager and stamped on the ident; onUpdateState flips it
	 * between 1 and 2 on errors 23, 24 and 25, and the add and stop channel-stream requests only
	 * go out while it is 1.
	 */
	private int Version = 1;
	/**
	 * Reconnect budget for onUpdateState. Before any I-frame it is 0, so the first reconnectable
	 * error gives 0 - 1 = -1, which fails the >= 0 test, and no reconnect is made.
	 */
	private int MaxConnRetry = 0;
	private int dataType;
	private int streamMode;
	private boolean allPlay;
	private EyeVideoCallBack listener;
	private boolean isPush;
	/**
	 * Digital zoom level from 0 to 50, stepped by changeImage(cmd); 0 means no zoom, and onDraw
	 * grows the target rectangle by its square on every side.
	 */
	private int BitmapMagn;
	/**
	 * Path of the MP4 being written; saveVideoEnd uses it to free the matching entry in
	 * GlobalUtil.luxiangFile.
	 */
	private String recordFilePath ="";
	private Bitmap mBitmap = null;
	private int group = 0;
	/**
	 * Hold the state returned by the manager from setAudio and setTalk, and are cleared again by
	 * the failure responses.
	 */
	private boolean isAudio,isTalk;
	//录像标记
	private TextView RecodingText;
	//设置音频和对讲时间控制标志
	private Timer TalkTimer,AudioTimer;
	private Animation TalkframeAnimation,AudioframeAnimation;
    //音频和对讲徽标
	private ImageView audioView,talkView;
	/**
	 * Builds the caption, REC label and two badges as children, all hidden except the caption.
	 * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and onDraw is
	 * where the frame is painted.
	 */
	public EyeVideoView(Context context,int index)
	{
		super(context);
		mContext = context;
		mNoteTextView = new TextView(context);
		// 只显示一行
		mNoteTextView.setSingleLine(true);
		RecodingText=new TextView(context);
		//初始化音频和对讲徽标
		audioView=new ImageView(context);
		talkView=new ImageView(context);
		audioView.setImageResource(R.drawable.moveableview_sound);
		talkView.setImageResource(R.drawable.moveableview_speaker);
		addView(mNoteTextView);
		addView(RecodingText);
        addView(audioView);
        addView(talkView);
		RecodingText.setText("●REC");
		RecodingText.setTextColor(0xffff0000);
		RecodingText.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		talkView.setVisibility(View.GONE);
		this.setWillNotDraw(false);
		mIndex = index;
	}
	
	/**
	 * Same setup as the indexed constructor for inflation from layout XML, with the index fixed at
	 * 0.
	 */
	public EyeVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mNoteTextView = new TextView(context);
		// 只显示一行
		mNoteTextView.setSingleLine(true);
		RecodingText=new TextView(context);
		//初始化音频和对讲徽标
		audioView=new ImageView(context);
		talkView=new ImageView(context);
		audioView.setImageResource(R.drawable.moveableview_sound);
		talkView.setImageResource(R.drawable.moveableview_speaker);
		addView(mNoteTextView);
		addView(RecodingText);
        addView(audioView);
        addView(talkView);
		RecodingText.setText("●REC");
		RecodingText.setTextColor(0xffff0000);
		RecodingText.setVisibility(View.GONE);
		
		audioView.setVisibility(View.GONE);
		talkView.setVisibility(View.GONE);
		
		this.setWillNotDraw(false);
		mIndex = 0;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	private boolean isOriginal; //true 原始比例 false 拉伸
	public void setVideoStyle(boolean original)
	{
		isOriginal = original;
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}

	public int getIndex()
	{
		return mIndex;
	}

	private int mIndex;

	/**
	 * Left empty because the children are placed in onSizeChanged, so they move only when the
	 * view's size changes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	}

	private Context mContext;

	/**
	 * Places the overlays by hand. For a 320x240 view with a 20-pixel line height, the caption
	 * gets (2, 216, 320, 240), REC gets the right strip from x 260, and the badges take 30x30
	 * squares at the top left.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
			final int noteHeight = mNoteTextView.getLineHeight();
			mNoteTextView.layout(2, h - noteHeight - 4, w, h);
			RecodingText.layout(w-noteHeight*3,1, w, h);
			audioView.layout(2, 2, 32, 32);
			talkView.layout(32, 2, 62, 32);
	}

	@Override
	protected void finalize()
	{
		Log.e("","finalize");
	}

	/**
	 * Shows a string resource in the caption, or clears it when resId is below 0 (textHandler
	 * sends -1 for that). removeCallbacks cancels any pending title restore from setTextForMoment,
	 * so that restore cannot overwrite this message later.
	 */
	private void setText(int resId)
	{
		if (mNoteTextView != null)
		{
			if (!isRunning())
			{
				mNoteTextView.setText("");
			}
			removeCallbacks(mShowTextRunRoutine);
			if (resId < 0)
				mNoteTextView.setText("");
			else
				mNoteTextView.setText(resId);
		}
	}

	private TextView mNoteTextView = null;
	/**
	 * Puts the title back after a temporary message posted by setTextForMoment.
	 */
	private Runnable mShowTextRunRoutine = new Runnable()
	{
		public void run()
		{
			setTextRun(false);
		}
	};
	public void setGroup(int mGroup){
		group = mGroup;
	}
	
	public int getGroup(){
		return group;
	}
	public String getTextString(){
		return mNoteTextView.getText().toString();
	}
	/**
	 * Builds the caption "recordName-CHn" for a running network source. Without updata it only
	 * does so once a frame has arrived. When recordName is null the text is empty, and because an
	 * empty string measures 0 no truncation happens.
	 */
	public void setTextRun(boolean updata)
	{
		if (mNoteTextView != null)
		{
			if (isRunning())
			{
				if (updata || mBitmap != null)
				{
						boolean isNet = mIdent.isNet();
						if (isNet)
						{
							SourceIdentNet ident = (SourceIdentNet) mIdent;
							String recordName = ident.getRecordName();
							String text = "";
							String ch = "-" + getCH();
							String endText = "..."+ch;
							if (recordName != null)
							{
								text = recordName + ch;
							}
							TextPaint paint = mNoteTextView.getPaint();
							float textLength = paint.measureText(text);
							float viewLength = getWidth();
							float text2Length = paint.measureText(endText);
							// 名称过长时截断，末尾加省略号和通道号
							if (textLength-20 > viewLength)
							{
								char[] names = recordName.toCharArray();
								String atitle = "";
								int i = 0;
								// Adds name characters while the text so far, plus 20 pixels of
								// slack, still fits beside the "...-CHn" tail. Example: in a
								// 200-pixel view with a 40-pixel tail, characters are added until
								// atitle reaches about 140 pixels.
								while (paint.measureText(atitle)+20 < viewLength - text2Length&& i < names.length)
								{
									atitle += names[i];
									i++;
								}
								text = atitle + endText;
							}
							mNoteTextView.setText(text);
						}
				}
			}
		}
	}

	/**
	 * Shows a message, then restores the title after millis. If postDelayed returns false, the
	 * restore runs at once so the message does not stay.
	 */
	private void setTextForMoment(int resId, long millis)
	{
		if (mNoteTextView != null)
		{
			setText(resId);
			boolean result = postDelayed(mShowTextRunRoutine, millis);
			if (!result)
			{
				mShowTextRunRoutine.run();
			}
		}
	}

	/**
	 * Maps a PTZ command to the caption resource shown while it runs; Stop and any other command
	 * not listed give -1, which clears the caption.
	 */
	private int getRemoteControlText(EyeRemoteCommand cmd)
	{
		int resId = -1;
		switch (cmd)
		{
		case DirectLeft:
			resId = R.string.IDS_Left;
			break;

		case DirectRight:
			resId = R.string.IDS_Right;
			break;

		case DirectUp:
			resId = R.string.IDS_Up;
			break;

		case DirectDown:
			resId = R.string.IDS_Down;
			break;

		case ApertureInc:
			resId = R.string.IDS_OpticalIn;
			break;

		case ApertureDec:
			resId = R.string.IDS_OpticalOut;
			break;

		case FocusInc:
			resId = R.string.IDS_FocusOut;
			break;

		case FocusDec:
			resId = R.string.IDS_FocusIn;
			break;

		case ZoomIn:
			resId = R.string.IDS_ZoomOut;
			break;

		case ZoomOut:
			resId = R.string.IDS_ZoomIn;
			break;

		default:
			break;
		}
		return resId;
	}

	public SourceIdent mIdent = null;
	/**
	 * Ident snapshot taken when onUpdateState switches Version; rePlay rebuilds its request from
	 * this copy, so rePlay needs one of those switches to have run first.
	 */
	public SourceIdent mIdentCopy = null;

	public void setIndet(SourceIdent m_Ident)
	{
		mIdent = m_Ident;
	}

	public SourceIdent getIndet()
	{
		return mIdent;
	}

	/**
	 * Gates drawing, caption updates and every control command; requestSource sets it and
	 * stopSource clears it.
	 */
	public boolean mRunning = false;

	public boolean isRunning()
	{
		return mRunning;
	}

	public void setRunning(boolean val)
	{
		mRunning = val;
	}

	/**
	 * 重新链接服务器
	 */
	public void rePlay(){
		SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy,this.getChannelId());
		Ident.setVersion(Version);
		requestSource(Ident, streamMode, dataType, true, channelGroup , Version, allPlay , listener,isPush);
		if(isAudio){
			setAudio(isAudio);
		}
		if(isTalk){
			setTalk(isTalk);
		}
	}
	/**
	 * 设置MaxConnRetry，重连次数
	 * @param mMaxConnect
	 */
	public void setMaxConnectNum(int mMaxConnect){
		MaxConnRetry = mMaxConnect;
	}
	/**
	 * Starts a stream with mixed data, a channel group derived from the ident, the ident's own
	 * version and allPlay off.
	 */
	public void playRequestSource(SourceIdent ident,int streamMode,EyeVideoCallBack listener,boolean mIsPush){
		requestSource(ident, streamMode, OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, ident.getVersion(),false , listener,mIsPush);
	}
	
	/**
	 * Registers this view for a stream, in this order: leave on a null ident, no network, unknown
	 * device or a repeat request for the ident already running; drop the old frame if the ident
	 * changes; stop the current source; then register and show the connecting state. The settings
	 * fields are stored before the device check, so they stay updated even when that check ends
	 * the request.
	 */
	public void requestSource(SourceIdent m_Ident, int streamMode, int dataType, boolean startRun,
			byte[] mchannelGroup, int version, boolean mAllPlay, EyeVideoCallBack tlistener,boolean mIsPush)
	{
		if (m_Ident == null)
		{
			Log.e("requestSource", "false1");
			return;
		}
		if(SoftSettingDB.getCurrentNetType()==-1){	
			if(textHandler != null){
				textHandler.sendEmptyMessage(R.string.IDS_InternetOff);
			}
			return ;
		}
		isPush = mIsPush;
		listener = tlistener;
		this.streamMode = streamMode;
		this.dataType = dataType;
		channelGroup = mchannelGroup;
		if(channelGroup == null){
			// Defaults the group to the single one-based channel; chanIndex 2 gives {3}.
			channelGroup = new byte[]{(byte)(m_Ident.getChanIndex()+1)};
			m_Ident.setChannelGroupIndex(channelGroup);
		}
		this.Version = version;
		this.allPlay = mAllPlay;
		EyeDeviceManager eyeDeviceManager = EyeDeviceManager.getInstance();
		EyeDeviceInfo info = eyeDeviceManager.getDeviceInfo(m_Ident.getRecordName());
		if(info==null)return ;
		// A running view asked for the same ident again keeps its current connection.
		if (isRunning() && mIdent != null && mIdent.equals(m_Ident))
		{
			Log.e("requestSource", "false2");
			return;
		}
		if( mIdent != null && m_Ident != null && !mIdent.equals(m_Ident)){
			mBitmap = null;
			postInvalidate();
		}
		Log.e("requestSource", "true");
		// stopSource(false) tells the listener onReConnect rather than onStopSource. It ends any
		// recording, talk and audio, and removes the old registration before the new one is made.
		stopSource(false);
		setRunning(startRun);
		mIdent = m_Ident;
		((SourceIdentNet)mIdent).setVersion(Version);
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		srcMgr.requestSource(mIdent, this, streamMode,dataType, this.Version,channelGroup);
		// Shows "connecting" through the same path the manager uses, but only while no frame is
		// held.
		onUpdateState(EyeSourceTrans.TransState.TransStateUnconn,0);
	}
	
	/**
	 * Points the manager's callback for the current ident at another handler; it does nothing
	 * before a source is set.
	 */
	public void SetEyeSourceCallBack(EyeSourceMgr.EyeSourceCallBack eyeVideoTask){
		if(mIdent != null){
			EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
			srcMgr.SetEyeSourceCallBack(mIdent, eyeVideoTask, this);
		}
			
	}

	public EyeSourceMgr.EyeSourceCallBack getEyeSourceCallBack(){
		return this;
	}
	/** 停止请求数据 */
	public void stopSource(boolean canclePlay)
	{
		if (canclePlay)
		{
			if (listener != null)
			{
				listener.onStopSource(mIdent);
			}
			mBitmap = null;
			postInvalidate();
		}else{
			if (listener != null)
			{
				listener.onReConnect(mIdent);
			}
		}
		cleanImage();
		setRunning(false);
		if (isSavingVideo())
			saveVideoEnd();
		if (getTalk()){
			setTalk(false);
		}
		if (getAudio()){
			setAudio(false);
		}

		if (mIdent != null)
		{
			textHandler.sendEmptyMessage(-1);
			EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
			srcMgr.removeSource(mIdent, this);
				if (streamMode == OWSP_StreamType.OWSP_STREAM_VOD && mStreamFrameRate != 0){
				}else{
					mRunning = false;
					Log.e("eyeVideoView", "stop Socket");
				}
		}
	}

	/** 重新链接服务器 */
	public void restartSource()
	{
		restartSourceImpl(getChannelId());
	}


	/**
	 * Builds a fresh ident for chanIndex and re-requests it with the saved stream mode and data
	 * type. requestSource then sets the ident's version to the Version argument.
	 */
	private void restartSourceImpl(byte chanIndex)
	{
		if (mIdent != null)
		{
			SourceIdentNet ident = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, chanIndex);
			ident.setVersion(2);
			int streamMode = this.streamMode;
			int dataType = this.dataType;
			stopSource(false);
			requestSource(ident, streamMode, dataType, true, channelGroup, Version, allPlay, listener, isPush);
		}
	}

	/**
	 * 切换通道
	 * 
	 * @param chanIndex
	 *            切换到的通道
	 * @param inGroup
	 *            是否在当前4通道组内切换
	 */
	public void requestChanSwitch(byte chanIndex, boolean inGroup, int streamMode, int dataType)
	{
		if (isRunning())
		{
			boolean isNet = mIdent.isNet();
			if (isNet)
			{
				SourceIdentNet ident = (SourceIdentNet) mIdent;
				byte curChanIndex = ident.getChanIndex();
				byte dstChanIndex = chanIndex;
				if (inGroup)
				{
					// Keeps the current block of four and takes the position within it from
					// chanIndex: current 5 and chanIndex 2 give 4 + 2 = 6.
					dstChanIndex = (byte) ((byte) (curChanIndex / 4) * 4);
					dstChanIndex = (byte) ((byte) (chanIndex % 4) + dstChanIndex);
				}
				if (dstChanIndex == curChanIndex)
					return;
				EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
				SourceIdentNet newIdent = SourceIdent.createSourceIdent(ident, dstChanIndex);
				boolean dstExist = srcMgr.searchSource(newIdent);
				boolean canSwitch = srcMgr.canChanSwitch(ident, this);
				setText(R.string.IDS_ChangeChannel);
				if (dstExist || !canSwitch)
				{
					stopSource(false);
					requestSource(newIdent, streamMode, dataType, true, channelGroup, Version, allPlay, listener,
							isPush);
				}
				else
				{
					srcMgr.requestChanSwitch(ident, this, dstChanIndex);
				}
			}
		}
	}
	
	/**
	 * Asks the manager to swap channel groups on a running network stream.
	 */
	public void requestChanGroupSwitch(byte[] srcchanIndex,byte[] dstchanIndex){
		if (isRunning())
		{
			boolean isNet = mIdent.isNet();
			if (isNet)
			{
				SourceIdentNet ident = (SourceIdentNet) mIdent;
				// This compares array references, so two distinct arrays with equal contents still
				// go through.
				if (srcchanIndex == dstchanIndex)
					return;
				EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
				setText(R.string.IDS_ChangeChannel);
				srcMgr.requestChanGroupSwitch(ident, this, srcchanIndex,dstchanIndex);
			}
		}
	}
	/**
	 * 添加通道
	 */
	public void requestAddChannelStream(byte[] addChannel,byte dataType){
		if (isRunning())
		{
			boolean isNet = mIdent.isNet();
			if (isNet && (this.Version == 1))
			{
				SourceIdentNet ident = (SourceIdentNet) mIdent;
				EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
				srcMgr.requestAddChannelStream(ident, this, addChannel,dataType);
			}
		}
	}

	/**
	 * 停止通道的视频和音频流
	 */
	public void requestStopChannelStream(byte videoChannel,byte audioChannel){
		if (isRunning())
		{
			boolean isNet = mIdent.isNet();
			if (isNet && (this.Version == 1))
			{
				SourceIdentNet ident = (SourceIdentNet) mIdent;
				EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
				srcMgr.requestStopChannelStream(ident, this, videoChannel,audioChannel);
			}
		}
	}


	/**
	 * 设置当前组合通道
	 */
	public void setChannelGroup(byte[] mchannelGroup)
	{
		channelGroup = mchannelGroup;
		mIdent.setChannelGroupIndex(channelGroup);
	}
	
	/** 获取当前通道声音状态的开关 */
	public boolean getAudio()
	{
		return isAudio;
	}

	/** 设置通道是否播放声音 */
	public boolean setAudio(boolean audio)
	{
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		isAudio = srcMgr.setAudio(mIdent, this, audio);
		if(isAudio==false){
			beginReqAudio(0);
			audioView.setVisibility( View.GONE);
		}else{
			beginReqAudio(10000);
		}
		return isAudio;
	}
	/** 获取当前语音对讲状态的开关 */
	public boolean getTalk()
	{
		return isTalk;
	}

	/** 设置通道是否语音对讲 */
	public boolean setTalk(boolean talk)
	{
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		isTalk = srcMgr.setTalk(mIdent, this, talk);
		if(isTalk==false){
			beginReqTalk(0);
			talkView.setVisibility(View.GONE);
		}else{
			beginReqTalk(10000);
		}
		
		return isTalk;
	}

	/**
	 * Channel index of a network ident, or 0 when no ident is set or it is not a network source.
	 */
	private byte getChannelId()
	{
		byte channel = 0;
		if (mIdent != null)
		{
			if (mIdent.isNet())
			{
				SourceIdentNet ident = (SourceIdentNet) mIdent;
				channel = ident.getChanIndex();
			}
		}
		return channel;
	}

	public int getVideoFPS()
	{
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		return srcMgr.getVideoFPS(mIdent, this);
	}

	/**
	 * Resets zoom and pan, so the next draw shows the whole frame.
	 */
	public void cleanImage()
	{
		BitmapMagn = 0;
		xChange = 0;
		yChange = 0;
	}

	/**
	 * ZoomIn and ZoomOut step the digital zoom between 0 and 50; at either limit the pan is reset
	 * and no redraw happens. Any other command is sent to the device as PTZ only while unzoomed;
	 * while zoomed it just triggers a redraw.
	 */
	public void changeImage(EyeRemoteCommand cmd)
	{
		if (isRunning())
		{
			if ((cmd == EyeRemoteCommand.ZoomIn))
			{
				if (BitmapMagn == 50)
				{
					xChange = 0;
					yChange = 0;
					return;
				}
				else
				{
					BitmapMagn = BitmapMagn + 1;
				}
			}
			else if ((cmd == EyeRemoteCommand.ZoomOut))
			{
				if (BitmapMagn == 0)
				{
					xChange = 0;
					yChange = 0;
					return;

				}
				else
				{
					BitmapMagn = BitmapMagn - 1;
				}
			}
			else
			{
				if (BitmapMagn == 0)
				{
					remoteControlStart(cmd);
					return;
				}
			}
			postInvalidate();
		}
	}

	private float xChange;
	private float yChange;

	/**
	 * Pan deltas add up only while zoomed; onDraw clamps them to the enlarged margin.
	 */
	public void changeImage(float xChange, float yChange)
	{
		if (BitmapMagn != 0)
		{
			this.xChange += xChange;
			this.yChange += yChange;
			postInvalidate();
		}
	}

	/**
	 * Last PTZ command sent; remoteControlStart ignores a repeat of it, so holding one direction
	 * sends it once.
	 */
	private EyeRemoteCommand PTZCommand;

	/**
	 * Sends a lock or unlock using the device's configured lock delay; the device info for the
	 * ident's record name must exist.
	 */
	public void remoteLock(String password, int action)
	{
		if (isRunning())
		{
			EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
			EyeDeviceInfo device = deviceMgr.getDeviceInfo(getIndet().getRecordName());
			int delayTime = device.getLockDelayTime();
			if (GlobalUtil.DEBUG)
			{
				Log.e(TAG, "delay Time = " + delayTime);
			}
			EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
			srcMgr.remoteLock(mIdent, this, password, action, delayTime);
		}
	}

	/**
	 * A Stop command is routed to remoteControlStop; any other new command is sent, marks a PTZ
	 * run as started and shows its caption.
	 */
	public void remoteControlStart(EyeRemoteCommand cmd)
	{
		if (isRunning())
		{
			if (cmd == EyeRemoteCommand.Stop)
			{
				remoteControlStop();
			}
			else
			{
				if (PTZCommand != cmd)
				{
					PTZCommand = cmd;
					this.mRemoteStart = true;
					EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
					srcMgr.remoteControl(mIdent, this, cmd);
					int resId = getRemoteControlText(cmd);
					textHandler.sendEmptyMessage(resId);
				}
			}
		}
	}
	
	public void sendProtocolToDevice(IControlCommand command){
		if (isRunning()){
			EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
			srcMgr.writeCommandToDevice(mIdent, this,command);
		}
	}

	/**
	 * Set when a PTZ command is sent, so stop only goes out after a start.
	 */
	public boolean mRemoteStart = false;

	/**
	 * Sends Stop only after a start and when Stop was not the last command, then puts the title
	 * back.
	 */
	public void remoteControlStop()
	{
		if (isRunning())
		{
			if (mRemoteStart)
			{
				mRemoteStart = false;
				if (PTZCommand != EyeRemoteCommand.Stop)
				{
					PTZCommand = EyeRemoteCommand.Stop;
					EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
					srcMgr.remoteControl(mIdent, this, EyeRemoteCommand.Stop);
					setTextRun(false);
				}
			}
		}
	}

	/**
	 * Same stop sequence as remoteControlStop, for touch-driven control.
	 */
	public void touchControlStop()
	{
		if (isRunning())
		{
			if (mRemoteStart)
			{
				mRemoteStart = false;
				if (PTZCommand != EyeRemoteCommand.Stop)
				{
					PTZCommand = EyeRemoteCommand.Stop;
					EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
					srcMgr.remoteControl(mIdent, this, EyeRemoteCommand.Stop);
					setTextRun(false);
				}
			}
		}
	}

	/**
	 * Saves the current frame when the view is running, external storage is mounted and a frame is
	 * present, names it by the one-based channel, and shows the file message for 3 seconds;
	 * returns whether it saved.
	 */
	public boolean saveImage()
	{
		boolean Photo=false;
		if (isRunning())
		{
			boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (isMounted )
			{
				if(this.mBitmap != null){
					FileManager.savePhoto(mBitmap, mIdent.getRecordName(), mIdent.getChanIndex() + 1);
					setTextForMoment(R.string.IDS_FILE, 3000);
					Photo=true;
				}
			}
		}
		return Photo;
	}

	/**
	 * One-based channel label; index 0 gives "CH1".
	 */
	private String getCH()
	{
		int channel = 0;
		boolean isNet = mIdent.isNet();
		if (isNet)
		{
			SourceIdentNet ident = (SourceIdentNet) mIdent;
			channel = ident.getChanIndex();
		}
		return "CH" + (channel + 1);
	}

	/**
	 * Pulls the latest decoded bitmap from the manager's transport for this view, or clears it
	 * when none exists. It is called from onUpdateData, so it redraws with postInvalidate.
	 */
	private void setBitmap()
	{
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		EyeSourceTrans trans = srcMgr.searchSource(mIdent, this);
		if (trans == null)
		{
			mBitmap = null;
		}
		else
		{
			mBitmap = trans.getBitmap();
			postInvalidate();
		}
	}

	private void setBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
		postInvalidate();
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

	/**
	 * Draws only while running with a frame. Stretch mode with no zoom fills the view minus a
	 * 1-pixel border. Keep-ratio mode fits the frame inside the view. Any zoom enlarges the target
	 * rectangle and draws a bitmap-sized source window shifted by the pan.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mRunning && mBitmap != null)
		{
			int viewW = getWidth();
			int viewH = getHeight();
			if (isOriginal || BitmapMagn != 0)
			{
				int bitmapW = mBitmap.getWidth();
				int bitmapH = mBitmap.getHeight();
				float scaleW = (float) viewW / bitmapW;
				float scaleH = (float) viewH / bitmapH;
				// Takes the smaller scale so the whole frame fits: a 640x480 frame in a 320x240
				// view gives 0.5, a 318x240 target, and targetX = 1.
				float scale = scaleW < scaleH ? scaleW : scaleH;
				float targetWidth = bitmapW * scale - 2;
				float targetHeight = bitmapH * scale;
				float targetX = 1;
				float targetY = 0;
				// Centres along the axis with spare room; in the example above 320/318 > 240/240,
				// so the frame is centred horizontally.
				if ((viewW / targetWidth) > (viewH / targetHeight))
				{ // 高宽匹配
					targetX = (viewW - targetWidth) / 2;
				}
				else
				{ // 宽高匹配
					targetY = (viewH - targetHeight) / 2;
				}
				if (isOriginal)
				{
					dst.set(targetX, targetY, targetX + targetWidth, targetY + targetHeight);
				}
				else
				{
					dst.set(1, 1, viewW - 2, viewH - 2);
				}
				float left;
				float top;
				float rigth;
				float bottom;
				float xChangeForImage;
				float yChangeForImage;
				if (BitmapMagn != 0)
				{
					// The enlargement per side is the zoom squared: level 5 turns the stretched
					// rectangle (1,1,318,238) into (-24,-24,343,263).
					int changeLine = BitmapMagn * BitmapMagn;
					left = dst.left - changeLine;
					top = dst.top - changeLine;
					rigth = dst.right + changeLine;
					bottom = dst.bottom + changeLine;
					dst.set(left, top, rigth, bottom);
					scaleW = (rigth - left) / bitmapW;
					scaleH = (bottom - top) / bitmapH;
					// Converts the enlargement into bitmap pixels to get the pan limit: 25 /
					// (367/640) ≈ 43.6 pixels for the level-5 example.
					xChangeForImage = changeLine / scaleW;
					yChangeForImage = changeLine / scaleH;
					// When the fit margin is at least the enlargement, the enlarged frame still
					// lies inside the view on that axis, so panning along it is reset.
					if (changeLine <= targetX)
					{
						xChange = 0;
					}
					if (changeLine <= targetY)
					{
						yChange = 0;
					}
					if (Math.abs(xChange) > xChangeForImage)
					{
						xChange = xChange > 0 ? xChangeForImage : -xChangeForImage;
					}

					if (Math.abs(yChange) > yChangeForImage)
					{
						yChange = yChange > 0 ? yChangeForImage : -yChangeForImage;
					}
					// The source window is the bitmap's size moved opposite to the pan, so parts
					// that leave the frame are clipped.
					left = (int) -xChange;
					top = (int) -yChange;
					rigth = left + bitmapW;
					bottom = top + bitmapH;
					src.set((int) left, (int) top, (int) rigth, (int) bottom);
					canvas.drawBitmap(mBitmap, src, dst, null);
				}
				else
				{
					canvas.drawBitmap(mBitmap, null, dst, null);
				}
			}
			else
			{
				dst.set(1, 1, viewW - 2, viewH - 2);
				canvas.drawBitmap(mBitmap, null, dst, null);
			}
		}
	}

	/**
	 * Reused by every onDraw, so drawing allocates nothing.
	 */
	private Rect src = new Rect();
	private RectF dst = new RectF();

	/** 是否在保存录像 */
	public boolean isSavingVideo()
	{
		return mMp4Writer == null ? false : mMp4Writer.IsOpen();
	}

	/** 开始保存录像 */
	public synchronized void saveVideoBegin()
	{
		if(RecodingText!=null){
			RecodingText.setVisibility(View.VISIBLE);
		}
		if (mMp4Writer == null)
			mMp4Writer = new Mp4Writer();
		if (mH264Parser == null)
			mH264Parser = new H264HeaderParser();
		mH264Parser.Clear();
		recordFilePath =createVideoFile();
		// Nothing is recorded, listed or marked when Create fails.
		int suc = mMp4Writer.Create(recordFilePath);
		if(suc!=0){
			setLuxiangImage(false);
			return;
		}else{
			// 66 ms per frame is used when no frame rate is known; at 25 fps it is 1000 / 25 = 40.
			int duration = 66;
			if (mStreamFrameRate != 0)
				duration = 1000 / mStreamFrameRate;
			mMp4Writer.AddVideoTrack(1000, duration, (short) mStreamWidth, (short) mStreamHeight,
					(byte) 0);
			mMp4Writer.BeginWrite();
		}
		// The first I-frame of the session is written first, then the buffered frames since the
		// latest I-frame. Only after that do live frames follow from onUpdateData. Either may not
		// have arrived yet.
		if (firstIframe != null)
			saveVideoData(firstIframe);
		int size = mMp4Buffer == null ? 0 : mMp4Buffer.size();
		for (int i = 0; i < size; i++)
		{
			EyeFrameData frame = mMp4Buffer.get(i);
			saveVideoData(frame);
		}
		// Records the path in the first empty entry among indexes 0 to 8; if none is empty the
		// path is not listed.
		for(int i=0;i<9;i++){
			if(GlobalUtil.luxiangFile[i].equals("")){
				GlobalUtil.luxiangFile[i]=recordFilePath;
				break;
			}
		}
		setTextRun(false);
		if(RecodingText!=null){
			RecodingText.setVisibility(View.VISIBLE);
		}
	}

	/** 结束保存录像 */
	public void saveVideoEnd()
	{
		if(RecodingText!=null){
			RecodingText.setVisibility(View.GONE);
		}
		if (mMp4Writer != null)
		{
			mMp4Writer.FinishWrite();
			mMp4Writer.Close();
		}
		if (mH264Parser != null){
			mH264Parser.Clear();
		}
		for(int i=0;i<9;i++){
			if(GlobalUtil.luxiangFile[i].endsWith(recordFilePath)){
				GlobalUtil.luxiangFile[i]="";
				break;
			}
		}
		setTextForMoment(R.string.luxiangend, 3000);
	}

	/**
	 * Writes one frame as separate samples, cutting it at each 00 00 01 or 00 00 00 01 start code;
	 * the last piece is written with the end flag set. Example: start code, SPS, start code, PPS,
	 * start code, slice gives three writes. The scan starts at byte 4, past the frame's own
	 * leading code, stops 8 bytes short of the end, and every timestamp is 0.
	 */
	private void saveVideoData(EyeFrameData frame)
	{
		int beginPosition = 0, i = 0, len = 0;
		byte[] frameBuf = frame.getFrameData();
		int length = frameBuf.length;
		boolean isIFrame = frame.isFrameI();
		long timeStamp = 0;
		for (i = 4; i < length - 4 - 4; i++)
		{
			boolean isNalBeginShort = frameBuf[i] == 0 && frameBuf[i + 1] == 0 && frameBuf[i + 2] == 1;
			boolean isNalBegin = frameBuf[i] == 0 && frameBuf[i + 1] == 0 && frameBuf[i + 2] == 0 && frameBuf[i + 3] == 1;
			if (isNalBeginShort || isNalBegin)
			{
				len = i - beginPosition;
				mMp4Writer.WriteVideoSample(frameBuf, beginPosition, len, timeStamp, isIFrame,false,1000);
				beginPosition = i;
				i += isNalBeginShort ? 3 : 4;
			}
		}
		if (beginPosition < length)
		{
			len = length - beginPosition;
			mMp4Writer.WriteVideoSample(frameBuf, beginPosition, len, timeStamp, isIFrame, true,1000);
		}
	}

	/**
	 * Keeps the frames since the latest I-frame; each I-frame clears the list, so saveVideoBegin
	 * can replay from a frame that decodes on its own.
	 */
	private void updateMp4Buffer(EyeFrameData frame)
	{
		if (mMp4Buffer == null)
			mMp4Buffer = new LinkedList<EyeFrameData>();
		if (frame.isFrameI())
			mMp4Buffer.clear();
		mMp4Buffer.add(frame);
	}

	/**
	 * Runs caption changes on the thread that built the view: 0 shows the title, 1 forces it, and
	 * any other value is a string resource or -1 for clear. Android resource IDs are large
	 * positive numbers, so they never clash with 0, 1 or -1.
	 */
	private Handler textHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int newMsg = msg.what;
			if (newMsg == 0)
			{
				setTextRun(false);
			}
			else if (newMsg == 1)
			{
				setTextRun(true);
			}
			else
			{
				setText(newMsg);
			}
		}
	};
	
	/**
	 * Brings the Timer thread's timeout back to this thread: 0 reports a talk failure and 1 an
	 * audio failure, each with error 0.
	 */
	private Handler talkFailhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int newMsg = msg.what;
			if (newMsg == 0)
			{
				onTalkRespone(false,(short)0);
			}
			else if (newMsg == 1)
			{
				onAudioRespone(false,(short)0);
			}
		}
	};
	
	/**
	 * Stream size and frame rate from onGetStreamInfo. They size the MP4 track, and a non-zero
	 * frame rate marks VOD playback as under way in the reconnect checks.
	 */
	public int mStreamWidth = 0;
	public int mStreamHeight = 0;
	public int mStreamFrameRate = 0;

	public H264HeaderParser mH264Parser = null;
	public Mp4Writer mMp4Writer = null;
	public LinkedList<EyeFrameData> mMp4Buffer = null;
	/**
	 * Latest first I-frame from getFirstIFrame, written at the head of every recording.
	 */
	EyeFrameData firstIframe;
	/**
	 * Confirmed close state of the video stream; it changes only when response 476 succeeds, and
	 * takes the value requested in closeVideoRequest.
	 */
	boolean isVideoStreamClose=false;
	private boolean closeVideoRequest;
	String videoStreamText="关闭";
	
	public TextView getLuxiangImage(){
		return RecodingText;
	}
	/**
	 * 设置录像标记是否显示
	 * @param isRecodIng
	 */
	public void setLuxiangImage(boolean isRecodIng){
		RecodingText.setVisibility(isRecodIng ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Creates the recording file named after the device and one-based channel, or returns null
	 * when no file comes back.
	 */
	private String createVideoFile(){
		File saveFile = FileManager.createVidoFile(mBitmap, mIdent.getRecordName(), mIdent.getChanIndex() + 1, 0,getContext());
		return saveFile !=null?saveFile.getPath():null;
	}
	/**
	 * Events this view reports to its host: the first I-frame, stop and reconnect, talk and audio
	 * failures, channel count changes, and a request to restart all views.
	 */
	public interface EyeVideoCallBack
	{
		/** 接受到第一个I帧 */
		public void hasGetFirstIFrame(boolean hasFrame);
		/** 停止播放的回调 */
		public void onStopSource(SourceIdent mident);
		/** 重新链接服务器的回调 */
		public void onReConnect(SourceIdent mident);
		public void onTalkRespone(boolean isTalk,SourceIdent mident);
		public void onAudioRespone(boolean isAudio,SourceIdent mident);
		public void notifyUpChannelNum(SourceIdent mident);
		public void reAllPlay();
	}

	@Override
	public synchronized void onUpdateData(EyeFrameData data) {
		// Runs on the network thread; the lock keeps saveVideoBegin's buffered frames and live
		// frames from interleaving in the MP4.
		setBitmap();
		// Every frame joins the buffer, recording or not, so a recording started later can replay
		// from the latest I-frame.
		updateMp4Buffer(data);
		if (EyeVideoView.this.isSavingVideo()){//录像
			saveVideoData(data);
		}
	}

	/**
	 * Turns transport states into caption text, and on errors decides between reconnecting,
	 * stopping and switching protocol versions.
	 */
	@Override
	public void onUpdateState(EyeSourceTrans.TransState status, int err) {
		Log.i("updata", "state");
		if (mNoteTextView != null)
		{
			switch (status)
			{
			case TransStateUnconn:
				Log.e("视频", "开始连接服务器");
				if (mBitmap == null && textHandler != null)
				{
					textHandler.sendEmptyMessage(R.string.IDS_ConnectServer);
				}
				break;
			case TransStateWait:
				textHandler.sendEmptyMessage(-1);
				Log.e("视频", "连接中");
				break;
			case TransStateRun:
				if (mIdent != null && this.getBitmap() != null)
				{
					setTextRun(false);
				}
				break;
			case TransStateErr:
				Log.e("视频", "中断");
				if (mIdent != null && mIdent.isNet())
				{
					// No reconnect for VOD playback already under way or for errors 16, 19, 20,
					// 23, 33 and 34; every other error spends the retry budget.
					if(((streamMode == OWSP_StreamType.OWSP_STREAM_VOD &&
							mStreamFrameRate != 0))
							|| (err == 20)
							|| (err == 23)
							|| (err == 19)
							|| (err == 33)
							|| (err == 34)
							|| (err == 16)){
						// 这些情况不重连
					}else{
						// Every reconnect spends the retry budget. The budget starts at 0 and goes
						// back to 3 on each first I-frame.
						MaxConnRetry--;
						// After an I-frame set the budget to 3, three errors in a row reconnect
						// with 2, 1 and 0 left, and the fourth drops to -1 and stops.
						if (MaxConnRetry >= 0)
						{
							Log.e("视频", "重连"+MaxConnRetry);
							this.setRunning(false);
							requestSource(mIdent, streamMode, dataType, true, channelGroup, Version,
									allPlay, listener, isPush);
							// This break leaves the status switch, so a reconnect skips the stop
							// and error messages below.
							break;
						}
					}
					if(err != 23){
						this.setRunning(false);
						// Holds mIdent across stopSource, so the error text and a later rePlay
						// still see the same source.
						SourceIdent Ident = mIdent;
						stopSource(true);
						mIdent = Ident;
					}
					// Picks the caption for the error code; codes not listed leave the caption as
					// stopSource cleared it.
					switch (err)
					{
					case 20:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.IDS_CHECK_FAIL);
						}
						break;
					case 17:
					case 18:
						// A 17 or 18 during VOD playback already under way means the recording
						// ended; otherwise it reads as a failed connection.
						if (streamMode == OWSP_StreamType.OWSP_STREAM_VOD &&
								mStreamFrameRate != 0)
						{
							if (textHandler != null)
							{
								textHandler.sendEmptyMessage(R.string.record_play_end);
							}
						}
						else
						{
							if (textHandler != null)
							{
								textHandler.sendEmptyMessage(R.string.IDS_ConSerFail);
							}
						}
						break;
					case 32:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.err_maxuser);
						}
						break;
					case 33:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.device_offline);
						}
						break;
					case 34:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.IDS_ChannelErr);
						}
						break;
					case 19:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.IDS_UserInfoErr);
						}
						break;
					case 16:
						if (textHandler != null)
						{
							textHandler.sendEmptyMessage(R.string.IDS_LoginErr);
						}
						break;
					// Error 23 skipped the stop above, so the connection is not torn down here. It
					// only switches to version 2 and stores the copy for rePlay, without
					// re-requesting.
					case 23:
						Log.i("OldVersion", "new connect:" + this.getChannelId());
						this.Version = 2;
		            	mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, this.getChannelId());
		            	setRunning(false);
						break;
					}
				}
				break;
			case ChangeChanenlSucc:
				Log.e("updata", "title msg");
				setTextRun(false);
				break;
			// Version mismatch: 24 drops to version 1 and 23 moves to version 2. Each re-requests
			// at once from a fresh copy, or asks the listener to restart all views when allPlay is
			// set, so the listener must be set then. 25 only marks the current ident as version 1.
			case ErrVersion:
				switch (err)
				{
				case 24:
					Log.i("NewVersion", "new connect:" + this.getChannelId());
					this.Version = 1;
	            	mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, this.getChannelId());
	            	setRunning(false);
	            	if(allPlay == false){
						SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy,this.getChannelId());
						Ident.setVersion(Version);
						requestSource(Ident, streamMode, dataType, true, channelGroup , Version, allPlay , listener,isPush);
					}else{
						listener.reAllPlay();
					}
					break;
				case 25:
					this.Version = 1;
					mIdent.setVersion(this.Version);
					break;
				case 23:
					Log.i("OldVersion", "new connect:" + this.getChannelId());
					this.Version = 2;
	            	mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, this.getChannelId());
	            	setRunning(false);
	            	if(allPlay == false){
						SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy,this.getChannelId());
						Ident.setVersion(Version);
						requestSource(Ident, streamMode, dataType, true, channelGroup , Version, allPlay , listener,isPush);
					}else{
						listener.reAllPlay();
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Stores the stream format and, for push mode, starts talk once the stream is described.
	 */
	@Override
	public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat streamInfo) {
			mStreamWidth = streamInfo.width;
			mStreamHeight = streamInfo.height;
			mStreamFrameRate = streamInfo.framerate;
			Log.e("mStreamWidth", mStreamWidth + "");
			Log.e("mStreamHeight", mStreamHeight + "");
			Log.e("mStreamFrameRate", mStreamFrameRate + "");
			if (isPush)
			{
				setTalk(true);
			}
	}

	public int getVersion() {
		return this.Version;
	}

	/**
	 * A delay of 500 ms or more starts the blink and timeout; anything smaller, such as 0, cancels
	 * both. The timeout itself is always 10000 ms. A 250 ms fade in reverse mode blinks every 500
	 * ms. If talk is still on and the blink was never cancelled when the timer fires, talk is
	 * switched off and the failure is reported.
	 */
	@SuppressLint("NewApi")
	public void beginReqTalk(int timedelay){
		if(timedelay/500>0){
			talkView.setVisibility(View.VISIBLE);
			TalkframeAnimation=new AlphaAnimation(1,0);
			TalkframeAnimation.setDuration(250);
			TalkframeAnimation.setInterpolator(new LinearInterpolator());//不停顿
			TalkframeAnimation.setRepeatCount(-1);
			TalkframeAnimation.setRepeatMode(Animation.REVERSE);
			talkView.setAnimation(TalkframeAnimation);
			TalkTimer = new Timer();
			TalkTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.e("", "闪烁完毕");
					if(isTalk && TalkframeAnimation!=null){
						EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
						srcMgr.setTalk(mIdent, EyeVideoView.this, false);
						talkFailhandler.sendEmptyMessage(0);
					}
				}
			}, 10000);
		}else{
			if(TalkframeAnimation!=null){
				TalkframeAnimation.cancel();
			}
			if(TalkTimer!=null){
				TalkTimer.cancel();
			}
			TalkframeAnimation=null;
			talkView.setAnimation(null);
		}
	}
	

	/**
	 * Same start and timeout handling as beginReqTalk, for the audio badge, reporting through
	 * message 1.
	 */
	@SuppressLint("NewApi")
	public void beginReqAudio(int timedelay){
		if(timedelay/500>0){
			audioView.setVisibility(View.VISIBLE);
			AudioframeAnimation=new AlphaAnimation(1,0);
			AudioframeAnimation.setDuration(250);
			AudioframeAnimation.setInterpolator(new LinearInterpolator());//不停顿
			AudioframeAnimation.setRepeatCount(-1);
			AudioframeAnimation.setRepeatMode(Animation.REVERSE);
			audioView.setAnimation(AudioframeAnimation);
			AudioTimer = new Timer();
			AudioTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.e("", "闪烁完毕");
					if(isAudio && AudioframeAnimation!=null){
						EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
						srcMgr.setAudio(mIdent, EyeVideoView.this, false);
						talkFailhandler.sendEmptyMessage(1);
					}
				}
			}, 10000);
		}else{
			if(AudioframeAnimation!=null){
				AudioframeAnimation.cancel();
			}
			if(AudioTimer!=null){
				AudioTimer.cancel();
			}
			AudioframeAnimation=null;
			audioView.setAnimation(null);
		}
	}
	/**
	 * Acts only when talk was on. It stops the blink and shows the badge according to the result.
	 * On failure it clears the flag, tells the listener and shows a dialog: audio_busy for error
	 * 23, unknown_error otherwise, including the timer's 0.
	 */
	@Override
    public void onTalkRespone(boolean isTalk,short err) {
		boolean lastTalk=this.isTalk;
		if(lastTalk==true){
			beginReqTalk(0);
			talkView.setVisibility(isTalk?View.VISIBLE:View.GONE);
			if(isTalk==false){ 
				this.isTalk = false;
				 if (this.listener != null)
				    {
				      this.listener.onTalkRespone(isTalk,this.mIdent);
				    }
				new AlertDialog.Builder(mContext).setTitle(R.string.talk_fail)
	              .setMessage(err == 23?R.string.audio_busy:R.string.unknown_error)
	              .setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener()
	              {
	                public void onClick(DialogInterface dialog, int which) {}
	              })
	              .show();
			  }
		}
    }
	/**
	 * Audio counterpart of onTalkRespone with the same flow and dialog choice.
	 */
	@Override
    public void onAudioRespone(boolean isAudio,short err) {
		boolean lastAudio=this.isAudio;
		if(lastAudio==true){
			beginReqAudio(0);
			audioView.setVisibility(isAudio?View.VISIBLE:View.GONE);
			if(isAudio==false){ 
				this.isAudio = false;
				if (this.listener != null)
				{
					this.listener.onAudioRespone(isAudio,this.mIdent);
				}
				if(lastAudio==true){
					new AlertDialog.Builder(mContext).setTitle(R.string.audio_fail)
					.setMessage(err == 23?R.string.audio_busy:R.string.unknown_error)
					.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {}
					})
					.show();
				}
			}
		}
    }

	@Override
	public void getFirstIFrame(EyeFrameData frame) {
		// A frame arrived, so the reconnect budget is refilled to 3. This frame heads any later
		// recording. The title is queued on textHandler, behind any state text queued before it.
		MaxConnRetry = 3;
		textHandler.sendEmptyMessage(1);
		firstIframe = frame;
		if (EyeVideoView.this.listener != null)
		{
			EyeVideoView.this.listener.hasGetFirstIFrame(true);
		}
	}

	/**
	 * Shows a dialog titled by the lock result; it is built directly, with no thread switch.
	 */
	@Override
	public void OnLockResponse(boolean result) {
		Log.e("EyeVideoView", "unLock:" + result);
		new AlertDialog.Builder(mContext).setTitle(result?R.string.unlock_succ:R.string.unlock_fail)
		.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}

	@Override
	public void notifyUpChannelNum(int number) {
		if (EyeVideoView.this.listener != null)
		{
			EyeVideoView.this.listener.notifyUpChannelNum(mIdent);
		}
	}
	
	/**
	 * Forwards the HF mode to the manager for the current ident.
	 */
	public void setHF(boolean isHF){
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		srcMgr.setHF(mIdent, EyeVideoView.this, isHF);
	}

	/**
	 * Forwards push-to-talk to the manager and returns its result.
	 */
	public boolean setPushToTalk(boolean isTalk){
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		return srcMgr.setPushToTalk(mIdent, EyeVideoView.this,isTalk);
	}

	/**
	 * Shows the unsupported-command dialog on the UI thread, which requires the context to be an
	 * Activity; any exception from showing it is printed.
	 */
	@Override
	public void onUnRecongnizeCmd(int result) {
		((Activity)mContext).runOnUiThread(new Runnable()
		{
		  public void run()
		  {
		    try{
		    	new AlertDialog.Builder(mContext).setTitle(R.string.device_not_support)
		    	.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					}
				}).show();
		    }catch(Exception e){
		      e.printStackTrace();
		    }
		  }
		});
	}

	/**
	 * Same UI-thread dialog pattern for a permission denial.
	 */
	@Override
	public void onPermissionDeny() {
		((Activity)mContext).runOnUiThread(new Runnable()
		{
		  public void run()
		  {
		    try{
		    	new AlertDialog.Builder(mContext).setTitle(R.string.permission_deny)
		    	.setPositiveButton(R.string.IDS_Btn_OK, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
		    }catch(Exception e){
		      e.printStackTrace();
		    }
		  }
		});
		
	}
	
	public boolean getCloseVideoStreamState(){
		return this.isVideoStreamClose;
	}
	/**
	 * Sends the close or reopen request and records what was asked; getCloseVideoStreamState only
	 * changes once response 476 confirms it.
	 */
	public void requestCloseVideoStream(boolean mClose){
		EyeSourceMgr srcMgr = EyeSourceMgr.getInstance();
		closeVideoRequest = mClose;
		srcMgr.writeCloseVideoStream(mIdent, EyeVideoView.this, mClose);
		if(mClose == true){
			videoStreamText="关闭成功";
		}else{
			videoStreamText="开启";
		}
	}

	/**
	 * Handles typed responses by code: 476 confirms the video stream request, 1055 reports the
	 * volume setting in a toast, and any other code is ignored.
	 */
	@Override
	public void onTlvTypeReponse(int code, byte[] data) {
		switch(code){
			case 476:
				TLV_V_SendVideoResponse videoResponse =  TLV_V_SendVideoResponse.deserialize(data, 0);
				// result 1 means the close or reopen requested last took effect.
				if(videoResponse!=null&&videoResponse.result==1){
					isVideoStreamClose = closeVideoRequest;
				}
				break;
			case 1055:
				GLNK_V_VolumeConfigResponse voiceResponse =  GLNK_V_VolumeConfigResponse.deserialize(data, 0);
				// A null parse and a result other than 1 both give the failure toast.
				if(voiceResponse!=null&&voiceResponse.result==1){
					ToastUtils.showToastLong(mContext, "voice control suc");
				}else{
					ToastUtils.showToastLong(mContext, "voice control failed");
				}
		}
	}

	
}
