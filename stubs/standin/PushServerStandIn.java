// Stand-in for the alarm push server (see below and README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the alarm push server, HTTP on 127.0.0.1.
 * GET|POST /pd.php?c=Base64(RC4(text)): the registration of a phone for a device's alarms, in
 * the key of AlarmSetting ("PUSH_RC4_KEY_PLACEHOLDER") or of SydeFenAdd ("RC4_KEY_PLACEHOLDER").
 * "company|device|name|phone|3|lang|1" switches on: 2, or 1 when already on, 3 without a device
 * or phone id; "company|device|phone|0" switches off: 4, or 5 when it was not on; anything else
 * -1. The answer is Base64(RC4(code)) in the request's key.
 * GET /alarms?id=phone: the alarms queued for that phone (PushService's form), one "uid|channel"
 * line each. raiseAlarm queues one for every phone registered for the device.
 */
public class PushServerStandIn {
	private static final String[] KEYS = { "PUSH_RC4_KEY_PLACEHOLDER", "RC4_KEY_PLACEHOLDER" };
	/** phone id -> the device ids it wants alarms of */
	public final Map<String, Set<String>> registered = new HashMap<String, Set<String>>();
	private final Map<String, List<String>> queued = new HashMap<String, List<String>>();
	private final int port;
	private HttpServer server;

	public PushServerStandIn(int port) {
		this.port = port;
	}

	public synchronized void raiseAlarm(String deviceUid, int channel) {
		for (Map.Entry<String, Set<String>> e : registered.entrySet()) {
			if (e.getValue().contains(deviceUid)) {
				alarmsOf(e.getKey()).add(deviceUid + "|" + channel);
			}
		}
	}

	private List<String> alarmsOf(String phone) {
		if (!queued.containsKey(phone)) {
			queued.put(phone, new ArrayList<String>());
		}
		return queued.get(phone);
	}

	private static boolean isRequest(String[] f) {
		return f.length == 7 && f[6].equals("1") || f.length == 4 && f[3].equals("0");
	}

	private synchronized String register(String[] f) {
		if (f.length == 7) {
			if (f[1].length() == 0 || f[3].endsWith("/null")) {
				return "3";
			}
			if (!registered.containsKey(f[3])) {
				registered.put(f[3], new LinkedHashSet<String>());
			}
			return registered.get(f[3]).add(f[1]) ? "2" : "1";
		}
		Set<String> devices = registered.get(f[2]);
		return devices != null && devices.remove(f[1]) ? "4" : "5";
	}

	private synchronized String takeAlarms(String phone) {
		StringBuilder sb = new StringBuilder();
		for (String line : alarmsOf(phone)) {
			sb.append(line).append('\n');
		}
		queued.remove(phone);
		return sb.toString();
	}

	public int start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/pd.php", new HttpHandler() {
			public void handle(HttpExchange ex) {
				String q = ex.getRequestURI().getRawQuery();
				String c = q != null && q.startsWith("c=") ? q.substring(2).replace(' ', '+') : "";
				String key = KEYS[0], code = "-1";
				for (String k : KEYS) {
					try {
						String[] f = new String(LbsStandIn.rc4(Base64.getDecoder().decode(c), k), "UTF-8").split("\\|", -1);
						if (isRequest(f)) {
							key = k;
							code = register(f);
							break;
						}
					} catch (Exception e) {
					}
				}
				reply(ex, Base64.getEncoder().encodeToString(LbsStandIn.rc4(code.getBytes(), key)));
			}
		});
		server.createContext("/alarms", new HttpHandler() {
			public void handle(HttpExchange ex) {
				String q = ex.getRequestURI().getRawQuery();
				String phone = "";
				try {
					phone = URLDecoder.decode(q.substring(q.indexOf("id=") + 3), "UTF-8");
				} catch (Exception e) {
				}
				reply(ex, takeAlarms(phone));
			}
		});
		// started from a daemon thread, so that the server's own thread is a daemon too
		Thread t = new Thread() {
			public void run() {
				server.start();
			}
		};
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		return server.getAddress().getPort();
	}

	private static void reply(HttpExchange ex, String body) {
		try {
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception e) {
		}
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public static void main(String[] args) {
		PushServerStandIn s = new PushServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("push stand-in on http://127.0.0.1:" + s.start());
		try {
			Thread.sleep(Long.MAX_VALUE);
		} catch (InterruptedException e) {
		}
	}
}
