/*
 * Keeps one process-wide ordered list of server hosts, so that each host maps to a stable index.
 */
package com.sydefen.comm;

import java.util.ArrayList;

/**
 * The servers the LBS lookup has named, each kept once.
 */
public class GooHost {
	private static ArrayList<String> mServers = new ArrayList<String>();

	/**
	 * Returns the server's 0-based index, adding it when it is new.
	 */
	public static synchronized int addNewServer(String host) {
		// For example, adding a, then b, then a again gives 0, 1, 0.
		int index = mServers.indexOf(host);
		if (index < 0) {
			mServers.add(host);
			index = mServers.size() - 1;
		}
		return index;
	}
}
