/*
 * Parses a camera's user-list reply starting iReadBefore bytes into the buffer. deserialize reads
 * eight records, each a 32-byte name, a 16-byte password and a 4-byte field, then 8 reserved
 * bytes.
 */
package com.pritevo.mobileeyedoor.plus;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 获取摄像机用户列表
 */
class TLV_V_GetUserListResponse {
    /**
     * Fixed at 8 entries; deserialize loops over this length, so resizing it changes how many
     * records are read.
     */
    _TLV_V_UserPWD[]users = new _TLV_V_UserPWD[8]; //获取8个用户
    byte[] reserve = new byte[8];

    public static int getStructSize() {
        return _TLV_V_UserPWD.GetStructSize() * 8 + 8;
    }
    public static TLV_V_GetUserListResponse deserialize(byte[]byts,int iReadBefore) {
        ByteArrayInputStream bais = new ByteArrayInputStream(byts, iReadBefore, byts.length - iReadBefore);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_GetUserListResponse response = null;
        try {
            response = new TLV_V_GetUserListResponse();  //返回值
            byte[] testbyte = new byte[_TLV_V_UserPWD.GetStructSize()];
            MyUtil myUtil = new MyUtil();
            int N = response.users.length;
            for (int i = 0; i < N; i++) {  //获取用户列表
                _TLV_V_UserPWD user = new _TLV_V_UserPWD();
                dis.read(user.username, 0, 32);  //用户名
                // String.trim strips every character up to U+0020, including NUL, so a name
                // shorter than 32 bytes loses its zero padding.
                user.strusername = new String(user.username).trim();
                dis.read(user.pwd, 0, 16);
                dis.read(testbyte, 0, 4);
                user.reserve = myUtil.bytes2int(testbyte);
                response.users[i] = user;
            }
            dis.read(response.reserve, 0, 8);  //保留字节
            bais.close();
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException the caller gets null, not an exception, so results must be
            // null-checked.
            response = null;
        }
        return response;
    }

}
