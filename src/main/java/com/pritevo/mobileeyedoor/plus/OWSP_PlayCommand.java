/*
 * Package-private command codes 1 to 4 that start, pause, resume and stop a play stream.
 */
package com.pritevo.mobileeyedoor.plus;

class OWSP_PlayCommand {

	/**
	 * 启动流
	 */
	static final int PlayCommandStart = 0x0001;
	/**
	 * 暂停流
	 */
	static final int PlayCommandPause = 0x0002;
	/**
	 * 恢复流
	 */
	static final int PlayCommandResume = 0x0003;
	/**
	 * 停止当前的播放流
	 */
	static final int PlayCommandStop = 0x0004;
}
