/*
 * Decodes a user list reply made of eight fixed-layout user records followed by 8 reserved bytes,
 * read in order from offset iReadBefore.
 */
package com.sydefen.comm;

import com.video.h264.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_GetUserListResponse {
	_TLV_V_UserPWD[] users = new _TLV_V_UserPWD[8];/* 最多8组 */
	byte[] reserve = new byte[8];
	
	public static int getStructSize(){
		// deserialize reads 32+16+4 = 52 bytes per record, so with 8 reserved bytes it consumes
		// 424 bytes in all.
		return (8 * _TLV_V_UserPWD.GetStructSize())+8;
	}
	
	/* 根据协议逐层解析 */
	public static TLV_V_GetUserListResponse deserialize(byte[] data,int iReadBefore){

		ByteArrayInputStream bais = new ByteArrayInputStream(data,iReadBefore,data.length-iReadBefore);
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte = new byte[8];
		TLV_V_GetUserListResponse response = new TLV_V_GetUserListResponse();
		_TLV_V_UserPWD user = null;
		MyUtil myUtil = new MyUtil();
		try{
			for(int i=0;i<response.users.length;i++){
				user = new _TLV_V_UserPWD();
				// The record's username and pwd arrays must be at least 32 and 16 bytes long. read
				// returns fewer bytes, without throwing, once the data runs out.
				dis.read(user.username, 0, 32);
				dis.read(user.pwd, 0, 16);
				dis.read(testbyte, 0, 4);
				user.reserve = myUtil.bytes2int(testbyte);
				response.users[i] = user;
			}
			// testbyte is shared: each record overwrote its first four bytes. Here the whole
			// 8-byte buffer is refilled and kept as reserve.
			dis.read(testbyte, 0, 8);
			response.reserve = testbyte;
			bais.close();
			dis.close();
		}
		catch(IOException e){
			e.printStackTrace();
			// Any IOException yields null instead of a partial list.
			return null;
		}
		return response;
	}
}
