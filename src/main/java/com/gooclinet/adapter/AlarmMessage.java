/*
 * Carries one alarm as PushService builds it, from the device's name and the channel in the alarm
 * line. It is Serializable so that it can travel as an Intent extra, which PushService sends under
 * "alarmMessage".
 */
package com.gooclinet.adapter;

import java.io.Serializable;

/**
 * One alarm from the push server: the text shown, the device name and its channel.
 */
public class AlarmMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String info;
	private String recordName;
	private int channel;

	public AlarmMessage(String info, String recordName, int channel) {
		this.info = info;
		this.recordName = recordName;
		this.channel = channel;
	}

	public String alarminfo() {
		return info;
	}

	public String recordName() {
		return recordName;
	}

	/** A numeric String, because MainActivity parses it back. */
	public String channelId() {
		return String.valueOf(channel);
	}
}
