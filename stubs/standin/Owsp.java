// Stand-in helper, not app code: the door device stand-in's own small codec for the wire protocol
// (packet [packet_length BE32][seq LE32], then TLVs [type LE16][len LE16][value], values little-endian)
// and for the keyed password encoding, written apart from the app's Packer, Parser and TLV classes.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class Owsp {

	/** The TLVs of one packet to send. */
	static final class Out {
		private final ByteArrayOutputStream tlvs = new ByteArrayOutputStream();

		Out tlv(int type, byte[] value) {
			tlvs.write(le(4).putShort((short) type).putShort((short) value.length).array(), 0, 4);
			tlvs.write(value, 0, value.length);
			return this;
		}

		boolean isEmpty() {
			return tlvs.size() == 0;
		}

		byte[] packet(int seq) {
			ByteBuffer b = ByteBuffer.allocate(8 + tlvs.size());
			b.putInt(4 + tlvs.size()).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).put(tlvs.toByteArray());
			return b.array();
		}
	}

	static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static ByteBuffer le(byte[] value) {
		return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** {short result, short reserve}: the answer most requests get. */
	static byte[] result(int result) {
		return le(4).putShort((short) result).array();
	}

	/** The TLVs after the 8-byte header of the next packet, or null at the end of the stream. */
	static byte[] readPacket(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		} catch (java.io.EOFException e) {
			return null;
		}
		if (length < 4 || length > (1 << 20))
			throw new IOException("bad packet_length " + length);
		in.readInt();
		byte[] body = new byte[length - 4];
		in.readFully(body);
		return body;
	}

	/** NUL-padded text field. */
	static byte[] fixed(String s, int size) {
		byte[] out = new byte[size];
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, out, 0, Math.min(b.length, size));
		return out;
	}

	/** Text up to the first NUL. */
	static String text(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && end < b.length && b[end] != 0)
			end++;
		return new String(b, off, end - off, StandardCharsets.UTF_8);
	}

	/** The app's keyed encoding (out[i] = p[i] ^ key[i % n] ^ (0x5A + 13 i)); applied twice it gives the input back. */
	static byte[] crypt(byte[] b, int off, int len, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++)
			out[i] = (byte) (b[off + i] ^ k[i % k.length] ^ (byte) (0x5A + 13 * i));
		return out;
	}

	static String decrypt(byte[] b, int off, int len, String key) {
		return text(crypt(b, off, len, key), 0, len);
	}

	static byte[] encrypt(String s, int size, String key) {
		return crypt(fixed(s, size), 0, size, key);
	}
}
