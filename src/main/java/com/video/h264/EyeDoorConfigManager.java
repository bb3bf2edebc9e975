/*
 * Sends one request over the shared EyeSocket, then reads whole packets, header first, until one
 * carries the wanted TLV type, and parses values from that packet's TLV bytes. find walks a flat
 * run of type-length headers and returns the offset of a value. Packets read while waiting are
 * dropped, so nothing else should read the socket during a call.
 */
package com.video.h264;

import com.sydefen.comm.EyeSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wi-Fi setup of a door device over an EyeSocket already connected to it: the list of networks
 * it sees (0x1B1, answered by one 0x1B2 TLV_V_WifiInfo per network) and the network to join
 * (0x1B3, answered by 0x1B4 TLV_V_WifiConfigResponse). Other packets in between are skipped.
 */
public class EyeDoorConfigManager {
	private EyeSocket mSocket;

	public EyeDoorConfigManager(EyeSocket socket) {
		mSocket = socket;
	}

	/** Each map holds the network's "name"; null when the device does not answer. */
	public ArrayList<HashMap<String, Object>> testGetWifiList() {
		// request only returns a body that holds at least one 0x1B2, so the loop below runs at
		// least once.
		byte[] body = request(EyeProtocolPacker.wifiSearchRequestPacket(), 0x1B2);
		if (body == null) {
			return null;
		}
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			// pos is a value offset, so stepping back one header size gives its header, and adding
			// tlv_len to pos lands on the next TLV. For example, a value at offset h with length
			// 40 sends the next search to h + 40.
			for (int pos = find(body, 0x1B2, 0); pos != -1;
					pos = find(body, 0x1B2, pos + TLV_HEADER.deserialize(body, pos - TLV_HEADER.GetStructSize()).tlv_len)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", TLV_V_WifiInfo.deserialize(body, pos).name.trim());
				list.add(map);
			}
		} catch (IOException e) {
			return null;
		}
		return list;
	}

	/**
	 * The device's result, 1 when it takes the network. The chosen network goes as the ssid and
	 * the device's uid as the name.
	 */
	public int testConfigWifi(String wifiName, String uid, String password) {
		byte[] body = request(EyeProtocolPacker.wifiConfigRequestPacket(uid, wifiName, password), 0x1B4);
		try {
			if (body != null) {
				// find cannot return -1 here, because request handed back this body only after
				// finding 0x1B4 in it.
				return TLV_V_WifiConfigResponse.deserialize(body, find(body, 0x1B4, 0)).result;
			}
		} catch (IOException e) {
		}
		// The same -1 covers no answer, a failed read and a parse error.
		return -1;
	}

	/** Sends the packet and returns the TLVs of the first packet back that holds the type, or null. */
	private byte[] request(byte[] packet, int type) {
		if (packet == null || !mSocket.write(packet, 0, packet.length, true)) {
			return null;
		}
		byte[] head = new byte[OwspPacketHeader.GetStructSize()];
		try {
			// Each pass reads one header and its body; a packet without the type is dropped and
			// reading goes on, so the call returns only on a match or when a read fails.
			while (readFully(head)) {
				// The body is read as packet_length less 4 bytes; the next pass assumes this
				// consumed the rest of the packet, so the next header starts aligned.
				byte[] body = new byte[OwspPacketHeader.deserialize(head, 0).packet_length - 4];
				if (!readFully(body)) {
					return null;
				}
				if (find(body, type, 0) != -1) {
					return body;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}

	/** The offset of the value of the first TLV of the type at or after pos, or -1. */
	private static int find(byte[] body, int type, int pos) throws IOException {
		// Stops when fewer bytes than one header remain, so a trailing partial header ends the
		// search with -1.
		while (pos + TLV_HEADER.GetStructSize() <= body.length) {
			TLV_HEADER header = TLV_HEADER.deserialize(body, pos);
			pos += TLV_HEADER.GetStructSize();
			if (header.tlv_type == type) {
				return pos;
			}
			pos += header.tlv_len;
		}
		return -1;
	}

	private boolean readFully(byte[] b) {
		// A socket read may return fewer bytes than asked, so the loop repeats until the array is
		// full; a zero-length array returns true without reading.
		for (int off = 0, n; off < b.length; off += n) {
			n = mSocket.read(b, off, b.length - off);
			if (n <= 0) {
				return false;
			}
		}
		return true;
	}
}
