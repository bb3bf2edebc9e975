/*
 * Checks EyeProtocolPacker and EyeProtocolParser against each other. Packets come from the packer,
 * or are built by hand with tlv() and packet(), and are fed through parse(). Each parser callback
 * appends one short line to events, which the tests compare. Some callbacks also keep their
 * payload in owspData or frame for byte-level checks. Hand-built packets are an OwspPacketHeader
 * whose packet_length is the packet size minus 4, followed by TLVs. The other tests check the
 * lengths the packer declares against the bytes it sends, and the field offsets that deserialized
 * replies read.
 */
package com.video.h264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gooclinet.adapter.OWSP_DateTime;
import com.libao.encryp.Encrypt;
import com.video.h264.EyeProtocolParser.ParserState;
import com.video.h264.EyeProtocolParser.StreamDataFormat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	private final MyUtil util = new MyUtil();
	private final List<String> events = new ArrayList<String>();
	private byte[] owspData;
	private byte[] frame;

	/**
	 * Only the version, login, iframe, pframe and owsp callbacks record values, so the event lists
	 * show what was decoded as well as which callback fired.
	 */
	private final EyeProtocolParser parser = new EyeProtocolParser(new EyeProtocolParser.EyeProtocolParserCallBack() {
		public void ErronData() { events.add("error"); }
		public void OnVersionInfoResponse(byte[] b, int i) {
			// The version is two 2-byte values at i and i+2, read with util.bytes2short. The login
			// test expects "version 5.0".
			events.add("version " + util.bytes2short(Arrays.copyOfRange(b, i, i + 2)) + "." + util.bytes2short(Arrays.copyOfRange(b, i + 2, i + 4)));
		}
		public void OnLoginResponse(short result) { events.add("login " + result); }
		public void OnDVSInforRequest(int c, byte[] a, byte[] b, byte[] n, byte t) { events.add("dvs"); }
		public void OnUnLockResponse(boolean res) { events.add("unlock"); }
		public void OnChannelDataResponse(boolean s, byte c) { events.add("channel"); }
		public void OnVideoFrameInfo(int size, byte c) { events.add("frameinfo"); }
		public void OnVideoIFrameData(byte[] b, int i, int len) {
			events.add("iframe " + len);
			frame = Arrays.copyOfRange(b, i, i + len);
		}
		public void OnVideoPFrameData(byte[] b, int i, int len) { events.add("pframe " + len); }
		public void OnAudioData(byte[] b, int i, int len) { events.add("audio"); }
		public void OnStreamFormatInfo(StreamDataFormat f) { events.add("format"); }
		public void TalkResponse(byte[] b, int i) { events.add("talk"); }
		public void onRecordPlay(boolean suc) { events.add("play"); }
		public void AudioResponse(byte[] b, int i) { events.add("audioresp"); }
		public void EndAudioResponse(byte[] b, int i) { events.add("endaudio"); }
		public void onPermissionDeny() { events.add("deny"); }
		public void onUnReconizeCmd(int t) { events.add("unrecognized " + t); }
		public void onOwspTypeResponse(int t, byte[] data) {
			events.add("owsp " + t + " " + data.length);
			owspData = data;
		}
		public void ChannelVideoResponse(boolean suc) { events.add("chvideo"); }
	});

	/**
	 * One EyeParseParam is reused across calls. posRead is where parsing starts, posWrite is the
	 * end of valid data, and getNewPosRead afterwards gives the start of the next unread packet.
	 */
	private ParserState parse(EyeParseParam param, byte[] buf, int posRead, int posWrite) {
		param.setBuffer(buf, posRead, posWrite);
		return parser.parse(param);
	}

	/**
	 * A TLV is the serialized TLV_HEADER followed by the value, and tlv_len counts only the value.
	 * The length walk in packetLengthsCountTheBytesSent assumes that header is 4 bytes.
	 */
	private static byte[] tlv(int type, byte[] value) throws Exception {
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = (short) type;
		header.tlv_len = value.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.serialize());
		out.write(value);
		return out.toByteArray();
	}

	private static byte[] packet(byte[]... tlvs) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] t : tlvs)
			body.write(t);
		OwspPacketHeader owsp = new OwspPacketHeader();
		// Body plus 4 equals the whole packet minus 4, the rule packetLengthsCountTheBytesSent
		// also checks for the packer's packets.
		owsp.packet_length = body.size() + 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(owsp.serialize());
		out.write(body.toByteArray());
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p);
		return out.toByteArray();
	}

	@Test
	public void loginBuiltByPackerComesOutOfParserCallbacks() throws Exception {
		byte[] login = EyeProtocolPacker.createUserPassPacket("0|7|door", "admin", "1234", new byte[] { 1, 2 }, 0, 1, 9);
		EyeParseParam param = new EyeParseParam();

		assertEquals(ParserState.ParserStateSuc, parse(param, login, 0, login.length));
		// A login packet yields a version TLV and a type-41 TLV of 64 bytes, which reaches the
		// generic owsp callback, and the whole packet is consumed.
		assertEquals(Arrays.asList("version 5.0", "owsp 41 64"), events);
		assertEquals(login.length, param.getNewPosRead());
		// In that 64-byte value the user name fills bytes 1 to 32 and the encrypted password bytes
		// 33 to 48. Decrypting with the same key restores the password.
		assertEquals("admin", new String(owspData, 1, 32).trim());
		byte[] pwd = Encrypt.EncrypKey(Arrays.copyOfRange(owspData, 33, 49), 16, 16, "ENCRY_CODE_PLACEHOLDER".getBytes());
		assertEquals("1234", new String(pwd).trim());
		assertEquals(7, util.bytes2int(Arrays.copyOfRange(owspData, 49, 53)));
		assertEquals(3, util.bytes2int(Arrays.copyOfRange(owspData, 57, 61)));
		assertEquals(1, owspData[62]);

		// A type-42 reply whose value starts with 1 reaches OnLoginResponse as 1, the third event
		// after the two from the login.
		byte[] reply = EyeProtocolPacker.createCommonProtocolPacket(42, new byte[] { 1, 0, 0, 0 });
		assertEquals(ParserState.ParserStateSuc, parse(param, reply, 0, reply.length));
		assertEquals("login 1", events.get(2));
	}

	@Test
	public void largeIFrameReachesFrameCallbackWhole() throws Exception {
		// 70000 is more than 65535, the largest 16-bit value. The i*31 pattern varies from byte to
		// byte, so any truncation or shift of the frame fails assertArrayEquals.
		byte[] data = new byte[70000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 31);
		// A 12-byte TLV of type 0x63 comes before the data TLV of type 100. Only "iframe" is
		// expected, so the 0x63 TLV fires no callback of its own, and the five trailing bytes must
		// stay unread.
		byte[] buf = concat(packet(tlv(0x63, new byte[12]), tlv(100, data)), new byte[5]);
		EyeParseParam param = new EyeParseParam();

		assertEquals(ParserState.ParserStateSuc, parse(param, buf, 0, buf.length));
		assertEquals(Arrays.asList("iframe 70000"), events);
		assertArrayEquals(data, frame);
		assertEquals(buf.length - 5, param.getNewPosRead());
	}

	@Test
	public void unknownAndEmptyTlvsGoToOwspCallbackAndNextPacketStaysInPlace() throws Exception {
		// The empty type-354 TLV and the unknown type 0x1234 (4660) both reach onOwspTypeResponse
		// with their value length, 0 and 6.
		byte[] end = packet(tlv(354, new byte[0]));
		byte[] unknown = packet(tlv(0x1234, new byte[] { 1, 2, 3, 4, 5, 6 }));
		byte[] reply = EyeProtocolPacker.createCommonProtocolPacket(42, new byte[] { 1, 0, 0, 0 });
		byte[] buf = concat(end, unknown, reply, new byte[64]);
		EyeParseParam param = new EyeParseParam();
		int pos = 0;
		// Each call must consume exactly one packet. Feeding the returned position back in parses
		// the next packet, and three calls end at posWrite with the 64 padding bytes untouched.
		for (int n = 0; n < 3; n++) {
			assertEquals(ParserState.ParserStateSuc, parse(param, buf, pos, buf.length - 64));
			pos = param.getNewPosRead();
		}
		assertEquals(Arrays.asList("owsp 354 0", "owsp 4660 6", "login 1"), events);
		assertEquals(buf.length - 64, pos);
	}

	@Test
	public void shortOrBadPacketsWaitOrAreDropped() throws Exception {
		byte[] reply = EyeProtocolPacker.createCommonProtocolPacket(42, new byte[] { 1, 0, 0, 0 });
		EyeParseParam param = new EyeParseParam();

		// Six bytes are shorter than a header, and one byte short of the packet is incomplete.
		// Both give ParserStateNone and leave the read position at 0, so the caller can wait for
		// more data.
		assertEquals(ParserState.ParserStateNone, parse(param, reply, 0, 6));
		assertEquals(ParserState.ParserStateNone, parse(param, reply, 0, reply.length - 1));
		assertEquals(0, param.getNewPosRead());
		assertEquals(ParserState.ParserStateSuc, parse(param, reply, 0, reply.length));
		assertEquals(Arrays.asList("login 1"), events);

		byte[] bad = reply.clone();
		// Changing the first header byte makes the parser return ParserStateErrDate and skip every
		// given byte. Because events stays at one entry, not even ErronData fires.
		bad[0] = 0x7f;
		assertEquals(ParserState.ParserStateErrDate, parse(param, bad, 0, bad.length));
		assertEquals(bad.length, param.getNewPosRead());
		assertEquals(1, events.size());
	}

	@Test
	public void packetLengthsCountTheBytesSent() throws Exception {
		// 0xA9C3 goes out as C3 A9, one character when the bytes are read as text
		OWSP_DateTime t = new OWSP_DateTime();
		t.m_year = 0xA9C3;
		List<byte[]> packets = Arrays.asList(
				EyeProtocolPacker.createLockPacket("\u00e9t\u00e9-9876", (byte) 1, (byte) 1, (byte) 3, 1),
				EyeProtocolPacker.createSearchRecordReqPack(1, -1, 0xff, 0, 0, t, t, 2),
				EyeProtocolPacker.TalkRequestReqPack(0xA9C3, (byte) 1, (byte) 1, null, 0, 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, 3),
				EyeProtocolPacker.AudioRequestReqPack(0, 4),
				EyeProtocolPacker.createDeviceServerSetReqPacket(1, 0, 1, 30, 5));
		// Each packet is walked TLV by TLV from byte 8. The declared lengths must land exactly on
		// the end, and packet_length must be the size minus 4.
		for (byte[] p : packets) {
			OwspPacketHeader owsp = OwspPacketHeader.deserialize(p, 0);
			assertEquals(p.length - 4, owsp.packet_length);
			int pos = 8;
			while (pos < p.length)
				pos += 4 + TLV_HEADER.deserialize(p, pos).tlv_len;
			assertEquals(p.length, pos);
		}
	}

	@Test
	public void repliesReadEachFieldFromItsOwnPlace() throws Exception {
		// Fields are read from the given offset, result at 2 and reserve at 3, not from the
		// leading 9, 9.
		TLV_V_PlayRecordResponse play = TLV_V_PlayRecordResponse.deserialize(new byte[] { 9, 9, 1, 7 }, 2);
		assertEquals(1, play.result);
		assertEquals(7, play.reserve);

		ByteArrayOutputStream list = new ByteArrayOutputStream();
		// Eight records of a 32-byte name, a 16-byte password and a 4-byte value, then 8 reserve
		// bytes, 424 bytes in all. They are placed after 3 filler bytes to show that the offset is
		// honoured.
		for (int i = 0; i < 8; i++) {
			list.write(Arrays.copyOf(("user" + i).getBytes(), 32));
			list.write(Arrays.copyOf(("pwd" + i).getBytes(), 16));
			list.write(new byte[] { (byte) i, 0, 0, 0 });
		}
		list.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		TLV_V_GetUserListResponse users = TLV_V_GetUserListResponse.deserialize(concat(new byte[3], list.toByteArray()), 3);
		for (int i = 0; i < 8; i++) {
			assertEquals("user" + i, new String(users.users[i].username).trim());
			assertEquals("pwd" + i, new String(users.users[i].pwd).trim());
			assertEquals(i, users.users[i].reserve);
		}
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, users.reserve);

		// Name and SSID take 32 zero-padded bytes each and the level follows in 4 bytes. Bytes 60,
		// 0, 0, 0 reading as 60 means the low byte comes first.
		byte[] net = concat(Arrays.copyOf("Home".getBytes(), 32), Arrays.copyOf("home-5g".getBytes(), 32), new byte[] { 60, 0, 0, 0 });
		TLV_V_WifiInfo wifi = TLV_V_WifiInfo.deserialize(net, 0);
		assertEquals("Home", wifi.name);
		assertEquals("home-5g", wifi.ssid);
		assertEquals(60, wifi.level);
	}

	@Test
	public void configRequestsDeclareTheBytesSent() throws Exception {
		// Both config request builders, for each of three config types, must declare packet_length
		// as the size minus 4.
		for (int type : new int[] { 0x191, 0x19B, 0x1A5 })
			for (byte[] p : Arrays.asList(EyeProtocolPacker.createConfigReqPack((byte) 0, type, 1), EyeProtocolPacker.createConfigReqPack2((byte) 0, type, 1)))
				assertEquals("type " + type, p.length - 4, OwspPacketHeader.deserialize(p, 0).packet_length);
	}

	/**
	 * Decrypts the 16 bytes at off with the same key the login test uses and trims the padding.
	 */
	private static String decrypted(byte[] p, int off) {
		return new String(Encrypt.EncrypKey(Arrays.copyOfRange(p, off, off + 16), 16, 16, "ENCRY_CODE_PLACEHOLDER".getBytes())).trim();
	}

	@Test
	public void namesAndPasswordsCarryAllTheirBytes() throws Exception {
		// The old-style login returns several packets, and element 3 carries the password,
		// encrypted, at byte 36.
		byte[] login = EyeProtocolPacker.createUserPassPacketNewSendOld("admin", "p\u00e4ssw\u00f6rd", (byte) 0, 0, 1, 1)[3];
		assertEquals("p\u00e4ssw\u00f6rd", decrypted(login, 36));
		// In the extended login the name starts at byte 5 and the password at byte 37. A
		// 16-character password fills the field exactly, so no byte of it may be cut.
		byte[] loginEx = EyeProtocolPacker.createUserPassPacketNewSend("J\u00fcrgen", "0123456789abcdef", new byte[] { 1 }, 0, 1)[3];
		assertEquals("J\u00fcrgen", new String(loginEx, 5, 32).trim());
		assertEquals("0123456789abcdef", decrypted(loginEx, 37));
		// Lock password at byte 12, and old and new passwords of the change request at 44 and 60.
		// Each must come back intact with its non-ASCII letters.
		byte[] lock = EyeProtocolPacker.createLockPacket("\u00fcnl\u00f6ck", (byte) 1, (byte) 1, (byte) 3, 1);
		assertEquals("\u00fcnl\u00f6ck", decrypted(lock, 12));
		byte[] change = EyeProtocolPacker.createChangePwdRequestPacket("admin", "\u00e4lt", "n\u00ebu", 1);
		assertEquals("\u00e4lt", decrypted(change, 44));
		assertEquals("n\u00ebu", decrypted(change, 60));
	}
}
