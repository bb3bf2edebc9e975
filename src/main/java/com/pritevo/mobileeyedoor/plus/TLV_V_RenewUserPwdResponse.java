/*
 * Decodes the 4-byte reply to a user password change: two 2-byte fields read from offset
 * iReadBefore, each converted with MyUtil.bytes2short.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 摄像机用户修改密码回复(4字节)
 */
class TLV_V_RenewUserPwdResponse {
    short result;                // 修改结果
    short reserve;                   // 保留字节

    public static int GetStructSize() {
        return 4;
    }

    /**
     * Unlike the unlock-password reply, read errors propagate as IOException instead of a null
     * return.
     */
    public static TLV_V_RenewUserPwdResponse deserialize(byte[] byts, int iReadBefore) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(byts, iReadBefore, byts.length - iReadBefore);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_RenewUserPwdResponse pwdRes = new TLV_V_RenewUserPwdResponse();//返回值
        MyUtil myUtil = new MyUtil();//工具类
        byte[] testByte = new byte[2];
        dis.read(testByte, 0, 2);
        pwdRes.result = myUtil.bytes2short(testByte);
        // testByte is reused here; result is already converted, so overwriting it loses nothing.
        dis.read(testByte, 0, 2);
        pwdRes.reserve = myUtil.bytes2short(testByte);
        dis.close();
        bais.close();
        return pwdRes;
    }
}
