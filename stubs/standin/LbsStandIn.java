// Stand-in for the LBS lookup server that LBSConnect asks for a device's address by its UID (port 48500 in
// the app). Request: LE32 total, then RC4(key, [LE16 type=3][LE16 0][LE16 2+n][LE16 1][uid]). Answer, in one
// write: LE32 total, then RC4(key, [LE16 type+1][LE16 result][LE16 m][LE16 count]["UID:host:port"]), with an
// empty text and result 1 for a UID nobody registered. Run: java standin.LbsStandIn <port> [uid host port]...
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LbsStandIn {
	static final String KEY = "RC4_KEY_PLACEHOLDER";

	/** One line per query: "query <uid> <host:port>" or "query <uid> unknown". */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	private final int port;
	private ServerSocket server;

	public LbsStandIn(int port) {
		this.port = port;
	}

	public void register(String uid, String host, int port) {
		devices.put(uid, host + ":" + port);
	}

	public int start() {
		try {
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		DoorDeviceStandIn.daemon(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					DoorDeviceStandIn.daemon(() -> answer(s));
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
	}

	public static void main(String[] args) throws InterruptedException {
		LbsStandIn lbs = new LbsStandIn(Integer.parseInt(args[0]));
		for (int i = 1; i + 2 < args.length; i += 3)
			lbs.register(args[i], args[i + 1], Integer.parseInt(args[i + 2]));
		System.out.println("LBS stand-in on 127.0.0.1:" + lbs.start());
		for (int shown = 0;; Thread.sleep(200))
			while (shown < lbs.events.size())
				System.out.println(lbs.events.get(shown++));
	}

	/** The queries of one connection, answered in turn. */
	private void answer(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			while (true) {
				int total;
				try {
					total = Integer.reverseBytes(in.readInt());
				} catch (EOFException e) {
					return;
				}
				if (total < 12 || total > 1024)
					return;
				byte[] query = new byte[total - 4];
				in.readFully(query);
				query = rc4(query, KEY);
				String uid = new String(query, 8, query.length - 8, StandardCharsets.UTF_8), address = devices.get(uid);
				events.add("query " + uid + " " + (address != null ? address : "unknown"));
				byte[] text = (address != null ? uid + ":" + address : "").getBytes(StandardCharsets.UTF_8);
				byte[] answer = rc4(Owsp.le(8 + text.length).putShort((short) (Owsp.le(query).getShort(0) + 1))
						.putShort((short) (address != null ? 0 : 1)).putShort((short) text.length)
						.putShort((short) (address != null ? 1 : 0)).put(text).array(), KEY);
				out.write(Owsp.le(4 + answer.length).putInt(4 + answer.length).put(answer).array());
				out.flush();
			}
		} catch (IOException e) {
		}
	}

	/** RC4 in the given key; the push-server stand-in uses it too. */
	static byte[] rc4(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
