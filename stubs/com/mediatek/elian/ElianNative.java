// Stand-in for the SmartLink (Elian) native library, which is outside code and not here (see below and README).
package com.mediatek.elian;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the SmartLink (Elian) native library, which is outside code and not here. It has
 * the members SmarkLinkConfigActivity calls. Instead of broadcasting the home network's name and
 * password in the SmartConnection encoding, Start hands them to the LAN-search stand-in
 * (standin.LanSearchStandIn) in one UDP datagram "ELIAN ssid\npassword" at the host the setting
 * eyedoor.lan.host names, port 1500, so a new device joins and then answers the search.
 */
public class ElianNative {
	public static boolean LoadLib() {
		return true;
	}

	public int InitSmartConnection(String target, int sendV1, int sendV4) {
		return 0;
	}

	public int StartSmartConnection(String ssid, String pwd, String custom, byte authMode) {
		try {
			DatagramSocket socket = new DatagramSocket();
			byte[] msg = ("ELIAN " + ssid + "\n" + pwd).getBytes("UTF-8");
			socket.send(new DatagramPacket(msg, msg.length,
					InetAddress.getByName(System.getProperty("eyedoor.lan.host", "127.0.0.1")), 1500));
			socket.close();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int StopSmartConnection() {
		return 0;
	}
}
