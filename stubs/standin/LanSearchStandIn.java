// Stand-in for door devices answering the LAN search on the phone's network (see below and README).
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the door devices on the phone's local network, as the LAN search (WlanSearchDevice)
 * meets them: UDP on 127.0.0.1 (1500 where the app sends). Each SydeFenPack search request
 * ([LE16 0xA007][LE16 len][body]) is answered, to the sender, with one 0xA008 message per device:
 * deviceId[32] addr[32] (127.0.0.1) bindport LE32 (0). A datagram "ELIAN ssid\npassword" from the SmartLink
 * stand-in (com.mediatek.elian.ElianNative) is a device that joins the network: it is added as
 * "SMARTLINK<n>" and answers from then on.
 */
public class LanSearchStandIn {
	public final List<String> devices = Collections.synchronizedList(new ArrayList<String>());
	/** The network name and password of the last SmartLink message. */
	public volatile String ssid, password;
	private final int port;
	private DatagramSocket socket;
	private int joined;

	public LanSearchStandIn(int port) {
		this.port = port;
	}

	public void addDevice(String uid) {
		devices.add(uid);
	}

	public int start() {
		try {
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1024];
				while (!socket.isClosed()) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.receive(p);
						handle(p);
					} catch (Exception e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return socket.getLocalPort();
	}

	private void handle(DatagramPacket p) throws Exception {
		byte[] d = p.getData();
		String text = new String(d, 0, p.getLength(), "UTF-8");
		if (text.startsWith("ELIAN ")) {
			String[] parts = text.substring(6).split("\n", 2);
			ssid = parts[0];
			password = parts.length > 1 ? parts[1] : "";
			addDevice("SMARTLINK" + (++joined));
		} else if (p.getLength() >= 4 && (d[0] & 0xff) == 0x07 && (d[1] & 0xff) == 0xA0) {
			for (String uid : devices.toArray(new String[0])) {
				byte[] r = new byte[4 + 68];
				r[0] = 0x08;
				r[1] = (byte) 0xA0;
				r[2] = 68;
				byte[] id = uid.getBytes("UTF-8");
				System.arraycopy(id, 0, r, 4, Math.min(id.length, 31));
				byte[] addr = "127.0.0.1".getBytes("UTF-8");
				System.arraycopy(addr, 0, r, 36, addr.length);
				socket.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
			}
		}
	}

	public void stop() {
		if (socket != null) {
			socket.close();
		}
	}

	public static void main(String[] args) throws Exception {
		LanSearchStandIn s = new LanSearchStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 1500);
		for (int i = 1; i < args.length; i++) {
			s.addDevice(args[i]);
		}
		System.out.println("LAN search stand-in on UDP 127.0.0.1:" + s.start());
		Thread.sleep(Long.MAX_VALUE);
	}
}
