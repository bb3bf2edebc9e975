/*
 * A single static method with no state: the same inputs always give the same output.
 */
package com.libao.encryp;

public class Encrypt {

	/** keyed, reversible encoding of exactly bufLen bytes; the plain text is zero-padded */
	public static byte[] EncrypKey(byte[] buf, int bufLen, int plainLen, byte[] key) {
		byte[] out = new byte[bufLen];
		for (int i = 0; i < bufLen; i++) {
			byte p = (i < plainLen && i < buf.length) ? buf[i] : 0;
			// Each output byte mixes the plain byte, the key byte at i modulo the key length, and
			// a byte that depends on the position, so XOR with the same two values gives the plain
			// byte back.
			out[i] = (byte) (p ^ key[i % key.length] ^ (byte) (0x5A + 13 * i));
		}
		return out;
	}
}
