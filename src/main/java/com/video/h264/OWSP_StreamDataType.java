/*
 * Codes 0 to 2 mark stream data as video, audio or mixed; the fields are public static but not
 * final.
 */
package com.video.h264;

public class OWSP_StreamDataType {

	/**
	 * 0：视频数据
	 */
	public static int OWSP_VIDEO_DATA = 0;
	/**
	 * 1：音频数据
	 */
	public static int OWSP_AUDIO_DATA = 1;
	/**
	 * 2：混合数据
	 */
	public static int OWSP_MIXED_DATA = 2;
}
