/*
 * Packs a 72-byte unlock-password change request: the encrypted old password, the encrypted new
 * password, then 8 reserved zero bytes.
 */
package com.pritevo.mobileeyedoor.plus;

import com.libao.encryp.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class _TLV_V_RenewUnlockPWDRequest {
	byte[] old_pwd = new byte[16];
	byte[] new_pwd = new byte[16];
	byte[] reserve = new byte[8];

	public _TLV_V_RenewUnlockPWDRequest(String oldPwd, String newpwd) {
		byte[] temp = oldPwd.getBytes();
		// Each password is cut to 16 bytes of its default-charset encoding; a shorter one gets a
		// zero terminator after its last byte, and the rest of the buffer is already zero.
		int length = Math.min(temp.length, old_pwd.length);
		for (int i = 0; i < length; i++) {
			old_pwd[i] = temp[i];
		}
		if (length < old_pwd.length) {
			old_pwd[length] = 0;
		}

		// 对老密码加密
		old_pwd = Encrypt.EncrypKey(old_pwd, old_pwd.length, length,
				"lbtech".getBytes());

		temp = newpwd.getBytes();
		length = Math.min(temp.length, new_pwd.length);

		for (int i = 0; i < length; i++) {
			new_pwd[i] = temp[i];
		}
		if (length < new_pwd.length) {
			new_pwd[length] = 0;
		}

		// 对新密码加密
		new_pwd = Encrypt.EncrypKey(new_pwd, new_pwd.length, length,
				"lbtech".getBytes());
	}

	public static int getStructSize() {
		return 72;
	}

	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Each password array is written at its own length, so the output equals getStructSize
			// (16 + 16 + 8) only while EncrypKey returns 16 bytes.
			dos.write(old_pwd, 0, old_pwd.length);
			dos.write(new_pwd, 0, new_pwd.length);
			dos.write(reserve, 0, 8);
			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
