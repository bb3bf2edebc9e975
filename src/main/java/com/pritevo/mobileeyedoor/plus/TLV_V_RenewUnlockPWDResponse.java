/*
 * Decodes the 4-byte reply to an unlock-password change: deserialize starts iReadBefore bytes in,
 * converts the first 2 bytes to result with MyUtil.bytes2short and keeps the next 2 as reserve.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RenewUnlockPWDResponse {
    short result;                // 修改结果
    byte[] reserve = new byte[2];                   // 保留字节

    public static int getStructSize() {
        return 4;
    }

    public static TLV_V_RenewUnlockPWDResponse deserialize(byte[] byts, int iReadBefore) {
        ByteArrayInputStream bais = new ByteArrayInputStream(byts, iReadBefore, byts.length - iReadBefore);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_RenewUnlockPWDResponse response = null;
        try {
            response = new TLV_V_RenewUnlockPWDResponse();//返回值
            MyUtil myUtil = new MyUtil();//工具类
            byte[] testByte = new byte[2];
            dis.read(testByte, 0, 2);
            response.result = myUtil.bytes2short(testByte);
            dis.read(testByte, 0, 2);
            // reserve takes the temporary buffer itself; result was already converted from it, so
            // nothing is lost.
            response.reserve = testByte;
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the caller receives null rather than an exception.
            response = null;
        }
        return response;
    }
}
