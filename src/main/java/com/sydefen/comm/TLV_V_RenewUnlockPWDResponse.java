/*
 * Decodes the reply to an unlock password renewal: a 2-byte result followed by two reserved bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RenewUnlockPWDResponse {
    short result;
    byte[] reserve = new byte[2];

    public static int getStructSize() {
        return 2 + 2;
    }

    /**
     * 根据协议逐层解析
     */
    public TLV_V_RenewUnlockPWDResponse deserialize(byte[] data, int iReadBefore) {
        // This is an instance method, but it ignores its own fields and returns a new object, so
        // an instance is needed only to call it.
        ByteArrayInputStream bais = new ByteArrayInputStream(data, iReadBefore, data.length - iReadBefore);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_RenewUnlockPWDResponse response;
        try {
            response = new TLV_V_RenewUnlockPWDResponse();
            // DataInputStream.readShort reads big-endian. With fewer than two bytes left it throws
            // EOFException, which makes the method return null.
            response.result = dis.readShort();
            byte[] testByte = new byte[2];
            dis.read(testByte, 0, 2);
            response.reserve = testByte;

        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

}
