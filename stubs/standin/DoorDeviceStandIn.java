// Stand-in for the door device (camera, door lock, speaker and microphone) that the app reaches over TCP.
// It speaks the wire protocol as the app's EyeProtocolPacker and EyeProtocolParser fix it, through its own
// codec (Owsp), and works out each reply from the request and its own state (account, lock password, server
// options, users, recordings, Wi-Fi). Run: java standin.DoorDeviceStandIn <port> <user> <password>
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DoorDeviceStandIn {
	static final String LOGIN_KEY = "ENCRY_CODE_PLACEHOLDER", SETTING_KEY = "EXAMPLE_KEY", USER_KEY = "lbtech";

	/** A recording the device keeps: channel is 1-based (bit channel-1 of a search mask), type a mask bit (1 normal, 2 motion, 4 alarm). */
	public static class Recording {
		public final String name;
		public final int channel, type, frames;
		public final LocalDateTime start, end;

		public Recording(String name, int channel, int type, LocalDateTime start, LocalDateTime end, int frames) {
			this.name = name;
			this.channel = channel;
			this.type = type;
			this.start = start;
			this.end = end;
			this.frames = frames;
		}
	}

	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public volatile String user, password, unlockPassword, wifiSsid, wifiPassword;
	public volatile int push = 1, md = 1, email = 0, delay = 3, deviceType = 3, volume = 50;
	public volatile boolean talkSupported = true, audioSupported = true;
	/** The time the last time sync set. */
	public volatile LocalDateTime clock;
	/** {name, password} of each user, at most 8. */
	public final List<String[]> users = Collections.synchronizedList(new ArrayList<String[]>());
	public final List<Recording> recordings = Collections.synchronizedList(new ArrayList<Recording>());
	public final List<String> wifiNetworks = Collections.synchronizedList(new ArrayList<String>(Arrays.asList("HomeNet", "Neighbour")));
	private volatile int channels = 1, versionMajor = 5, versionMinor = 0;
	private final int port;
	private ServerSocket server;
	private final List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());
	private volatile Session talker;

	public DoorDeviceStandIn(int port, String user, String password) {
		this.port = port;
		this.user = user;
		this.password = password;
		unlockPassword = password;
		users.add(new String[] { user, password });
		LocalDateTime today = LocalDate.now().atStartOfDay();
		recordings.add(new Recording("ch1_0800.h264", 1, 2, today.plusHours(8), today.plusHours(8).plusMinutes(5), 30));
		recordings.add(new Recording("ch1_1230.h264", 1, 1, today.plusHours(12).plusMinutes(30), today.plusHours(12).plusMinutes(32), 20));
		recordings.add(new Recording("ch2_1800.h264", 2, 4, today.plusHours(18), today.plusHours(18).plusMinutes(1), 20));
		recordings.add(new Recording("ch1_prev.h264", 1, 2, today.minusHours(14), today.minusHours(14).plusMinutes(3), 20));
	}

	public void setChannels(int n) {
		channels = n;
	}

	/** 5.0 by default; below 5.0 the device is an old one that only takes the old login. */
	public void setVersion(int major, int minor) {
		versionMajor = major;
		versionMinor = minor;
	}

	public int start() {
		try {
			// This binds to the loopback address only, so only a client on the same host can
			// connect; the real door device is separate hardware that the app reaches over the
			// network.
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					Session s = new Session(server.accept());
					sessions.add(s);
					daemon(s::read);
				} catch (IOException e) {
					return;
				}
			}
		});
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Session s : sessions.toArray(new Session[0]))
			s.close();
	}

	public static void main(String[] args) throws InterruptedException {
		DoorDeviceStandIn device = new DoorDeviceStandIn(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("door device stand-in on 127.0.0.1:" + device.start());
		for (int shown = 0;; Thread.sleep(200))
			while (shown < device.events.size())
				System.out.println(device.events.get(shown++));
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "door-device");
		t.setDaemon(true);
		t.start();
	}

	private void log(String event) {
		events.add(event);
	}

	private static LocalDateTime time(ByteBuffer b, int off) {
		return LocalDateTime.of(b.getInt(off + 4), b.getInt(off + 8), b.getInt(off + 12), b.getInt(off + 16), b.getInt(off + 20),
				b.getInt(off + 24));
	}

	private static ByteBuffer putTime(ByteBuffer b, LocalDateTime t) {
		return b.putInt(0).putInt(t.getYear()).putInt(t.getMonthValue()).putInt(t.getDayOfMonth()).putInt(t.getHour())
				.putInt(t.getMinute()).putInt(t.getSecond());
	}

	/** One connection: reads requests and answers them; a live or playback connection also gets a stream. */
	private class Session {
		final Socket socket;
		final OutputStream out;
		int seq, channel = 1, dataType;
		boolean authed, startStream, streaming;
		volatile boolean video = true, audio, closed;
		volatile Recording playing;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = socket.getOutputStream();
		}

		void read() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				for (byte[] body; (body = Owsp.readPacket(in)) != null;) {
					Owsp.Out reply = new Owsp.Out();
					ByteBuffer b = Owsp.le(body);
					while (b.remaining() >= 4) {
						int type = b.getShort() & 0xffff;
						byte[] value = new byte[Math.min(b.getShort() & 0xffff, b.remaining())];
						b.get(value);
						try {
							handle(type, value, reply);
						} catch (IndexOutOfBoundsException e) { // a value shorter than the request's layout
							unknown(type, reply);
						}
					}
					if (!reply.isEmpty())
						send(reply);
					if (startStream && !streaming) {
						startStream = false;
						streaming = true;
						daemon(this::stream);
					}
				}
			} catch (IOException e) {
			}
			close();
		}

		synchronized void send(Owsp.Out o) {
			try {
				out.write(o.packet(seq++));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			closed = true;
			sessions.remove(this);
			if (talker == this)
				talker = null;
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		void handle(int type, byte[] v, Owsp.Out reply) {
			ByteBuffer b = Owsp.le(v);
			switch (type) {
			case 0x28: // the version the app speaks; the login that follows is answered
				return;
			case 0x29:
				login(v, reply);
				return;
			case 0x31:
				log("keepalive");
				reply.tlv(0x39, Owsp.result(1));
				return;
			case 0x1B1: {
				log("wifilist");
				for (int i = 0; i < wifiNetworks.size(); i++) {
					String net = wifiNetworks.get(i);
					reply.tlv(0x1B2, Owsp.le(68).put(Owsp.fixed(net, 32)).put(Owsp.fixed(net, 32)).putInt(90 - 20 * i).array());
				}
				return;
			}
			case 0x1B3: {
				String name = Owsp.text(v, 0, 32), ssid = Owsp.text(v, 32, 128), pwd = Owsp.text(v, 160, 32);
				String net = wifiNetworks.contains(name) ? name : wifiNetworks.contains(ssid) ? ssid : null;
				log("wificonfig " + (net != null ? net : name) + " " + pwd);
				if (net != null) {
					wifiSsid = net;
					wifiPassword = pwd;
				}
				reply.tlv(0x1B4, Owsp.result(net != null ? 1 : 13));
				return;
			}
			}
			if (!authed) {
				log("denied " + type);
				reply.tlv(35, Owsp.le(4).putShort((short) type).array());
				return;
			}
			switch (type) {
			case 0x61: // frame info of the microphone data that follows
				return;
			case 0x62:
				log("talkdata " + v.length);
				return;
			case 0x14B: {
				boolean start = v[5] != 0;
				int result = !start ? 1 : !talkSupported ? 14 : talker != null && talker != this ? 23 : 1;
				if (start && result == 1)
					talker = this;
				else if (!start && talker == this)
					talker = null;
				log(result != 1 ? "talk refused " + result : start ? "talk start" : "talk stop");
				reply.tlv(332, Owsp.result(result));
				return;
			}
			case 0x1AB:
				audio = audioSupported;
				log(audio ? "audio start" : "audio refused");
				reply.tlv(428, Owsp.result(audio ? 1 : 21));
				return;
			case 0x1AD:
				audio = false;
				log("audio stop");
				reply.tlv(430, Owsp.result(1));
				return;
			case 0x1A9: {
				String pwd = Owsp.decrypt(v, 0, 16, LOGIN_KEY);
				log("lock " + v[21] + " " + pwd);
				reply.tlv(426, Owsp.result(pwd.equals(unlockPassword) ? 1 : 2));
				return;
			}
			case 0x33:
				log("ptz " + v[5]);
				reply.tlv(52, Owsp.result(v[5] == 0 || v[5] >= 5 && v[5] <= 14 ? 1 : 10));
				return;
			case 1054:
				if ((deviceType >> 1 & 1) == 0)
					break;
				volume = Math.max(0, Math.min(100, volume + (v[0] == 1 ? v[1] : -v[1])));
				log("volume " + v[0]);
				reply.tlv(1055, Owsp.result(1));
				return;
			case 475:
				video = v[0] != 0;
				log(video ? "video open" : "video close");
				reply.tlv(476, Owsp.result(1));
				return;
			case 0x3EF: {
				int result = 1;
				try {
					clock = v.length >= 32 ? time(b, 4)
							: LocalDateTime.ofInstant(Instant.ofEpochSecond(b.getInt(4) & 0xffffffffL), ZoneOffset.ofHours(v[1]));
				} catch (DateTimeException e) {
					result = 15;
				}
				log("timesync");
				reply.tlv(0x3F0, Owsp.le(8).putShort((short) result).array());
				return;
			}
			case 0x1D1:
				log("reboot");
				reply.tlv(0x1D2, Owsp.result(1));
				return;
			case 0x1D3:
				log("serverget");
				reply.tlv(0x1D4, Owsp.le(8).put((byte) md).put((byte) push).put((byte) email).put((byte) delay).putShort((short) 1).array());
				return;
			case 0x1D5:
				md = v[0];
				push = v[1];
				email = v[2];
				delay = v[3];
				log("serverset " + push + " " + md + " " + email + " " + delay);
				reply.tlv(0x1D6, Owsp.result(1));
				return;
			case 0x1C1: {
				String name = Owsp.text(v, 0, 32), changed = null;
				for (String key : new String[] { LOGIN_KEY, SETTING_KEY })
					if (changed == null && Owsp.decrypt(v, 32, 16, key).equals(password))
						changed = Owsp.decrypt(v, 48, 16, key);
				if (changed != null) {
					synchronized (users) {
						for (String[] u : users)
							if (u[0].equals(name) && u[1].equals(password))
								u[1] = changed;
					}
					password = changed;
				}
				log(changed != null ? "pwd " + changed : "pwd refused");
				reply.tlv(0x1C2, Owsp.result(changed != null ? 1 : 2));
				return;
			}
			case 0x1DD: {
				int size = v.length >= 72 ? 32 : 16;
				boolean ok = Owsp.decrypt(v, 0, size, USER_KEY).equals(unlockPassword);
				if (ok)
					unlockPassword = Owsp.decrypt(v, size, size, USER_KEY);
				log(ok ? "unlockpwd " + unlockPassword : "unlockpwd refused");
				reply.tlv(0x1DE, Owsp.result(ok ? 1 : 2));
				return;
			}
			case 0x1D7: {
				ByteBuffer list = Owsp.le(8 * 52 + 8);
				synchronized (users) {
					for (int i = 0; i < users.size() && i < 8; i++)
						list.position(i * 52).put(Owsp.fixed(users.get(i)[0], 32)).put(Owsp.encrypt(users.get(i)[1], 16, USER_KEY));
				}
				log("userlist");
				reply.tlv(0x1D8, list.array());
				return;
			}
			case 0x1D9: {
				List<String[]> set = new ArrayList<String[]>();
				for (int off = 0; off + 52 <= v.length && set.size() < 8; off += 52)
					if (v[off] != 0)
						set.add(new String[] { Owsp.text(v, off, 32), Owsp.decrypt(v, off + 32, 16, USER_KEY) });
				StringBuilder names = new StringBuilder();
				synchronized (users) {
					users.clear();
					users.addAll(set);
					for (String[] u : set)
						names.append(names.length() > 0 ? "," : "").append(u[0]);
				}
				log("users " + names);
				reply.tlv(0x1DA, Owsp.result(1));
				return;
			}
			case 0x14D:
				search(b, reply);
				return;
			case 0x150: {
				String name = Owsp.text(v, 4, 260);
				Recording found = null;
				synchronized (recordings) {
					for (Recording r : recordings)
						if (r.name.equals(name))
							found = r;
				}
				log("play " + name);
				int result = found != null ? 1 : 18;
				reply.tlv(337, new byte[] { (byte) result, 0 });
				if (found != null && !streaming) {
					playing = found;
					channel = found.channel;
					startStream = true;
				}
				return;
			}
			}
			unknown(type, reply);
		}

		void unknown(int type, Owsp.Out reply) {
			log("unknown " + type);
			reply.tlv(1006, Owsp.le(8).putShort((short) type).array());
		}

		/** LoginRequestEx (64 bytes, with the 5.x version) or the old LoginRequest (56 bytes, 0-based channel). */
		void login(byte[] v, Owsp.Out reply) {
			boolean ex = v.length >= 64;
			int off = ex ? 1 : 0;
			String name = Owsp.text(v, off, 32), pwd = Owsp.decrypt(v, off + 32, 16, LOGIN_KEY);
			long mask = ex ? Owsp.le(v).getInt(57) & 0xffffffffL : 1L << (v[53] & 31);
			int result = ex && versionMajor * 10 + versionMinor < 50 ? 4
					: !name.equals(user) || !pwd.equals(password) ? 2 : mask == 0 || mask >>> channels != 0 ? 9 : 1;
			log(result == 1 ? "login ok" : "login fail " + result);
			reply.tlv(0x27, Owsp.le(4).putShort((short) versionMajor).putShort((short) versionMinor).array());
			reply.tlv(0x2A, Owsp.result(result));
			if (result != 1)
				return;
			authed = true;
			channel = Long.numberOfTrailingZeros(mask) + 1;
			dataType = ex ? v[62] : 0;
			LocalDate d = LocalDate.now();
			reply.tlv(0x46, Owsp.le(72).put(Owsp.fixed("StandIn", 16)).put(Owsp.fixed("1", 16)).put(Owsp.fixed("DoorStandIn", 16))
					.put(Owsp.fixed(versionMajor + "." + versionMinor, 16)).putShort((short) d.getYear()).put((byte) d.getMonthValue())
					.put((byte) d.getDayOfMonth()).put((byte) channels).put((byte) deviceType).array());
			int mode = ex ? v[61] : 0;
			startStream = mode == 0 || mode == 1;
		}

		/** Record search: the recordings on the masked channels and types that overlap the time range, from index, at most count. */
		void search(ByteBuffer b, Owsp.Out reply) {
			int mask = b.getInt(4), types = b.getInt(8), index = b.getInt(12), count = b.getInt(16);
			List<Recording> found = new ArrayList<Recording>();
			try {
				LocalDateTime from = time(b, 20), to = time(b, 48);
				synchronized (recordings) {
					for (Recording r : recordings)
						if ((mask == 0 || (mask >> (r.channel - 1) & 1) != 0) && (types & r.type) != 0 && !r.start.isAfter(to)
								&& !r.end.isBefore(from))
							found.add(r);
				}
			} catch (DateTimeException e) {
				log("search bad time");
				reply.tlv(334, new byte[] { 15, 0, 0, 0 });
				return;
			}
			found = found.subList(Math.min(index, found.size()), Math.min(found.size(), index + Math.max(count, 0)));
			log("search " + mask + " " + types + " " + found.size());
			int n = Math.min(found.size(), 255);
			reply.tlv(334, Owsp.le(4).put((byte) 1).put((byte) n).putShort((short) (found.size() - n)).array());
			for (Recording r : found) {
				ByteBuffer info = Owsp.le(332).put(Owsp.fixed(r.name, 260)).putInt(1).putInt((int) Duration.between(r.start, r.end).getSeconds())
						.putInt(r.frames);
				putTime(putTime(info, r.start), r.end).put((byte) r.channel);
				reply.tlv(335, info.array());
			}
		}

		/** Stream format, then frames (frame info + I/P frame) and, while listening, audio; a playback ends with record-end and the close. */
		void stream() {
			Recording rec = playing;
			Camera camera = new Camera(rec != null ? rec.channel * 3 + rec.type : channel);
			send(new Owsp.Out().tlv(0xCB, Owsp.le(40).put((byte) channel).put((byte) channel).put((byte) dataType).put((byte) 0)
					.putInt(0x34363248).putInt(64000).putShort((short) Camera.WIDTH).putShort((short) Camera.HEIGHT)
					.put((byte) Camera.FPS).put((byte) 24).putShort((short) 0).putInt(Camera.SAMPLE_RATE).putInt(Camera.SAMPLE_RATE * 16)
					.putShort((short) 1).putShort((short) 1).putShort((short) 2).putShort((short) 16).putShort((short) (1000 / Camera.FPS))
					.array()));
			long t0 = System.currentTimeMillis();
			for (int n = 0; !closed; n++) {
				int time = (int) (System.currentTimeMillis() - t0);
				if (rec != null && n == rec.frames) {
					log("play end " + rec.name);
					send(new Owsp.Out().tlv(354, Owsp.result(1)));
					close();
					return;
				}
				if (video || rec != null) {
					byte[] frame = camera.nextFrame();
					send(new Owsp.Out().tlv(0x63, Owsp.le(12).put((byte) channel).putInt(4, n).putInt(8, time).array())
							.tlv(camera.keyFrame ? 0x64 : 0x65, frame));
				}
				if (audio)
					send(new Owsp.Out().tlv(0x61, Owsp.le(8).put((byte) channel).putInt(4, time).array()).tlv(0x62, camera.nextAudio()));
				try {
					Thread.sleep(1000 / Camera.FPS);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
