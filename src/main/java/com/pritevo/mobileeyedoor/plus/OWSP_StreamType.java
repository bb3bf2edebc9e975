package com.pritevo.mobileeyedoor.plus;

/**
 * Fields are static but not final, so package code could reassign them.
 */
class OWSP_StreamType {

	/**主码流*/
	static int OWSP_STREAM_MAIN=0;
	/**子码流*/
	static	int	OWSP_STREAM_SUB = 1;
	/**VOD流*/
	static int	OWSP_STREAM_VOD=2;
	/**配置流*/
	static int	OWSP_MODE_SETTING=3;
}
