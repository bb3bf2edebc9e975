/*
 * A plain Serializable record of one recording on a device, with public fields and with its start
 * and end times as OWSP_DateTime.
 */
package com.gooclinet.adapter;

import java.io.Serializable;

public class RecordFile implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileName;
	public int deviceId;
	public int length;
	public int frames;
	public OWSP_DateTime startTime;
	public OWSP_DateTime endTime;
	public byte channel;
}
