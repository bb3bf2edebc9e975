/*
 * Serializes a camera's 72-byte network settings: device ID, server IP and 32-byte host name,
 * gateway, two DNS servers, subnet mask, four ports, MAC address, bitrate and IP mode. The ID and
 * the four ports pass through MyUtil conversion and ChangeByteOrder. Address and name arrays are
 * copied byte for byte in their stored order, so they must already be in wire order.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 摄像头基本网络参数
 */
class TLV_V_Network {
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

    /**
     * 4 + 4 + 32 + 4·4 + 4·2 + 6 + 1 + 1 = 72, matching what serialize writes when every array
     * keeps its declared length.
     */
    public static int GetStructSize() {
        return 72;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil m_util = new MyUtil();

        dos.write(m_util.ChangeByteOrder(m_util.int2bytes(deviceId), 4), 0, 4);  //高低位反转
        dos.write(hostIP, 0, 4);
        dos.write(hostName, 0, 32);
        dos.write(gateway, 0, 4);
        dos.write(dnsServer, 0, 4);
        dos.write(dnsServer2, 0, 4);
        dos.write(subnetMask, 0, 4);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(tcpPort), 2), 0, 2);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(udpPort), 2), 0, 2);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(httpPort), 2), 0, 2);
        dos.write(m_util.ChangeByteOrder(m_util.short2bytes(mobilePort), 2), 0, 2);
        dos.write(mac, 0, 6);
        dos.writeByte(bitrate);
        dos.writeByte(IPMode);
        baos.close();
        dos.close();
        return baos.toByteArray();
    }
}
