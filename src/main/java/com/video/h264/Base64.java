/*
 * Forwards to the standard java.util.Base64 basic encoder and decoder; decode throws
 * IllegalArgumentException on input that is not valid Base64.
 */
package com.video.h264;

public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
