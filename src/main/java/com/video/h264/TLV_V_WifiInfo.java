/*
 * Decodes one Wi-Fi entry from offset iReadBefore: a 32-byte name, a 32-byte ssid and a 4-byte
 * level, read in that order.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_WifiInfo {
	String  name;       //无线地址识别名字
    String  ssid;         //无线地址ssid
    int level;  //无线地址强度

    public static TLV_V_WifiInfo deserialize(byte[] data,int iReadBefore) throws IOException {
    	ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length - iReadBefore);
        DataInputStream dis = new DataInputStream(bais);

        MyUtil m_util = new MyUtil();
        byte[] strbyte = new byte[32];
        TLV_V_WifiInfo info = new TLV_V_WifiInfo();
        
        dis.read(strbyte, 0, 32);
        // Bytes become text in the platform default charset and are cut at the first NUL, so
        // "Home" followed by 28 zero bytes gives "Home"; with no NUL, the whole decoded field is
        // kept.
        info.name =(new String(strbyte,0,32)).split("\0", 2)[0];
        dis.read(strbyte, 0, 32);
        info.ssid =(new String(strbyte,0,32)).split("\0", 2)[0];
        byte[] intbyte = new byte[4];
        dis.read(intbyte, 0, 4);
        info.level = m_util.bytes2int(intbyte);
        return info;
    }
}
