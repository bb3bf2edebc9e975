/*
 * Holds one 52-byte user record: a 32-byte username sent as plain bytes, a 16-byte password and 4
 * reserved bytes. The string constructor encrypts the password with Encrypt.EncrypKey, while the
 * byte-array constructor takes a password already in wire form. deserialize rebuilds a record from
 * received bytes, and strusername keeps the readable name that getUserName returns.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import android.util.Log;

import com.libao.encryp.Encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class _TLV_V_UserPWD implements Serializable {

	public byte[] username = new byte[32];
	public byte[] pwd = new byte[16];
	public int reserve;
	public String strusername = "";

	public _TLV_V_UserPWD() {

	}

	//构造函数
	public _TLV_V_UserPWD(String strUsername, String strPwd) {

		this.strusername = strUsername;
		byte[] temp = strUsername.getBytes();
		// Names longer than 32 encoded bytes are cut; a shorter one is followed by a zero byte.
		int length = Math.min(temp.length, username.length);

		for (int i = 0; i < length; i++) {
			username[i] = temp[i];
		}
		if (length < username.length) {
			username[length] = 0;
		}

		//密码需要加密，用户名不用。
		temp = strPwd.getBytes();
		length = Math.min(temp.length, pwd.length);

		for (int i = 0; i < length; i++) {
			pwd[i] = temp[i];
		}
		if (length < pwd.length) {
			pwd[length] = 0;
		}

		// EncrypKey gets the buffer size and the plain length, and its result replaces pwd.
		pwd = Encrypt.EncrypKey(pwd, pwd.length, length, "lbtech".getBytes());
	}

	public _TLV_V_UserPWD(String strUsername, byte[] pwd) {

		this.strusername = strUsername;
		byte[] temp = strUsername.getBytes();
		int length = Math.min(temp.length, username.length);

		for (int i = 0; i < length; i++) {
			username[i] = temp[i];
		}
		if (length < username.length) {
			username[length] = 0;
		}
		this.pwd = pwd;
	}

	public static int GetStructSize() {
		return 52;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			Log.d("test send data ", "username = "+new String(username).trim());

			dos.write(username, 0, 32);
			dos.write(pwd, 0, 16);
			// Four zero bytes are written here regardless of the reserve field.
			dos.write(new byte[4], 0, 4);
			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static _TLV_V_UserPWD deserialize(byte[] data) {
		_TLV_V_UserPWD user = null;
		byte[] testbyte = new byte[32];

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				data));
		MyUtil myUtil = new MyUtil();
		try {
			user = new _TLV_V_UserPWD();
			dis.read(user.username, 0, user.username.length);

			// trim drops the zero padding as well as spaces, so admin followed by 27 zero bytes
			// becomes admin.
			user.strusername = (new String(user.username)).trim();
			dis.read(user.pwd, 0, user.pwd.length);

			// Only the first 4 bytes of the 32-byte buffer are filled here; the rest stay zero
			// when bytes2int reads it.
			dis.read(testbyte, 0, 4);
			user.reserve = myUtil.bytes2int(testbyte);
		} catch (IOException e) {
			user = null;
		}
		return user;
	}

	public String getUserName() {
		return strusername;
	}

	/**
	 * Replaces the byte array only; strusername, and so getUserName, is left as it was.
	 */
	public void setUserName(byte[] userName) {
		this.username = userName;
	}

	public void setPwd(byte[] pwd) {
		this.pwd = pwd;
	}

}
