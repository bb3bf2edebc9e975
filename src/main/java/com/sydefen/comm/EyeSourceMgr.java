/*
 * Shares one transport per source identity among any number of callback listeners, through a
 * single process-wide instance created on first use. requestSource finds or creates a transport
 * with EyeSourceTrans.createSourceTrans, attaches the listener to a wrapper that holds the
 * transport, and starts the transport. removeSource detaches a listener and closes the transport
 * once its last listener has gone. Control calls look up the wrapper by identity and forward to
 * the network transport. Transport events come back through the callback interface this class
 * implements, are matched to a wrapper by identity, and are passed to each of its listeners.
 */
package com.sydefen.comm;

import com.gooclinet.adapter.EyeFrameData;
import com.video.h264.EyeProtocolParser;

import common.util.Log;

import java.util.Vector;

/**
 * Every transport created here gets this object as its EyeSourceTransCallBack, so all transport
 * events pass through this class before they reach listeners.
 */
public class EyeSourceMgr implements EyeSourceTrans.EyeSourceTransCallBack{
	private static EyeSourceMgr mInstance = null;
	/**
	 * Holds at most one wrapper per distinct identity, because addWrap checks searchWrap before
	 * adding.
	 */
	private Vector<TransWrap> mTransSet = null;
	/**
	 * Holds the version from the latest requestSource call, shared by all sources rather than kept
	 * per source.
	 */
	private int Version;
	private boolean addStream;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards; if
	 * construction throws, the exception is swallowed, null is returned, and the next call tries
	 * again.
	 */
	public static EyeSourceMgr getInstance() {
		if(mInstance != null) {
			return mInstance;
		}
		try {
			mInstance = new EyeSourceMgr();
		}catch(Exception e) {
			
		}
		return mInstance;
	}
	private EyeSourceMgr() {
		mTransSet = new Vector<EyeSourceMgr.TransWrap>();
	}
	/**
	 * Renames every wrapper whose record name equals oldDeviceName, not just the first one. The
	 * identity object is changed in place, so later searchWrap calls compare against the new name.
	 */
	public void changeDeviceName(String oldDeviceName,String newDeviceName){
		int count = mTransSet.size();
		for(int i = 0; i < count; i++ ) {
			TransWrap wrap = mTransSet.get(i);
			SourceIdent wrapIdent = wrap.getIdent();
			String deviceName = wrapIdent.getRecordName();
			if(deviceName.equals(oldDeviceName)) {
				wrapIdent.setRecordName(newDeviceName);
			}
		}
	}
	/**
	 * Returns the first wrapper whose identity reports isSameIdent with the argument, or null.
	 * With wrappers [A, B] that both match, A is returned.
	 */
	private TransWrap searchWrap(SourceIdent ident) {
		// Iterates over an array snapshot, so wrappers added or removed during the scan do not
		// disturb the loop.
		TransWrap[] wraps = mTransSet.toArray(new TransWrap[0]);
		TransWrap mWrap = null;
		for(int i = 0; i < wraps.length; i++ ) {
			TransWrap wrap = wraps[i];
			SourceIdent wrapIdent = wrap.getIdent();
			boolean flag = wrapIdent.isSameIdent(ident);
			if(flag) {
				if(mWrap == null) {
					mWrap = wrap;
				}
			}
		}
		return mWrap;
	}
	public int getVersion() {
		return Version;
	}
	/**
	 * Adds the wrapper only when no wrapper with a matching identity exists yet, which keeps at
	 * most one transport per identity.
	 */
	private void addWrap(TransWrap wrap) {
		TransWrap exist = searchWrap(wrap.getIdent());
		if(exist == null) {
			mTransSet.add(wrap);
		}
	}
	/**
	 * TransWrap does not override equals, so this removes that exact wrapper object.
	 */
	private void removeWrap(TransWrap wrap) {
		mTransSet.remove(wrap);
	}
	/**
	 * Returns false on a null ident or listener, or when no transport can be created. Otherwise
	 * the listener shares an existing transport or starts a new one, and the call returns true.
	 */
	public boolean requestSource(SourceIdent ident,EyeSourceCallBack listener,int streamMode,int dataType,int Version,byte[] ChanGroup) {
		if(ident == null || listener == null) {
			return false;
		}
		// Overwrites the shared Version even when an existing transport is reused below.
		this.Version = Version;
		addStream = false;
		TransWrap wrap = searchWrap(ident);
		// An existing transport is shared: the listener is added (a no-op if the same reference is
		// already there) and no new request is sent.
		if(wrap != null) {
			wrap.addListener(listener);
			if(addStream){
				requestAddChannelStream(ident, listener, ident.getChannelGroupIndex(), (byte)dataType);
			}
			return true;
		}else {
			// If the factory returns null, nothing is stored, so a later call for the same
			// identity tries to create a transport again.
			EyeSourceTrans trans = EyeSourceTrans.createSourceTrans(ident,this,streamMode,dataType,Version,ChanGroup);
			if(trans == null) {
				return false;
			}
			try {
				wrap = new TransWrap(trans);
			}catch(Exception e) {
				return false;
			}
			// The wrapper is registered before request() so that callbacks, which reach listeners
			// only through searchWrap, find it; state or data events raised while the request
			// starts would otherwise be dropped.
			wrap.addListener(listener);
			addWrap(wrap);
			trans.request();
		}
		return true;
	}

	/**
	 * Swaps listeners on an existing transport. If oldlistener was not registered, newlistener is
	 * simply added. The transport is never closed here, even when oldlistener was its only
	 * listener.
	 */
	public void SetEyeSourceCallBack(SourceIdent ident,EyeSourceCallBack listener,EyeSourceCallBack oldlistener){
		TransWrap wrap = searchWrap(ident);
		if (wrap != null) {
			wrap.removeListener(oldlistener);
			wrap.addListener(listener);
		}
	}

	/**
	 * Reference-counted release: the transport stays open while other listeners remain. Removing
	 * an unregistered listener leaves the count unchanged.
	 */
	public void removeSource(SourceIdent ident,EyeSourceCallBack listener) {
		if(ident == null || listener == null) {
			return ;
		}
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return ;
		}
		wrap.removeListener(listener);
		int count = wrap.listenerCount();
		// The last listener is gone: the transport is closed and its wrapper is dropped, so later
		// events for this identity are ignored.
		if(count == 0) {
			EyeSourceTrans trans = wrap.getSourceTrans();
			trans.close();
			removeWrap(wrap);
		}
	}
	/**
	 * Returns the transport only if this exact listener reference is registered on it; otherwise
	 * returns null even when the source exists.
	 */
	public EyeSourceTrans searchSource(SourceIdent ident,EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return null;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false) {
			return null;
		}
		return wrap.getSourceTrans();
	}
	public boolean searchSource(SourceIdent ident) {
		TransWrap wrap = searchWrap(ident);
		return wrap == null ? false:true;
	}
	/**
	 * Answers whether this listener may switch channels on its own.
	 */
	public boolean canChanSwitch(SourceIdent ident,EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return false;
		int count = wrap.listenerCount();
		// The listener is known to be registered, so the count is at least 1, and this is true
		// only when it is the sole listener. Two listeners sharing a transport give false.
		return count< 2;
	}
	/**
	 * Like the other request methods below, this silently does nothing unless the wrapper exists,
	 * the listener is registered on it, and the transport reports isNet().
	 */
	public void requestChanSwitch(SourceIdent ident,EyeSourceCallBack listener,byte dstChanIndex) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		// The cast to EyeSourceTransNet is made only after isNet() is true.
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.chanSwitch(dstChanIndex);
		}
	}
	/**
	 * Forwards paired source and destination channel arrays to the network transport unchanged.
	 */
	public void requestChanGroupSwitch(SourceIdent ident,EyeSourceCallBack listener,byte[] srcChanIndex,byte[] dstChanIndex) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.chanGroupSwitch(srcChanIndex, dstChanIndex);
		}
	}
	/**
	 * Passes addChannel and dataType straight to the network transport.
	 */
	public void requestAddChannelStream(SourceIdent ident,EyeSourceCallBack listener,byte[] addChannel,byte dataType) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.addChannelStream(addChannel,dataType);
		}
	}
	public void requestStopChannelStream(SourceIdent ident,EyeSourceCallBack listener,byte videoChannel,byte audioChannel) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.stopChannelStream(videoChannel,audioChannel);
		}
	}
	/**
	 * Forwards password, action and delay to the network transport only for a registered listener.
	 */
	public void remoteLock(SourceIdent ident,EyeSourceCallBack listener,String password,int action,int delayTime) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.remoteLock(password,action,delayTime);
		}
	}
	public void remoteControl(SourceIdent ident,EyeSourceCallBack listener,EyeRemoteCommand cmd) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.remoteControl(cmd);
		}		
	}
	/**
	 * Forwards an IControlCommand to the network transport once the same wrapper, listener and
	 * isNet checks pass.
	 */
	public void writeCommandToDevice(SourceIdent ident,EyeSourceCallBack listener,IControlCommand command) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		boolean existListener = wrap.searchListener(listener);
		if(existListener == false)
			return ;
		EyeSourceTrans trans = wrap.getSourceTrans();
		boolean isNet = trans.isNet();
		if(isNet) {
			EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
			netTrans.sendControlCommand(command);;
		}
	}
	/**
	 * Unlike the request methods above, this and the audio, talk, FPS, HF and write methods below
	 * do not check the listener or isNet(). They act on the transport for any listener, cast it
	 * straight to EyeSourceTransNet, and return false when no wrapper exists.
	 */
	public boolean getAudio(SourceIdent ident,EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.getAudio();
	}
	public boolean setAudio(SourceIdent ident,EyeSourceCallBack listener,boolean audio) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.setAudio(audio);
	}
	public boolean getTalk(SourceIdent ident,EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.getTalk();
	}

	/**
	 * Returns 0 when no transport exists for the identity.
	 */
	public int getVideoFPS(SourceIdent ident, EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return 0;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.getVideoFPS();
	}
	public boolean setTalk(SourceIdent ident,EyeSourceCallBack listener,boolean talk) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.setTalk(talk);
	}
	/**
	 * Does nothing when no wrapper exists; otherwise passes isClosed to requestOnlyVideoStream.
	 */
	public void writeCloseVideoStream(SourceIdent ident,EyeSourceCallBack listener,boolean isClosed) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		netTrans.requestOnlyVideoStream(isClosed);
	}
	/**
	 * Passes raw bytes to the network transport without checking the listener.
	 */
	public void writeDataToDevice(SourceIdent ident,EyeSourceCallBack listener,byte[] data) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		netTrans.writeDataToDevice(data);
    }
	/**
	 * Transport callbacks from here down find the wrapper by identity and forward to it; events
	 * for an identity with no wrapper, such as after removeSource, are dropped.
	 */
	@Override
	public void onUpdateData(SourceIdent ident, EyeFrameData data) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onUpdateData(data);
	}
	/**
	 * State changes and error codes go to every listener of the matching wrapper.
	 */
	@Override
	public void onUpdateState(SourceIdent ident,
			EyeSourceTrans.TransState state, int errCode) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onUpdateState(state, errCode);
	}
	@Override
	public void onGetStreamInfo(SourceIdent ident,
			EyeProtocolParser.StreamDataFormat stream_format) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onGetStreamInfo(stream_format);
	}
	@Override
	public void onTalkRespone(SourceIdent ident,boolean result,short errorCode) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onTalkRespone(result,errorCode);
	}
	@Override
	public void onAudioRespone(SourceIdent ident,boolean result,short errorCode) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onAudioRespone(result,errorCode);
	}
	@Override
	public void getFirstIFrame(SourceIdent ident,EyeFrameData frame) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.getFirstIFrame(frame);
	}
	@Override
	public void OnLockResponse(SourceIdent ident,boolean result) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.OnLockResponse(result);
	}
	@Override
	public void notifyUpChannelNum(SourceIdent ident, int number) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.notifyUpChannelNum(number);
	}

	/**
	 * Passes the hf flag to the network transport whatever listener is given.
	 */
	public void setHF(SourceIdent ident, EyeSourceCallBack listener, boolean hf) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		netTrans.setHF(hf);
	}

	/**
	 * Returns false when no wrapper exists; otherwise returns the transport's result for the
	 * push-to-talk flag.
	 */
	public boolean setPushToTalk(SourceIdent ident, EyeSourceCallBack listener, boolean pushToTalk) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return false;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		EyeSourceTransNet netTrans = (EyeSourceTransNet) trans;
		return netTrans.setPushToTalk(pushToTalk);
	}
	/**
	 * Forwards to the wrapper's onUnRecongnizeCmd, which calls each listener's onUnRecongnizeCmd.
	 */
	@Override
	public void onUnReconizeCmd(SourceIdent ident,int result) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onUnRecongnizeCmd(result);
	}
	@Override
	public void onPermissionDeny(SourceIdent ident) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onPermissionDeny();
	}
	/**
	 * Raw TLV payloads are passed on unchanged, with their type, to each listener's
	 * onTlvTypeReponse.
	 */
	@Override
	public void onTlvTypeData(SourceIdent ident, int tlv_type, byte[] data) {
		TransWrap wrap = searchWrap(ident);
		if(wrap == null) {
			return;
		}
		wrap.onTlvtypeResponse(tlv_type,data);
	}
	/**
	 * Pairs one transport with the listeners sharing it; a listener is held at most once, compared
	 * by reference.
	 */
	private class TransWrap {
		private Vector<EyeSourceCallBack> mListeners = null;
		private EyeSourceTrans mTrans = null;
		
		public TransWrap(EyeSourceTrans trans) {
			mTrans = trans;
			mListeners = new Vector<EyeSourceMgr.EyeSourceCallBack>();
		}
		public EyeSourceTrans getSourceTrans() {
			return mTrans;
		}
		public SourceIdent getIdent() {
			// Yields null when no transport is held, and searchWrap calls isSameIdent on this
			// value.
			return mTrans == null?null:mTrans.getIdent();
		}
		/**
		 * Adding the same listener reference twice keeps a single entry, so it receives each event
		 * once.
		 */
		public void addListener(EyeSourceCallBack listener) {
			boolean exist = searchListener(listener);
			if(exist == false) {
				mListeners.add(listener);
			}
		}
		/**
		 * Only removes a listener that searchListener finds by reference.
		 */
		public void removeListener(EyeSourceCallBack listener) {
			boolean exist = searchListener(listener);
			if(exist) {
				mListeners.remove(listener);
			}
		}
		public int listenerCount() {
			return mListeners.size();
		}
		/**
		 * Compares by reference (==), not equals, so an equal but distinct listener object is not
		 * found.
		 */
		public boolean searchListener(EyeSourceCallBack listener) {
			int count = listenerCount();
			for(int i = 0; i < count; i++) {
				EyeSourceCallBack item = mListeners.get(i);
				if(item == listener) {
					return true;
				}
			}
			return false;
		}
		/**
		 * Each event goes to the listeners registered when it arrives, taken together before the
		 * loop, so a listener may leave or swap listeners from inside its callback. Each listener is
		 * called synchronously on the thread that delivered the event.
		 */
		public void onUpdateData(EyeFrameData data) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onUpdateData(data);
			}
		}
		/**
		 * Logs the listener count and each index before calling onUpdateState on that listener.
		 */
		public void onUpdateState(EyeSourceTrans.TransState state, int errCode) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			Log.e("sourceMgr:","count:"+listeners.length);
			for(int i = 0; i < listeners.length; i++) {
				Log.e("sourceMgr:","updataState"+i);
				EyeSourceCallBack listener = listeners[i];
				listener.onUpdateState(state, errCode);
			}
		}
		public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat streamInfo) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onGetStreamInfo(streamInfo);
			}
		}
		public void getFirstIFrame(EyeFrameData frame) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.getFirstIFrame(frame);
			}
		}
		/**
		 * Logs the same way as onUpdateState, then delivers the talk result and error code to each
		 * listener.
		 */
		public void onTalkRespone(boolean result,short errorCode){
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			Log.e("sourceMgr:","count:"+listeners.length);
			for(int i = 0; i < listeners.length; i++) {
				Log.e("sourceMgr:","updataState"+i);
				EyeSourceCallBack listener = listeners[i];
				listener.onTalkRespone(result,errorCode);
			}
		}
		public void onAudioRespone(boolean result,short errorCode){
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onAudioRespone(result,errorCode);
			}
		}
		public void OnLockResponse(boolean result){
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.OnLockResponse(result);
			}
		}
		public void notifyUpChannelNum(int number) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.notifyUpChannelNum(number);
			}
		}
		public void onUnRecongnizeCmd(int result) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onUnRecongnizeCmd(result);
			}
		}
		public void onPermissionDeny() {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onPermissionDeny();
			}
		}
		public void onTlvtypeResponse(int tlv_type,byte[] data) {
			EyeSourceCallBack[] listeners = mListeners.toArray(new EyeSourceCallBack[0]);
			for(int i = 0; i < listeners.length; i++) {
				EyeSourceCallBack listener = listeners[i];
				listener.onTlvTypeReponse(tlv_type,data);
			}
		}
	}
	/**
	 * Callbacks each listener registered through requestSource or SetEyeSourceCallBack receives,
	 * called on the thread that delivered the transport event.
	 */
	public interface EyeSourceCallBack {
		/** * 码流数据更新
		 * @param data */
		void onUpdateData(EyeFrameData data);
		/** * 请求状态更新
		 * @param state
		 * @param errCode */
		void onUpdateState(EyeSourceTrans.TransState state, int errCode);
		/** * 第一帧I帧获取
		 * @param frame */
		void getFirstIFrame(EyeFrameData frame);
		/** * 更新码流信息
		 * @param streamInfo */
		void onGetStreamInfo(EyeProtocolParser.StreamDataFormat streamInfo);
		/** * 返回对讲应答 */
		void onTalkRespone(boolean result,short errorCode);
		/** * 返回语音应答 */
		void onAudioRespone(boolean result,short errorCode);
		/** * 返回锁屏应答 */
		void OnLockResponse(boolean result);
		/** * 通知上行最大视频路数 */
		void notifyUpChannelNum(int number);
		/** * 返回不可识别的命令 */
		void onUnRecongnizeCmd(int result);
		/** * 返回权限拒绝 */
		void onPermissionDeny();
		/** * 返回TLV类型数据 */
		void onTlvTypeReponse(int tlv_type,byte[] data);
	}
}
