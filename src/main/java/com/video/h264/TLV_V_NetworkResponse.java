/*
 * Decodes a camera's 72-byte network settings in the same field order TLV_V_Network writes them,
 * starting iReadBefore bytes into the buffer. The device ID goes through MyUtil.bytes2int and each
 * port through bytes2short, with no ChangeByteOrder step. Arrays are filled directly.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_NetworkResponse {
    int deviceId;              //设备ID
    byte[] hostIP = new byte[4];            //服务器IP
    byte[] hostName = new byte[32];            //服务器域名
    byte[] gateway = new byte[4];               //网关
    byte[] dnsServer = new byte[4];             //DNS服务器
    byte[] dnsServer2 = new byte[4];            //DNS服务器
    byte[] subnetMask = new byte[4];           //子网掩码
    short tcpPort;                //TCP端口号
    short udpPort;                //UDP端口号
    short httpPort;               //HTTP端口号
    short mobilePort;             //查询端口号
    byte[] mac = new byte[6];                  //MAC地址
    byte bitrate;
    byte IPMode;                   //ip获得模式

    public static int GetStructSize() {
        return 72;
    }

    public static TLV_V_NetworkResponse deserialize(byte[] byts, int iReadBefore) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(byts);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_NetworkResponse response = new TLV_V_NetworkResponse();
        MyUtil m_util = new MyUtil();

        // Reading the header bytes back into byts from position 0 leaves them unchanged and just
        // moves the stream past them.
        dis.read(byts, 0, iReadBefore);  //忽略长度
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 4);
        response.deviceId = m_util.bytes2int(testbyte);
        // If the buffer ends early, read returns -1 and leaves the array untouched, so missing
        // fields stay zero.
        dis.read(response.hostIP, 0, 4);
        dis.read(response.hostName, 0, 32);

        dis.read(response.gateway, 0, 4);
        dis.read(response.dnsServer, 0, 4);
        dis.read(response.dnsServer2, 0, 4);
        dis.read(response.subnetMask, 0, 4);

        dis.read(testbyte, 0, 2);
        response.tcpPort = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.udpPort = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.httpPort = m_util.bytes2short(testbyte);
        dis.read(testbyte, 0, 2);
        response.mobilePort = m_util.bytes2short(testbyte);
        dis.read(response.mac, 0, 6);
        // readByte, unlike read, throws EOFException when the data runs out, so a reply that ends
        // before these two bytes fails here.
        response.bitrate = dis.readByte();
        response.IPMode = dis.readByte();

        bais.close();
        dis.close();
        return response;
    }
}
