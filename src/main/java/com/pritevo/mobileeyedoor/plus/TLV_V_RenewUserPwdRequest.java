/*
 * Serializes a password-change request as name, old password and new password, back to back.
 */
package com.pritevo.mobileeyedoor.plus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 摄像机用户修改密码（64字节）
 */
class TLV_V_RenewUserPwdRequest {
    byte[] name = new byte[32];     //用户名
    byte[] oldpwd = new byte[16];   //原密码
    byte[] newpwd = new byte[16];   //新密码

    public static int GetStructSize() {
        return 32 + 16 + 16;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // write(byte[]) writes whole arrays, so the 64-byte total holds only while the arrays keep
        // their 32/16/16 lengths; shorter text must sit inside the zero-filled arrays.
        dos.write(name);
        dos.write(oldpwd);
        dos.write(newpwd);
        baos.close();
        dos.close();
        return baos.toByteArray();
    }
}
