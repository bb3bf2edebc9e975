/*
 * Builds the fixed 8-byte volume configuration request: one action byte, one volume byte and six
 * reserved zero bytes, in that order. execute returns the same bytes as serialize, and
 * getCommandType tags them with Command.GLNK_T_VOLUMECONFIG_REQ.
 */
package com.pritevo.mobileeyedoor.plus;

import com.sydefen.comm.IControlCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _GLNK_V_VolumeConfigRequest implements IControlCommand {
	byte action;
	byte volume;
	byte[] reserve = new byte[6];

	public _GLNK_V_VolumeConfigRequest(byte action, byte volume) {
		super();
		this.action = action;
		this.volume = volume;
	}

	public static int getStructSize() {
		return 8;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// write(int) keeps only the low byte, so each field takes exactly one byte.
			dos.write(action);
			dos.write(volume);
			dos.write(reserve, 0, reserve.length);

			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getCommandType() {
		return Command.GLNK_T_VOLUMECONFIG_REQ;
	}

	@Override
	public byte[] execute() {
		return serialize();
	}
}
