/*
 * Forwards to common.util.RC4Test.RC4, so code in this package can call it under the same name.
 */
package com.video.h264;

public class RC4Test {

	public static byte[] RC4(byte[] data, String key) {
		return common.util.RC4Test.RC4(data, key);
	}
}
