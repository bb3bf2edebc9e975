/*
 * Codes 0 to 3 for the main, sub, VOD and setting stream modes, held as public static fields that
 * are not final.
 */
package com.video.h264;

public class OWSP_StreamType {

	/**主码流*/
	public static int OWSP_STREAM_MAIN=0;
	/**子码流*/
	public static int	OWSP_STREAM_SUB = 1;
	/**VOD流*/
	public static int	OWSP_STREAM_VOD=2;
	/**配置流*/
	public static int	OWSP_MODE_SETTING=3;
}
