/*
 * Builds the byte packets a client sends to a video device. Each builder fills one or more request
 * structs and wraps each in a TLV header holding a type code and a body length. It then prefixes
 * an OwspPacketHeader whose packet_length counts every TLV byte plus 4, and whose packet_seq is
 * either the caller's sequence or the shared static counter. Output goes in order through a
 * DataOutputStream over a ByteArrayOutputStream. Channel lists become bit masks via
 * getChannelMask, device ids come from the second '|' field of a device info string via split, and
 * passwords pass through Encrypt.EncrypKey with ENCRY_CODE before serialization.
 */
package com.video.h264;

import com.gooclinet.adapter.OWSP_DateTime;
import com.sydefen.comm.EyeRemoteCommand;
import com.libao.encryp.Encrypt;

import common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/// 打包协议类
public class EyeProtocolPacker {
	
	// 将通道掩码拆分为通道号数组（从1开始）
	private static int[] maskToChannels(long binary) {
		// Returns the 1-based channel numbers of the set bits in binary by repeated halving, with
		// i tracking the bit position being tested. Example: 5 (binary 101) appends 1, halves to 2
		// with i=2, then halves to 1 with i=3. The check after the division then appends 3, giving
		// {1,3}.
		int a[] = null;
		
		// The loop below never runs for a value of 1, so channel 1 on its own is handled here.
		if (binary == 1) {
			a = new int[1];
			a[0] = 1;
			System.out.println("0:" + a[0]);
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			int i = 1;
			// The loop stops as soon as binary reaches 1, so the highest set bit is never tested
			// by the modulo check. It is appended by the check after the division instead.
			while (binary != 0 && binary != 1) {
				
				if (binary % 2 == 1) {
					// Numbers are collected as a comma-joined string and parsed back after the
					// loop. The first entry gets no leading comma.
					sb.append(sb.length()==0?i:","+i);
				}
				binary = binary / 2;
				i = i + 1;
				if (binary == 0 || binary == 1) {
					sb.append(sb.length()==0?i:","+i);
				}
	
			}
			// Lower bits are tested first, so the split list and the returned array come out in
			// ascending channel order.
			String[] arr = sb.toString().split(",");
			if(arr.length>=1){
				a = new int[arr.length];
				for(int k = 0;k<arr.length;k++){
					a[k] = Integer.parseInt(arr[k]);
					System.out.println(k + ":" + a[k]);
				}

			}
		}
		return a;
	}	

	/**
	 * Its bytes are the key argument of every Encrypt.EncrypKey call here: login, lock and
	 * password change.
	 */
	private static final String ENCRY_CODE = "ENCRY_CODE_PLACEHOLDER";	//加密码
	/**
	 * Shared packet counter. It is stamped and advanced only by the builders without a sequence
	 * parameter (the parameterless login overloads, the Wi-Fi builders and
	 * createCommonProtocolPacket). In every other method a parameter named sequence shadows it.
	 */
	private static int sequence = 0;		//包的序号
	private static final String TAG = EyeProtocolPacker.class.getSimpleName(); 
	// 通道号（从1开始）转为掩码，任一通道号小于1时返回-1
	private static long getChannelMask(byte[] channel)
	{
		// Sets bit (n-1) for each channel n by adding 2^(n-1). The compound assignment narrows the
		// double from Math.pow back to long. Example: channels {1,3} give 1 + 4 = 5. An empty
		// array leaves the mask at 0.
		long mask = 0;
		for (int i = 0; i < channel.length; i++) 
		{
			// Any channel below 1 ends the scan with -1, discarding bits already added. One bad
			// entry therefore marks the whole list as -1.
			if(channel[i] < 1)
			{
				mask = -1;
				break;
			}
			mask += Math.pow(2, channel[i]-1);
		}
		return mask;
	}
	/**
	 * 创建登录包（分四段返回）
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode 未使用
	 * @param dataType 未使用
	 * @param sequence
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSendOld(String name, String pwd, byte ChannelId, int streamMode, int dataType,int sequence)
	{
		{
			// Builds the version 3.7 login as four buffers, in this order: OWSP header, version
			// TLV header, version body, then login TLV header plus login body. Joined in that
			// order they give the single-buffer layout of createUserPassPacketOld. packet_length
			// already counts all four, so a sender writes them back to back. deviceId is fixed at
			// 1 and the request carries a single channel byte.
			Log.e("", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			// Takes the caller's sequence as is. This overload leaves the static counter
			// untouched.
			owsheader.packet_seq = sequence;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 3;
			ver_request.versionMinor = 7;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			// total collects TLV header plus body for each TLV. With header size H, version size V
			// and login size L it ends at 2H + V + L, and packet_length is that plus 4.
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
	
			byte[] temp = name.getBytes();
			// The user name is cut to the field length. A zero terminator is written only when the
			// name is shorter, so a name that fills the field carries none.
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			// temp and length are reused for the password. After the copy, length is the number of
			// password bytes copied, which EncrypKey receives together with the full field length
			// and the ENCRY_CODE bytes. Its returned array replaces the password field.
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			// The older login struct takes a single channel byte. The extended struct used by the
			// version 5.0 builders carries a channel mask instead.
			login_request.deviceId = 1;
			login_request.flag = 0;
			login_request.channel = ChannelId;
			loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
							.GetStructSize());
	
			// The +4 sits on top of the TLV bytes in every builder here, so header size plus
			// bodies plus 4 is the value the device receives as length.
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			
			// Each segment gets its own stream so that it comes out as a separate array.
			ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(bas2);
			
			ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
			DataOutputStream dos3 = new DataOutputStream(bas3);
			
			ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
			DataOutputStream dos4 = new DataOutputStream(bas4);
			
			byte[][] bs = null;
			try 
			{
				// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
				// returns everything written before the close.
				dos.write(owsheader.serialize());
				dos.close();
				bas.close();
				
				dos2.write(header.serialize());
				dos2.close();
				bas2.close();
				
				dos3.write(ver_request.serialize());
				dos3.close();
				bas3.close();
				
				dos4.write(loginheader.serialize());
				dos4.write(login_request.serialize());
				dos4.close();
				bas4.close();
				
			} 
			catch (Exception e) 
			{
				// Any exception returns null rather than a partial set of segments.
				return bs;
			}
			 // Segment order in the array is the send order described above.
			 bs = new byte[][]{bas.toByteArray(),bas2.toByteArray(),
					 bas3.toByteArray(),bas4.toByteArray() };
			return bs;
		}
	}
	/**
	 * 心跳包
	 * @param sequence
	 * @return
	 */
	public static byte[] KeepAliveRequestPack(int sequence)
	{
		// Builds a keepalive with no body: one TLV of type 0x31 with length 0. packet_length is
		// therefore the TLV header size plus 4.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		
		TLV_HEADER cmdheader = new TLV_HEADER();
		cmdheader.tlv_type = 0x31;
		cmdheader.tlv_len = 0;
		
		byte[] bs  = null;	
		try{			
			int total_len = 0;
			total_len = TLV_HEADER.GetStructSize() +4;
			
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			
			// The OWSP header always precedes the TLVs, as in every builder here.
			dos.write(owsheader.serialize());
			dos.write(cmdheader.serialize());
			// bas is closed before dos. Closing either has no effect on the bytes already in bas,
			// so toByteArray still returns the full packet.
			bas.close();
			dos.close();
		}catch(IOException ex){
			// A write failure gives null. Callers of every null-returning builder here have to
			// check before sending.
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 创建登录码流包（分四段返回）
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode
	 * @param dataType
	 * @param sequence
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSend(String name, String pwd, byte[] ChannelId, int streamMode, int dataType,int sequence)
	{
		{
			// Four-segment login like createUserPassPacketNewSendOld, but it announces version 5.0
			// and uses the extended login body. That body carries a channel mask, stream mode,
			// data type and encryptType 0 in place of a single channel. deviceId is 0 and flag is
			// 0.
			Log.e("", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			// The post-increment changes only the parameter. The header gets the caller's value
			// and the static counter is left alone.
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 5;
			ver_request.versionMinor = 0;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
			
			login_request.encryptType = 0;
			byte[] temp = name.getBytes();
			// Same truncation and terminator rule as the 3.7 login: bytes beyond the field are
			// dropped, and a zero follows only a shorter name.
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			login_request.deviceId = 0;
			login_request.flag = 0;
			// A channel list such as {1,2} gives mask 3. Any entry below 1 makes the mask -1.
			login_request.channelMask = getChannelMask(ChannelId);
			// streamMode and dataType are narrowed to byte, keeping only their low 8 bits.
			login_request.streamMode = (byte) streamMode;
			login_request.dataType = (byte) dataType;
			// The extended body size is assigned to tlv_len without the short cast used for the
			// version header.
			loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			
			ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(bas2);
			
			ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
			DataOutputStream dos3 = new DataOutputStream(bas3);
			
			ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
			DataOutputStream dos4 = new DataOutputStream(bas4);
			
			byte[][] bs = null;
			try 
			{
				// The first segment holds only the OWSP header, whose packet_length already covers
				// the three TLV segments that follow.
				dos.write(owsheader.serialize());
				dos.close();
				bas.close();
				
				dos2.write(header.serialize());
				dos2.close();
				bas2.close();
				
				dos3.write(ver_request.serialize());
				dos3.close();
				bas3.close();
				
				dos4.write(loginheader.serialize());
				dos4.write(login_request.serialize());
				dos4.close();
				bas4.close();
				
			} 
			catch (Exception e) 
			{
				return bs;
			}
			 bs = new byte[][]{bas.toByteArray(),bas2.toByteArray(),
					 bas3.toByteArray(),bas4.toByteArray() };
			return bs;
		}
	}
	
	/**
	 * 创建登录包-》发送
	 * @param sDeviceInfo
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param sequence
	 * @return
	 */
	public static byte[] createUserPassPacketOld(String sDeviceInfo,
			String name, String pwd, byte ChannelId,int sequence) {
		{
			// Single-buffer version 3.7 login: OWSP header, version TLV and login TLV written back
			// to back in one array. Unlike the four-segment form, deviceId is taken from
			// sDeviceInfo rather than fixed at 1.
			Log.e("createUserPassPacketOld", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_seq = sequence;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 3;
			ver_request.versionMinor = 7;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
	
			// The name and password copy follow the same truncation rule as the four-segment
			// builders.
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) {
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) {
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());				
			// split treats '|' literally. With "cam|42|x" deviceId becomes 42. A two-field string
			// such as "cam|42" has too few fields and takes the else branch, giving 1. A
			// non-numeric second field leaves deviceId at whatever the new struct holds.
			String[] strValues = split(sDeviceInfo, "|");
			// 设备信息格式为 "x|deviceId|..."，解析失败时保持原值
			if(strValues!=null && strValues.length>=3 && strValues[1] != null){
					try {
						login_request.deviceId = Integer.valueOf(strValues[1]);
					} catch (NumberFormatException e) {
					}
			}else{
					// 默认的为1
					login_request.deviceId = 1;
			}
			login_request.flag = 0;
			login_request.channel = ChannelId;
	
			loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
							.GetStructSize());
	
			// Same length as the four-segment 3.7 login, since the same five parts are written.
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			byte[] bs = null;
			try {
				dos.write(owsheader.serialize());
				dos.write(header.serialize());
				dos.write(ver_request.serialize());
				dos.write(loginheader.serialize());
				dos.write(login_request.serialize());
				// Logged only after all parts are written, so the log line shows that
				// serialization got this far.
				Log.e("", "username:" + name);
				dos.close();
				bas.close();
			} 
			catch (Exception e) 
			{
				return bs;
			}			
			bs = bas.toByteArray();
			return bs;
		}
	}
	/**
	 * 创建登录包-》发送
	 * @param sDeviceInfo
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode
	 * @param dataType
	 * @param sequence
	 * @return
	 */
	public static byte[] createUserPassPacket(String sDeviceInfo,
			String name, String pwd, byte[] ChannelId, int streamMode, int dataType, int sequence) {
		{
			// Single-buffer version 5.0 login with the extended body. deviceId is parsed from
			// sDeviceInfo as in the 3.7 builder, and flag is 2 where the four-segment builders
			// send 0.
			Log.e("createUserPassPacket=new", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			// Increments only the parameter; the static counter keeps its value.
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 5;
			ver_request.versionMinor = 0;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
			
			login_request.encryptType = 0;
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			// 取出Deviceid，解析失败时保持原值
			String[] strValues = split(sDeviceInfo, "|");
			// Needs at least three '|' fields. Example: "dev|7|abc" sets deviceId 7, while a null
			// sDeviceInfo makes split return null and selects 1.
			if(strValues!=null && strValues.length>=3 && strValues[1] != null){
					try {
						login_request.deviceId = Integer.valueOf(strValues[1]);
					} catch (NumberFormatException e) {
					}
			}else{
					// 默认的为1
					login_request.deviceId = 1;
			}
			Log.e("", "deviceId:" + login_request.deviceId);
			// flag 2 is the only difference from the four-segment extended login apart from
			// deviceId and the single-buffer output.
			login_request.flag = 2;
			// The mask is logged right after it is built, so a -1 from an entry below 1 shows in
			// the log.
			login_request.channelMask = getChannelMask(ChannelId);
			Log.e("LoginRequest", "channelMask:" + login_request.channelMask);
			login_request.streamMode = (byte) streamMode;
			login_request.dataType = (byte) dataType;
			loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			byte[] bs = null;
			try {
				dos.write(owsheader.serialize());
				dos.write(header.serialize());
				dos.write(ver_request.serialize());
				dos.write(loginheader.serialize());
				dos.write(login_request.serialize());
				Log.e("", "username:" + name);
				dos.close();
				bas.close();
			} catch (Exception e) {
				return bs;
			}
			bs = bas.toByteArray();
			return bs;
		}
	}
	/**
	 * 创建锁定包-》发送
	 * @param pwd
	 * @param ChannelId
	 * @param action 
	 * @param delay
	 * @param sequence
	 * @return
	 */
	public static byte[] createLockPacket(String pwd, byte ChannelId, byte action, byte delay,int sequence)
	{
		// Builds a lock command of TLV type 0x1A9. The _TLV_V_Lock_Req body carries the encrypted
		// lock password, the channel as passed, the action and the delay, with deviceId 0.
		Log.e("createLockPacket", "action:"+action);
		{
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x1A9;	//锁定设备命令
			header.tlv_len = (short) _TLV_V_Lock_Req.GetStructSize();
			_TLV_V_Lock_Req channel_request = new _TLV_V_Lock_Req();
			// The lock password is cut to the lockPwd field, and a zero terminator is written only
			// when it is shorter. length then goes to EncrypKey as the copied byte count.
			byte[] temp = pwd.getBytes();
			int length = Math.min(temp.length, channel_request.lockPwd.length);
			for (int i = 0; i < length; i++) 
			{
				channel_request.lockPwd[i] = temp[i];
			}
			if (length < channel_request.lockPwd.length) {
				channel_request.lockPwd[length] = 0;
			}
			//password加密
			channel_request.lockPwd = Encrypt.EncrypKey(
					channel_request.lockPwd, channel_request.lockPwd.length,
					length, ENCRY_CODE.getBytes());
			channel_request.deviceId = 0;
			channel_request.channel = ChannelId; 
			channel_request.action = action;
			channel_request.delayTime = delay;
			
			byte[] bs = null;	
			String sOwHdr;
			try
			{
				 // The TLV header and body are serialized here only to measure them. ISO-8859-1
				 // maps each byte to exactly one char, so the string length equals the byte count.
				 // Both are serialized again for the actual write below.
				 sOwHdr = new String(header.serialize(), "ISO-8859-1") + new String(channel_request.serialize(), "ISO-8859-1");
			}
			catch (IOException ex) 
			{				
				return bs;
			}
			int total_len = 0;
			// packet_length is that byte count plus 4. This is the same value the other builders
			// reach by adding GetStructSize results.
			total_len = sOwHdr.length() + 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			try		
			{
				dos.write(owsheader.serialize());
				dos.write(header.serialize());
				dos.write(channel_request.serialize());
				bas.close();
				dos.close();
			}catch(IOException ex)
			{	
				// An IOException in either serialization pass returns null.
				return bs;
			}
			bs = bas.toByteArray();
			return bs;
		}
	}
	
	/**
	 * Builds a PTZ control TLV of type 0x33. Its value is a TLV_V_PTZControlRequest followed by a
	 * ControlArgData block carrying the step. It returns null for an Unknown command or on a write
	 * failure.
	 */
	public static byte[] createPtzPack(EyeRemoteCommand remoteCmd,String sDeviceInfo,byte channelId,int type,int sequence)
	{
		if (EyeRemoteCommand.Unknown == remoteCmd)
		{
			return null;
		}
		{
			byte iCommand = 0;
			// Maps each command to its device code. A command without a case leaves iCommand at 0,
			// the same code Stop sends.
			switch (remoteCmd)
			{
			case Stop:
				iCommand = 0;
				break;
			case DirectLeft:
				iCommand = 11;
				break;
			case DirectRight:
				iCommand = 12;
				break;
			case DirectUp:
				iCommand = 9;
				break;
			case DirectDown:
				iCommand = 10;
				break;
			case ApertureInc:
				iCommand = 14;				
				break;
			case ApertureDec:
				iCommand = 13;
				break;
			case FocusInc:
				iCommand = 7;
				break;
			case FocusDec:
				iCommand = 8;
				break;
			case ZoomIn:
				iCommand = 6;
				break;
			case ZoomOut:
				iCommand = 5;
				break;
			default:
				break;
			}
		int total = 0;

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x33;

		// tlv_len covers both the request and the argument block, since both are written as the
		// TLV value. The sum of the two narrowed sizes is an int expression.
		header.tlv_len = (short) TLV_V_PTZControlRequest.GetStructSize()+(short) ControlArgData.GetStructSize();		
		TLV_V_PTZControlRequest ctrl_request = new TLV_V_PTZControlRequest();
		ctrl_request.cmdCode = iCommand;
		String[] strValues = split(sDeviceInfo, "|");
		// 解析失败时保持原值
		if(strValues!=null && strValues.length>=3 && strValues[1] != null){
				try {
					ctrl_request.deviceId = Integer.valueOf(strValues[1]);
				} catch (NumberFormatException e) {
				}
		}
		else{
				// 默认的为1
				ctrl_request.deviceId = 1;
		}
		ctrl_request.channel = channelId;
		// size is 16 here. createPtzPackOld, which writes no argument block, sends 0.
		ctrl_request.size=16;
		ControlArgData argData = new ControlArgData();
		// type 1 puts GlobalUtil.PTZstep in arg3 with arg1 and arg2 zeroed. type 2 puts it in
		// arg1. Any other type sends the argument block as constructed.
		if (type==1) {
			argData.arg1=0;
			argData.arg2=0;
			argData.arg3=GlobalUtil.PTZstep;
		}
		else if (type==2) 
		{
			argData.arg1=GlobalUtil.PTZstep;
		}
		
		// total = TLV header + request + argument block. packet_length adds 4 as elsewhere.
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize()+ControlArgData.GetStructSize();

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs  = null;		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ctrl_request.serialize());
			dos.write(argData.serialize());
			dos.close();
			bas.close();
		} 
		catch (Exception e)
		{
			return bs;
		}
		
		// Logged only on success, after the writes, so a failed build leaves no PTZ log line.
		Log.e(TAG, "PTZ Channel Id"+channelId+" iCommand "+iCommand);
		bs = bas.toByteArray();
		return bs;
		}
	}
	/**
	 * Same command mapping and device id rules as createPtzPack, but the TLV value is the control
	 * request alone. tlv_len and packet_length are therefore both smaller by the ControlArgData
	 * size, and size is 0.
	 */
	public static byte[] createPtzPackOld(EyeRemoteCommand remoteCmd, String sDeviceInfo,byte channelId,int type,int sequence)
	{
		if (EyeRemoteCommand.Unknown == remoteCmd)
		{
			return null;
		}
		{
			byte iCommand = 0;
			switch (remoteCmd)
			{
			case Stop:
				iCommand = 0;
				break;
			case DirectLeft:
				iCommand = 11;
				break;
			case DirectRight:
				iCommand = 12;
				break;
			case DirectUp:
				iCommand = 9;
				break;
			case DirectDown:
				iCommand = 10;
				break;
			case ApertureInc:
				iCommand = 14;				
				break;
			case ApertureDec:
				iCommand = 13;
				break;
			case FocusInc:
				iCommand = 7;
				break;
			case FocusDec:
				iCommand = 8;
				break;
			case ZoomIn:
				iCommand = 6;
				break;
			case ZoomOut:
				iCommand = 5;
				break;
			default:
				break;
			}
		int total = 0;

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x33;

		// Only the request struct is counted, matching the single body written below.
		header.tlv_len = (short) TLV_V_PTZControlRequest.GetStructSize();		
		TLV_V_PTZControlRequest ctrl_request = new TLV_V_PTZControlRequest();
		ctrl_request.cmdCode = iCommand;
		String[] strValues = split(sDeviceInfo, "|");
		// 解析失败时保持原值
		if(strValues!=null && strValues.length>=3 && strValues[1] != null){
				try {
					ctrl_request.deviceId = Integer.valueOf(strValues[1]);
				} catch (NumberFormatException e) {
				}
		}
		else{
				// 默认的为1
				ctrl_request.deviceId = 1;
		}
		ctrl_request.channel = channelId;
		ctrl_request.size=0;

		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize();

		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total + 4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs  = null;		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(ctrl_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
		}
	}
	/**
	 * 【单通道切换】通道号原样发送
	 * @param sourceChannelId
	 * @param dstChannelId
	 * @param sequence
	 * @return
	 */
	public static byte[] createChanSwitchPackOld(byte sourceChannelId, byte dstChannelId,int sequence)
	{
		// Channel switch TLV 0x40 with source and destination sent exactly as passed.
		// createChanSwitchPack sends the same layout with both values raised by 1.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x40;
		
		header.tlv_len = (short) TLV_V_ChannelRequest.GetStructSize();
		
		TLV_V_ChannelRequest channel_request = new TLV_V_ChannelRequest();
		
		channel_request.sourceChannel = sourceChannelId;
		channel_request.destChannel = dstChannelId;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_ChannelRequest.GetStructSize();
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/*
	 * 添加通道码流
	 * */
	public static byte[] createAddChannelStreamPack(byte[] channel, byte type,int sequence) {

		// Requests streams for several channels at once. The channel list becomes a mask via
		// getChannelMask and is sent with the data type in TLV 0x160. Each channel entry is logged
		// before the mask is built.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x160;
		
		header.tlv_len = (short) TLV_V_AddChannelStreamRequest.GetStructSize();
		
		TLV_V_AddChannelStreamRequest channel_request = new TLV_V_AddChannelStreamRequest();
		
		for(int i=0;i<channel.length;i++){
			Log.e("add Channel[]",String.valueOf(channel[i]));
		}
		// Example: channels {1,4} give mask 9. An entry below 1 sends -1 and the request still
		// goes out.
		channel_request.channelMask = EyeProtocolPacker.getChannelMask(channel);
		Log.e("add channelMask",String.valueOf(channel_request.channelMask));
		channel_request.dataType=type;    	
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_AddChannelStreamRequest.GetStructSize();
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		
		
		return bs;
	}
	
	/*
	 * 停止音视频流，通道号加1后发送
	 * */
	public static byte[] createStopChannelStreamPack(byte videochannel,byte audiochannel,
			int sequence) {

		// Stop request TLV 0x42. It reuses the LV_V_StopStreamDataRequest body that
		// createStopStreamDataReqPack sends as 0x2F. Here both channels are raised by 1 and
		// reserve keeps its initial value.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x42;
		
		header.tlv_len = (short) LV_V_StopStreamDataRequest.GetStructSize();
		
		LV_V_StopStreamDataRequest channel_request = new LV_V_StopStreamDataRequest();		
		// Converts the passed 0-based indices to 1-based numbers. The byte cast wraps, so 127
		// becomes -128.
		channel_request.videoChannel = (byte) (videochannel+1);
    	channel_request.audioChannel = (byte) (audiochannel+1);
		total = total + TLV_HEADER.GetStructSize()
				+ LV_V_StopStreamDataRequest.GetStructSize();
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		Log .e("EyeProtocolPacker", "stop channel Stream request");
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【单通道切换】通道号加1后发送
	 * @param sourceChannelId
	 * @param dstChannelId
	 * @param sequence
	 * @return
	 */
	public static byte[] createChanSwitchPack(byte sourceChannelId, byte dstChannelId,int sequence)
	{
		// Channel switch TLV 0x40 like createChanSwitchPackOld, except that both channels are sent
		// one higher.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x40;
		
		header.tlv_len = (short) TLV_V_ChannelRequest.GetStructSize();
		
		TLV_V_ChannelRequest channel_request = new TLV_V_ChannelRequest();
		
		// Index 0 goes out as channel 1. Incrementing a byte of 127 wraps it to -128.
		sourceChannelId++;
		dstChannelId++;
		
		channel_request.sourceChannel = sourceChannelId;
		channel_request.destChannel = dstChannelId;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_ChannelRequest.GetStructSize();
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	/**【组切换通道】
	 * 
	 * @param sourceGroup
	 * @param desGroup
	 * @param sequence
	 * @return
	 */
	public static byte[] createGroupChanSwitchPack(byte[] sourceGroup, byte[] desGroup,int sequence)
	{
		// Group switch TLV 0x15E. Both channel lists become masks: source {1,2} gives 3 and
		// destination {3} gives 4. Either list with an entry below 1 is sent as -1.
		int total = 0;		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x15E;
		header.tlv_len = (short) TLV_V_SwitchChannelGroupRequest.GetStructSize();
		TLV_V_SwitchChannelGroupRequest channel_request = new TLV_V_SwitchChannelGroupRequest();
		channel_request.sourceChannelMask = getChannelMask(sourceGroup);
		channel_request.destChannelMask = getChannelMask(desGroup);
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_SwitchChannelGroupRequest.GetStructSize();
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total+4;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (Exception e) {
			return bs;
		}
		Log.e("EyeProtocolPacker", "channelGroupSwitch Request");
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 【0x002F】视频数据停止请求
	 * @param videoChannel
	 * @param audioChannel
	 * @param reserve
	 * @param sequence
	 * @return
	 */
	public static byte[] createStopStreamDataReqPack(byte videoChannel, byte audioChannel,short reserve,int sequence)
	{
		// Stop stream TLV 0x2F with both channels and reserve sent exactly as passed, unlike the
		// +1 conversion in createStopChannelStreamPack.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x2F;
		
		header.tlv_len = (short) LV_V_StopStreamDataRequest.GetStructSize();
		
		LV_V_StopStreamDataRequest channel_request = new LV_V_StopStreamDataRequest();
		
		channel_request.videoChannel = videoChannel;
		channel_request.audioChannel = audioChannel;
		channel_request.reserve = reserve;

		
		total = total + TLV_HEADER.GetStructSize()
				+ LV_V_StopStreamDataRequest.GetStructSize();
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total + 4;
		// The post-increment acts on the parameter only, so the packet carries the passed value.
		owsheader.packet_seq = sequence++;

		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 【0x002C】视频数据请求
	 * @param videoChannel
	 * @param audioChannel
	 * @param reserve
	 * @param sequence
	 * @return
	 */
	public static byte[] createStreamDataReqPack(byte videoChannel, byte audioChannel,short reserve, int sequence)
	{		
		
		// Stream data request TLV 0x2C. Channels and reserve go out unchanged, so callers pass
		// device channel numbers directly here.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x2C;
		
		header.tlv_len = (short) TLV_V_StreamDataRequest.GetStructSize();
		
		TLV_V_StreamDataRequest channel_request = new TLV_V_StreamDataRequest();
		channel_request.videoChannel = videoChannel;
		channel_request.audioChannel = audioChannel;
		channel_request.reserve = reserve;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_StreamDataRequest.GetStructSize();
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total + 4;
		owsheader.packet_seq = sequence;
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			dos.close();
			bas.close();
		} catch (IOException ex) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【音频编码配置】
	 * @return
	 */
	public static byte[] createAudioConfigPack(int deviceId, byte channelId,byte[] reserve1,int samplesPerSecond,int audiobitrate ,short waveFormat ,
			short channelNumber ,short blockAlign ,short bitsPerSample ,short frameInterval,short reserve,int sequence) throws IOException
	{
		// Audio encoding set command, TLV 0x134. Its body is the same TLV_V_AudioEncode struct
		// that createConfigReqPack sends under type 0x19F. Every field is taken from the
		// arguments, and the channel is not shifted.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x134;
		
		header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();
		
		TLV_V_AudioEncode channel_request = new TLV_V_AudioEncode();
		
		channel_request.deviceId = deviceId;
		channel_request.channel = channelId;
		// reserve1 is copied whole and a zero is written right after it. reserve1 must therefore
		// be strictly shorter than the reserve field, or the index runs past the array.
		int length = reserve1.length;
		for (int i = 0; i < length; i++)
		{
			channel_request.reserve[i] = reserve1[i];
		}
		channel_request.reserve[length] = 0;
		channel_request.samplesPerSecond = samplesPerSecond;
		channel_request.audiobitrate = audiobitrate;
		channel_request.waveFormat = waveFormat;
		channel_request.channelNumber = channelNumber;
		channel_request.blockAlign = blockAlign;
		channel_request.bitsPerSample = bitsPerSample;
		channel_request.frameInterval = frameInterval;
		channel_request.blockAlign = blockAlign;
		channel_request.audioreserve = reserve;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_AudioEncode.GetStructSize();
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		// packet_length = TLV header + audio struct + 4.
		owsheader.packet_length = total + 4;
		owsheader.packet_seq = sequence;

		byte[] bs = null;
		try {
		
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		}
		catch (IOException ex)
		{
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 录像回放请求
	 * @return
	 */
	public static byte[] createPlayRecordReqPack(int deviceId, String fileName,OWSP_DateTime beginTime,byte channelId,byte mode,byte command, byte[] reserve,int sequence) throws IOException
	{
		// Playback request TLV 0x150. The body holds the file name, a start time copied field by
		// field from beginTime, the channel, the mode and the command.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x150;
		
		header.tlv_len = (short) TLV_V_PlayRecordRequest.GetStructSize();
		
		TLV_V_PlayRecordRequest channel_request = new TLV_V_PlayRecordRequest();
		
		 // The whole name is copied with a zero after it and no truncation. The fileName bytes
		 // must be shorter than the field.
		 byte[] m_temp = fileName.getBytes();
		 int length = fileName.getBytes().length;
		for (int i = 0; i < length; i++)
		{
			channel_request.fileName[i] = m_temp[i];
		}
		channel_request.fileName[length] = 0;
		channel_request.Sm_year = beginTime.m_year;
		channel_request.Sm_month = beginTime.m_month;
		channel_request.Sm_day = beginTime.m_day;
		channel_request.Sm_hour = beginTime.m_hour;					
		channel_request.Sm_minute = beginTime.m_minute;						
		channel_request.Sm_second = beginTime.m_second;
		channel_request.Sm_microsecond = beginTime.m_microsecond;
		channel_request.channelId = channelId;
		
		channel_request.mode = mode;
		channel_request.command = command;
		
		// Every body field is logged before serialization, so the log shows exactly what the
		// packet carries.
		Log.e("channel_request.deviceId", String.valueOf(channel_request.deviceId));
		Log.e("channel_request.fileName", new String(channel_request.fileName));
		Log.e("channel_request.Sm_year", String.valueOf(channel_request.Sm_year));
		Log.e("channel_request.Sm_month", String.valueOf(channel_request.Sm_month));
		Log.e("channel_request.Sm_day", String.valueOf(channel_request.Sm_day));
		Log.e("channel_request.Sm_hour", String.valueOf(channel_request.Sm_hour));
		Log.e("channel_request.Sm_minute", String.valueOf(channel_request.Sm_minute));
		Log.e("channel_request.Sm_second", String.valueOf(channel_request.Sm_second));
		Log.e("channel_request.Sm_microsecond", String.valueOf(channel_request.Sm_microsecond));
		Log.e("channel_request.channelId", String.valueOf(channel_request.channelId));
		Log.e("channel_request.mode", String.valueOf(channel_request.mode));
		Log.e("channel_request.command", String.valueOf(channel_request.command));
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_PlayRecordRequest.GetStructSize();
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total + 4;
		// Only the parameter is incremented; the header gets the passed value.
		owsheader.packet_seq = sequence++;

		byte[] bs = null;
		try {
		
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		}
		catch (IOException ex)
		{
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 报警器控制 0x0155
	 * @return
	 */
	public static byte[] createAlarmControlPack(int deviceId, byte channelId,byte command,byte mode,byte reserve,int sequence) throws IOException
	{

		// Alarm output control TLV 0x155 carrying deviceId, channel, command, mode and reserve as
		// passed.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x155;
				
		header.tlv_len = (short) TLV_V_AlarmControl.GetStructSize();
		
		TLV_V_AlarmControl channel_request = new TLV_V_AlarmControl();
		
		channel_request.deviceId = deviceId;
		channel_request.channel = channelId;
		channel_request.command = command;
		channel_request.mode = mode;
		channel_request.reserve = reserve;
		
		
		// The +4 is folded into total here, so packet_length takes total directly. The result
		// equals the other builders' total + 4.
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_AlarmControl.GetStructSize()+4;
		
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 配置请求
	 * @return
	 */
	public static byte[] createConfigReqPack(byte channelIndex, int type,int sequence) throws IOException
	{
		
		
		// Query for one configuration block. type selects both the TLV type and an empty body
		// struct of the matching kind. Only the channel is filled in, converted to 1-based, and
		// only where the struct has one. Network and system queries send a body with no channel.
		TLV_HEADER header = new TLV_HEADER();
	
		// The same int serves as the TLV type, narrowed to short.
		header.tlv_type = (short) type;
		byte[] data = null;
		
		int total = 0;
		total = TLV_HEADER.GetStructSize();
		// channelIndex 0 goes out as channel 1. The int is narrowed back to byte in each branch.
		int channel = channelIndex + 1;
		// Only the six type values handled below assign data and tlv_len.
		if (type == 0x191 ) 	// 相机色彩配置
		{
			header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();
			TLV_V_CameraColor channel_request = new TLV_V_CameraColor();
			channel_request.channel = (byte) channel;

			data = channel_request.serialize();
			
			total = total + TLV_V_CameraColor.GetStructSize();
		}
		else if(type == 0x19D) 	// 视频质量配置
		{
			header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();
			TLV_V_VideoEncode channel_request = new TLV_V_VideoEncode();
			channel_request.channel = (byte) channel;
			data = channel_request.serialize();
			
			total = total + TLV_V_VideoEncode.GetStructSize();
		}
		else if(type == 0x19F) 	// 音频质量配置
		{
			header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();
			TLV_V_AudioEncode channel_request = new TLV_V_AudioEncode();
			channel_request.channel = (byte) channel;
			data = channel_request.serialize();
			
			total = total + TLV_V_AudioEncode.GetStructSize();
		}
		else if(type == 0x1A1) 	// 网络配置
		{
			header.tlv_len = (short) TLV_V_Network.GetStructSize();
			TLV_V_Network channel_request = new TLV_V_Network();
			data = channel_request.serialize();
			
			total = total + TLV_V_Network.GetStructSize();
		}
		else if(type==0x19B)	//录像配置
		{
			header.tlv_len = (short) TLV_V_Record.GetStructSize();
			TLV_V_Record channel_request = new TLV_V_Record();
			channel_request.channel = (byte)channel;
			data = channel_request.serialize();
			total = total + TLV_V_Record.GetStructSize();
		}
		else if(type==0x1A5)	//系统配置
		{
			header.tlv_len = (short) TLV_V_System.GetStructSize();
			TLV_V_System channel_request = new TLV_V_System();
			data = channel_request.serialize();
			total = total + TLV_V_System.GetStructSize();
		}
		// The +4 is added once after the branches, so every type shares it.
		total = total + 4; 
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		 byte[] bs = null;
		 try {
				dos.write(owsheader.serialize());				
				dos.write(header.serialize());
				dos.write(data);
				bas.close();
				dos.close();
			}
			catch (IOException ex)
			{		
				return bs;
			}			
			bs = bas.toByteArray();
			return bs;
	}
	
	/**
	 * 配置请求(第二套协议)
	 * @return
	 */
	public static byte[] createConfigReqPack2(byte channelIndex, int type,int sequence) throws IOException
	{
		
		
		// Produces the same bytes as createConfigReqPack for the same arguments. The only
		// difference is the log line written after serialization.
		TLV_HEADER header = new TLV_HEADER();
	
		header.tlv_type = (short) type;
		byte[] data = null;
		
		int total = 0;
		total = TLV_HEADER.GetStructSize();
		int channel = channelIndex + 1;
		if (type == 0x191 ) 	// 相机色彩配置
		{
			header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();
			TLV_V_CameraColor channel_request = new TLV_V_CameraColor();
			channel_request.channel = (byte) channel;

			data = channel_request.serialize();
			
			total = total + TLV_V_CameraColor.GetStructSize();
		}
		else if(type == 0x19D) 	// 视频质量配置
		{
			header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();
			TLV_V_VideoEncode channel_request = new TLV_V_VideoEncode();
			channel_request.channel = (byte) channel;
			data = channel_request.serialize();
			
			total = total + TLV_V_VideoEncode.GetStructSize();
		}
		else if(type == 0x19F) 	// 音频质量配置
		{
			header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();
			TLV_V_AudioEncode channel_request = new TLV_V_AudioEncode();
			channel_request.channel = (byte) channel;
			data = channel_request.serialize();
			
			total = total + TLV_V_AudioEncode.GetStructSize();
		}
		else if(type == 0x1A1) 	// 网络配置
		{
			header.tlv_len = (short) TLV_V_Network.GetStructSize();
			TLV_V_Network channel_request = new TLV_V_Network();
			data = channel_request.serialize();
			
			total = total + TLV_V_Network.GetStructSize();
		}
		else if(type==0x19B)	//录像配置
		{
			header.tlv_len = (short) TLV_V_Record.GetStructSize();
			TLV_V_Record channel_request = new TLV_V_Record();
			channel_request.channel = (byte)channel;
			data = channel_request.serialize();
			total = total + TLV_V_Record.GetStructSize();
		}
		else if(type==0x1A5)	//系统配置
		{
			header.tlv_len = (short) TLV_V_System.GetStructSize();
			TLV_V_System channel_request = new TLV_V_System();
			data = channel_request.serialize();
			total = total + TLV_V_System.GetStructSize();
		}
		total = total + 4; 
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		 byte[] bs = null;
		 try {
				dos.write(owsheader.serialize());				
				dos.write(header.serialize());
				dos.write(data);
				bas.close();
				dos.close();
			}
			catch (IOException ex)
			{		
				return bs;
			}			
			bs = bas.toByteArray();
			Log .e("EyeProPacker", "send get config");
			return bs;
	}
	/**
	 * 色彩配置，通道号加1后发送
	 * @return
	 */
	public static byte[] createColorConfigPack(int deviceId, byte channelId,byte contrast,byte brightness,byte hue,byte saturation,byte sharpness,byte[] reserve,int sequence) throws IOException
	{

		// Color set command TLV 0x12D with the TLV_V_CameraColor body that createConfigReqPack
		// queries under type 0x191. channelId is raised by 1 as in the query.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x12D;
				
		header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();
		
		TLV_V_CameraColor channel_request = new TLV_V_CameraColor();
		
		channel_request.deviceId = deviceId;
		channel_request.channel = (byte) (channelId+1);

		// The caller's reserve array reference is stored in place of the struct's own array.
		channel_request.reserve = reserve;
		channel_request.contrast = contrast;
		channel_request.brightness = brightness;
		channel_request.hue = hue;
		channel_request.saturation = saturation;
		channel_request.sharpness = sharpness;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_CameraColor.GetStructSize();
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		// total is header + color struct, and the +4 is added here before it becomes
		// packet_length.
		total = total + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}
		
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 网络配置
	 * @return
	 */
	public static byte[] createNetConfigPack(int deviceId, byte[] hostIP,String hostName,byte[] gateway,byte[] dnsServer,byte[] dnsServer2,byte[] subnetMask,
			short tcpPort,short udpPort,short httpPort,short mobilePort,byte[] mac,byte bitrate,byte IPMode,int sequence) throws IOException
	{

		// Network set command TLV 0x135, using the TLV_V_Network body that createConfigReqPack
		// sends empty under type 0x1A1.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x135;	//配置网络结构体
				
		header.tlv_len = (short) TLV_V_Network.GetStructSize();
		
		TLV_V_Network channel_request = new TLV_V_Network();
		
		channel_request.deviceId = deviceId;
		// The address, gateway, DNS, mask and mac arrays are stored by reference. Their contents
		// at serialize time are what gets written.
		channel_request.hostIP = hostIP;
		// hostName is cut to the field length, and a zero follows it only when it is shorter.
		byte[] temp = hostName.getBytes();
		int length = Math.min(temp.length, channel_request.hostName.length);
		for (int i = 0; i < length; i++) 
		{
			channel_request.hostName[i] = temp[i];
        }
		if (length < channel_request.hostName.length) {
			channel_request.hostName[length] = 0;
		}

		channel_request.gateway = gateway;
		channel_request.dnsServer = dnsServer;
		channel_request.dnsServer2 = dnsServer2;
		channel_request.subnetMask = subnetMask;
		channel_request.tcpPort = tcpPort;
		channel_request.udpPort = udpPort;
		channel_request.httpPort = httpPort;
		channel_request.mobilePort = mobilePort;
		channel_request.mac = mac;
		channel_request.bitrate = bitrate;
		System.out.println("bitrate------"+bitrate);
		channel_request.IPMode = IPMode;
		System.out.println("IPMode------"+IPMode);
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_Network.GetStructSize()+4;
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		// Only the parameter is incremented; the packet carries the passed sequence.
		owsheader.packet_seq = sequence++;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		System.out.println("doing createNetConfigPack!!!!");
		return bs;
	}

	/**
	 * 视频配置
	 * @return
	 */
	public byte[] createVideoConfigPack(int deviceId, byte channelId,byte[] reserve1,int codec ,int bitrate,short width,short height,byte framerate,byte colorDepth,
			byte reserve,byte frameInterval,int sequence) throws IOException
	{
		// Video encoding set TLV 0x133, using the TLV_V_VideoEncode body queried under type 0x19D.
		// It is declared without static, so it needs an instance, although it reads no instance
		// state.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x133;
		
		header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();
		
		TLV_V_VideoEncode channel_request = new TLV_V_VideoEncode();
		
		channel_request.deviceId = deviceId;
		channel_request.channel = channelId;
		// reserve1 is copied and a zero written right after it. reserve1 must be strictly shorter
		// than the reserve field.
		int length = reserve1.length;
		for (int i = 0; i < length; i++) {
			channel_request.reserve[i] = reserve1[i];
			
		}
		channel_request.reserve[length] = 0;

		channel_request.codec = codec;
		channel_request.bitrate = bitrate;
		channel_request.width = width;
		channel_request.height = height;
		channel_request.framerate = framerate;
		channel_request.colorDepth = colorDepth;
		channel_request.videoreserve = reserve;
		channel_request.frameInterval = frameInterval;
		
		int total = 0;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_VideoEncode.GetStructSize()+4;
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;

		byte[] bs = null;
		
		try {
		
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 报警推送配置
	 * @return
	 */
	private byte[] createAlarmPushConfigPack(int deviceId,byte[] serverUrl,byte[] serverIP,short serverPort,
			byte enable,byte reserve,int sequence) throws IOException
	{
		// Alarm push configuration TLV 0x139 with server URL, server IP, port and enable flag. It
		// is private and non-static, so it can only be called from an instance inside this class.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x139;
		header.tlv_len = (short) TLV_V_AlarmPushConfi.GetStructSize();
		
		TLV_V_AlarmPushConfi channel_request = new TLV_V_AlarmPushConfi();
		channel_request.deviceId = deviceId;
		// serverUrl and serverIP are each copied whole with a zero after them. Each must be
		// shorter than its field, since there is no truncation.
		int length = serverUrl.length;
		for (int i = 0; i < length; i++)
		{
			channel_request.serverUrl[i] = serverUrl[i];
		}
		channel_request.serverUrl[length] = 0;
		length = serverIP.length;
		for (int i = 0; i < length; i++)
		{
			channel_request.serverIP[i] = serverIP[i];
		}
		channel_request.serverIP[length] = 0;
		channel_request.serverPort = serverPort;
		channel_request.enable = enable;
		channel_request.reserve = reserve;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_AlarmPushConfi.GetStructSize()+4;
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}

	/**
	 * 录像请求配置
	 * @return
	 */
	public static byte[] createRecordRequestPack(int deviceId, byte channel,byte fps,byte quality ,byte audio,byte[][] schedule,byte mode,byte resolution,byte bitrate,byte reserve,int sequence) throws IOException
	{
		// Recording setup TLV 0x132, using the TLV_V_Record body queried under type 0x19B. The
		// channel goes out unchanged, whereas the query adds 1. schedule is stored by reference.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x132;
		
		header.tlv_len = (short) TLV_V_Record.GetStructSize();
		
		TLV_V_Record channel_request = new TLV_V_Record();
		
		channel_request.deviceId = deviceId;
		channel_request.channel = channel;
		
		channel_request.fps = fps;
		channel_request.quality = quality;
		channel_request.audio = audio;
		channel_request.schedule = schedule;
		channel_request.mode = mode;
		channel_request.resolution = resolution;
		channel_request.bitrate = bitrate;
		channel_request.reserve = reserve;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_Record.GetStructSize()+4;
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 搜索录像请求(0x014d)
	 * @return
	 */
	public static byte[] createSearchRecordReqPack(int deviceId, int channelMask,int recordTypeMask,int index,int count,
			OWSP_DateTime start,OWSP_DateTime end,int sequence) throws IOException
	{	
		// Record search TLV 0x14d. The body carries the channel and record type masks, paging by
		// index and count, and start and end times copied field by field from the two
		// OWSP_DateTime values.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x14d;
		
		header.tlv_len = (short) TLV_V_SearchFileRequestNew.GetStructSize();
		
		TLV_V_SearchFileRequestNew channel_request = new TLV_V_SearchFileRequestNew();
		channel_request.deviceId = deviceId;
		channel_request.channelMask = channelMask;
		channel_request.recordTypeMask =recordTypeMask;
		channel_request.index = index;
		channel_request.count = count;
		
		channel_request.Sm_year = start.m_year;
		channel_request.Sm_month = start.m_month;
		channel_request.Sm_day = start.m_day;
		channel_request.Sm_hour = start.m_hour;
		channel_request.Sm_minute = start.m_minute;
		channel_request.Sm_second = start.m_second;
		channel_request.Sm_microsecond = start.m_microsecond;
		
		channel_request.Em_year = end.m_year;
		channel_request.Em_month = end.m_month;
		channel_request.Em_day = end.m_day;
		channel_request.Em_hour = end.m_hour;
		channel_request.Em_minute = end.m_minute;
		channel_request.Em_second = end.m_second;
		channel_request.Em_microsecond = end.m_microsecond;
		
		
		byte[] bs = null;	
		String sOwHdr;
		try
		{
			 // The length is measured through ISO-8859-1 strings as in createLockPacket: one char
			 // per byte, plus 4.
			 sOwHdr = new String(header.serialize(), "ISO-8859-1") + new String(channel_request.serialize(), "ISO-8859-1");
		}
		catch (IOException ex) 
		{				
			return bs;
		}
		int total_len = 0;
		total_len = sOwHdr.length() + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		try		
		{
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		}catch(IOException ex)
		{	
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 系统配置
	 * @return
	 */
	public static byte[] createSystemConfig(int deviceId, byte[] deviceName ,byte HDOWrite,byte videoFormat,byte language,byte dateFormat,byte timeFormat,byte[] reserve,int sequence) throws IOException
	{
		// System set TLV 0x137, using the TLV_V_System body queried under type 0x1A5. deviceName
		// and reserve are stored by reference.
		int total = 0;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x137;		//系统配置
		
		header.tlv_len = (short) TLV_V_System.GetStructSize();
		
		TLV_V_System channel_request = new TLV_V_System();
		channel_request.deviceId = deviceId;
		channel_request.deviceName = deviceName;
		channel_request.reserve = reserve;
		channel_request.hdOverwrite = HDOWrite;
		channel_request.videoFormat = videoFormat;
		channel_request.language = language;
		channel_request.dateFormat = dateFormat;
		channel_request.timeFormat = timeFormat;
		
		total = total + TLV_HEADER.GetStructSize()
				+ TLV_V_System.GetStructSize()+4;
		
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total;
		owsheader.packet_seq = sequence;
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		byte[] bs = null;
		
		try {
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		} catch (IOException ex) {
			return bs;
		}

		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 请求对讲包-》发送
	 * @param deviceId
	 * @param channelId
	 * @param action
	 * @param sequence
	 * @return
	 */
	public static byte[] TalkRequestReqPack(int deviceId, byte channelId,byte action,byte[] 
			reserve1,int samplesPerSecond,int audiobitrate ,short waveFormat ,
			short channelNumber ,short blockAlign ,short bitsPerSample ,short frameInterval,
			short reserve,int sequence)
	{
		// Talk request TLV 0x14B. deviceId, channel and action fill the TLV_V_TalkRequest body.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x14B;
		header.tlv_len = (short) TLV_V_TalkRequest.GetStructSize();
		
		TLV_V_TalkRequest channel_request = new TLV_V_TalkRequest();
		
		channel_request.deviceId = deviceId;
		channel_request.chn = channelId;
		channel_request.action = action;
		
		byte[] bs  = null;	
		String sOwHdr;
		try
		{
			 sOwHdr = new String(header.serialize(), "ISO-8859-1") + new String(channel_request.serialize(), "ISO-8859-1");
		}
		catch (IOException ex) 
		{				
			return bs;
		}
		// As in createLockPacket, the measured header-plus-body length plus 4 becomes
		// packet_length.
		int total_len = sOwHdr.length() + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = sequence;
		
		try		
		{
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(channel_request.serialize());
			bas.close();
			dos.close();
		}catch(IOException ex)
		{	
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【0x0061】语音请求包
	 * @param channel 通道号
	 * @param sequence
	 * @return
	 */
	public static byte[] AudioInfoPack(byte channel, int sequence) {
		// Audio info TLV 0x61 on its own, with checksum and reserve zeroed and time fixed at 200.
		// AudioInfoRequestPack sends this same TLV followed by audio data in one packet.
		ByteArrayOutputStream m_ostream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(m_ostream);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x61;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		TLV_V_AudioInfoRequest channel_request = new TLV_V_AudioInfoRequest();	
		channel_request.checksum = 0;
		channel_request.reserve = 0;
		channel_request.channelId = channel;
		channel_request.time = 200;
		int total_len = 0;
		byte[] bs = null;
		
		try {
			// packet_length = TLV header + info struct + 4.
			total_len = TLV_HEADER.GetStructSize()
					+ TLV_V_AudioInfoRequest.GetStructSize() + 4;

			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			data.write(owsheader.serialize());
			data.write(header.serialize());
			data.write(channel_request.serialize());
			m_ostream.close();
			data.close();
		} catch (IOException ex) {
			return bs;
		}
		bs = m_ostream.toByteArray();
		return bs;
	}	
	
	/**
	 * 【0x0062】语音数据包
	 * @param TmpEnArr
	 * @param sequence
	 * @return
	 */
	public static byte[] AudioDataPack(byte[] TmpEnArr,int sequence)
	{
		// Sends one encoded audio frame as TLV 0x62 whose value is TmpEnArr itself. tlv_len is the
		// array length and packet_length is header size + length + 4.
		ByteArrayOutputStream m_ostream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(m_ostream);
		
		TLV_HEADER header2 = new TLV_HEADER(); // 编码数据包

		header2.tlv_type = 0x62;

		// tlv_len matches the frame only while it stays within 32767 bytes. Longer frames wrap
		// under the short cast, while packet_length still counts every byte.
		header2.tlv_len = (short) TmpEnArr.length;

		int total_len = 0;
		byte[] bs = null;
		
		try {
			total_len = TLV_HEADER.GetStructSize() + TmpEnArr.length + 4;
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;		
			data.write(owsheader.serialize());
			data.write(header2.serialize());
			data.write(TmpEnArr);
			m_ostream.close();
			data.close();
		} catch (IOException ex) {
			return bs;
		}
		bs = m_ostream.toByteArray();
		return bs;	
	}	
		
	/**
	 * 【0x0061/0x0062】语音请求包 + 语音数据包
	 * @param TmpEnArr
	 * @param channel
	 * @param sequence
	 * @return
	 */
	public static byte[] AudioInfoRequestPack(byte[] TmpEnArr,byte channel,int sequence)
	{
		// Puts two TLVs in one packet under a single OWSP header: the 0x61 audio info request,
		// then the 0x62 audio data.
		ByteArrayOutputStream m_ostream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(m_ostream);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x61;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		TLV_V_AudioInfoRequest channel_request = new TLV_V_AudioInfoRequest();
		
		channel_request.checksum = 0;
        channel_request.reserve = 0;
        channel_request.channelId = channel;
        channel_request.time = 200;
		TLV_HEADER header2 = new TLV_HEADER(); // 编码数据包

		header2.tlv_type = 0x62;

		// The 0x62 value is exactly TmpEnArr, so its length sets tlv_len.
		header2.tlv_len = (short) TmpEnArr.length;
				
		
		int total_len = 0;
		byte[] bs = null;
		
		try {
			// Both TLV headers are counted. Example: for a 320-byte frame, packet_length is 2
			// headers + info struct + 320 + 4.
			total_len = TLV_HEADER.GetStructSize() * 2
					+ TLV_V_AudioInfoRequest.GetStructSize()+ TmpEnArr.length
					+ 4;

			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			
			data.write(owsheader.serialize());
			data.write(header.serialize());
			data.write(channel_request.serialize());
			
			data.write(header2.serialize());
			data.write(TmpEnArr);
			m_ostream.close();
			data.close();
		} catch (IOException ex) {
			return bs;
		}
		
		bs = m_ostream.toByteArray();
		return bs;
	}	
		
	/**
	 * 【0x0061/0x0062】语音请求包 + 语音数据包（两段数据）
	 * @param TmpEnArr
	 * @param buffer
	 * @param channelIndex
	 * @param sequence
	 * @return
	 */
	public static byte[] AudioInfoRequestPack(byte[] TmpEnArr, byte[] buffer, byte channelIndex, int sequence) {
		// Like the overload above, but the 0x62 value is TmpEnArr followed directly by buffer,
		// with tlv_len set to their combined length. Example: 12 and 320 bytes give tlv_len 332.
		ByteArrayOutputStream m_ostream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(m_ostream);

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x61;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		
		TLV_V_AudioInfoRequest channel_request = new TLV_V_AudioInfoRequest();
		
		channel_request.checksum = 0;
	        channel_request.reserve = 0;
	        channel_request.channelId = channelIndex;
	       
	        channel_request.time = 200;
		
		TLV_HEADER header2 = new TLV_HEADER(); // 编码数据包
		header2.tlv_type = 0x0062;
		header2.tlv_len = (short) (TmpEnArr.length + buffer.length);
		
		int total_len = 0;
		byte[] bs = null;
		
		try {
			// The length counts both data arrays as well as both TLV headers and the info struct.
			total_len = TLV_HEADER.GetStructSize() * 2 + TLV_V_AudioInfoRequest.GetStructSize()
					+ TmpEnArr.length + buffer.length + 4;

			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			
			data.write(owsheader.serialize());
			data.write(header.serialize());
			data.write(channel_request.serialize());			
			//语音包格式
			data.write((header2.serialize()));
			// TmpEnArr must come before buffer: together they form one TLV value whose length was
			// taken as their sum.
			data.write(TmpEnArr);
			data.write(buffer);
			
			m_ostream.close();
			data.close();
		} catch (IOException ex) {
			return bs;
		}		
		bs = m_ostream.toByteArray();
		return bs;
	}	
	
	/**
	 * 0x01AB/0x01AD音频请求包
	 * @param type 0发送0x01AB，1发送0x01AD
	 * @param sequence
	 * @return
	 */
	public static byte[] AudioRequestReqPack(int type,int sequence)
	{
		// Audio request with no body: type 0 sends TLV 0x01AB and type 1 sends 0x01AD, both with
		// length 0.
		byte[] bs  = null;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		TLV_HEADER cmdheader = new TLV_HEADER();
		// Any other type leaves tlv_type at its initial value and still produces a packet.
		if (type == 0) {
			cmdheader.tlv_type = 0x01AB;
		}
		else if(type == 1){
			cmdheader.tlv_type = 0x01AD;
		}
		cmdheader.tlv_len = 0;
		String strMessage;
		try			
		{
			strMessage = new String(cmdheader.serialize(), "ISO-8859-1");
		}
		catch (IOException ex) 
		{				
			return bs;
		}
		// The header is measured through ISO-8859-1 as in createLockPacket. With no body the
		// length is the TLV header size plus 4.
		int total_len = strMessage.length() + 4;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_length = total_len;
		owsheader.packet_seq = sequence;		
		try		
		{
			dos.write(owsheader.serialize());
			dos.write(cmdheader.serialize());
			bas.close();
			dos.close();
		}catch(IOException ex)
		{	
			return bs;
		}
		bs = bas.toByteArray();		
		return bs;
	}
	
	/**
	 * 按分隔符拆分字符串，任一参数为null时返回null
	 * @param str
	 * @param splitsign
	 * @return
	 */
	public static String[] split(String str, String splitsign) {
		// Splits on the literal separator, unlike String.split, which would read '|' as a regex
		// alternation. Each pass cuts off the text before the first separator and continues on the
		// rest.
		int index;
		if (str == null || splitsign == null)
			return null;
		ArrayList al = new ArrayList();
		while ((index = str.indexOf(splitsign)) != -1) {
			al.add(str.substring(0, index));
			str = str.substring(index + splitsign.length());
		}
		// The remainder is always added last, so empty and trailing fields are kept. Example:
		// "a||b|" gives ["a", "", "b", ""]. A string without the separator gives one element
		// holding the whole string.
		al.add(str);
		return (String[]) al.toArray(new String[0]);
	}
	
	/**
	 * 【wifi搜索】
	 * @return
	 */
	public static byte[] wifiSearchRequestPacket(){
		// Wi-Fi scan request TLV 0x1b1 with a TLV_V_WifiSearchRequest body declared as 4 bytes.
		// The sequence comes from the shared static counter, which this call advances.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = sequence++;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x1b1;
		header.tlv_len = 4;
		TLV_V_WifiSearchRequest req = new TLV_V_WifiSearchRequest();
		// packet_length is the TLV header size, plus the declared body length of 4, plus the usual
		// 4.
		owsheader.packet_length = TLV_HEADER.GetStructSize()+4 + 4; 
		byte[] bs = null;
		try{
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(req.serialize());
			dos.close();
			bas.close();
		}
		catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【wifi设置】
	 * @return
	 */
	public static byte[] wifiConfigRequestPacket(String name_, String ssid_, String passwd_){
		// Wi-Fi configuration TLV 0x1b3. Name, SSID and password are each cut to a fixed byte
		// count and zero-terminated. The sequence comes from the shared static counter, which this
		// call advances.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = sequence++;
		TLV_V_WifiConfigRequest req = new TLV_V_WifiConfigRequest();
		byte[] temp = name_.getBytes();
		int length = 0;
		// A name of 31 bytes or more is cut to 31, with byte 31 set to 0, so the name field must
		// hold at least 32 bytes. A 5-byte name gets its terminator at index 5.
		if (temp.length>=31) {
			length = 31;
		}
		else
		{
			length= temp.length;
		}
		for (int i = 0; i < length; i++) {
			req.name[i] = temp[i];
		}
		req.name[length] = 0;
		
		temp = ssid_.getBytes();
		// The SSID limit is 127 bytes, with the terminator at index 127 at most, so the ssid field
		// needs 128 bytes.
		if (temp.length>=127) {
			length = 127;
		}
		else
		{
			length= temp.length;
		}
		for (int i = 0; i < length; i++) {
			req.ssid[i] = temp[i];
		}
		req.ssid[length] = 0;
		
		temp = passwd_.getBytes();
		// The password follows the same 31-byte limit as the name and is copied as given.
		if (temp.length>=31) {
			length = 31;
		}
		else
		{
			length= temp.length;
		}
		for (int i = 0; i < length; i++) {
			req.password[i] = temp[i];
		}
		req.password[length] = 0;
		
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x1b3;
		header.tlv_len = TLV_V_WifiConfigRequest.GetStructSize();
		
		owsheader.packet_length = TLV_HEADER.GetStructSize()+ TLV_V_WifiConfigRequest.GetStructSize() + 4; 
		byte[] bs = null;
		try{
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(req.serialize());
			dos.close();
			bas.close();
		}
		catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【0x01D3】服务器配置获取包
	 * @param sequence
	 * @return
	 */
	public static byte[] createDeviceServerGetRequestPacket(int sequence)
	{
		// Server configuration query TLV 0x1d3 with an empty TLV_V_DeviceServerGetRequest body.
		// packet_length = header + body + 4.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		int  total = 0;
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = sequence;
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x1d3;
		header.tlv_len = TLV_V_DeviceServerGetRequest.GetStructSize();
		total = total + TLV_HEADER.GetStructSize()+ TLV_V_DeviceServerGetRequest.GetStructSize();
		TLV_V_DeviceServerGetRequest request = new TLV_V_DeviceServerGetRequest();
		owsheader.packet_length = total+4;		
		byte[] bs = null;
		try{
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(request.serialize());
			bas.close();
			dos.close();
		}
		catch (IOException e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【0x01D1】发送重启包
	 * @param sequence
	 * @return
	 */
	public static byte[] createRebootCommandRequestPacket(int sequence)
	{
		// Reboot command TLV 0x1d1 with an empty TLV_V_DeviceRestartRequest body. packet_length is
		// set before the TLV header exists because it depends only on static struct sizes.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = sequence;
		owsheader.packet_length = TLV_HEADER.GetStructSize() + TLV_V_DeviceRestartRequest.GetStructSize() + 4;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x1d1;
		header.tlv_len = TLV_V_DeviceRestartRequest.GetStructSize();
		TLV_V_DeviceRestartRequest req = new TLV_V_DeviceRestartRequest();
		byte[] bs = null;
		try{			
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(req.serialize());
			dos.close();
			bas.close();
		}
		catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}
	
	/**
	 * 【0x01D5】服务器配置设置包
	 * @return
	 */
	public static byte[] createDeviceServerSetReqPacket(int pushswitch, int mDswitch, int emailSwitch, int delaytime, int sequence)
	{
		// Server configuration set TLV 0x1d5, the counterpart of the 0x1d3 query. The four int
		// arguments are narrowed into the byte fields push, md, email and delaytime.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		OwspPacketHeader owsheader = new OwspPacketHeader();
		owsheader.packet_seq = sequence;		
		owsheader.packet_length = TLV_HEADER.GetStructSize() + TLV_V_DeviceServerSetRequest.GetStructSize() + 4;
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x1d5;
		header.tlv_len = TLV_V_DeviceServerSetRequest.GetStructSize();
		TLV_V_DeviceServerSetRequest req = new TLV_V_DeviceServerSetRequest();
		// Each cast keeps the low 8 bits. A delaytime of 200 is stored as the signed byte -56, the
		// same bit pattern.
		req.push = (byte)pushswitch;
		req.md = (byte)mDswitch;
		req.email = (byte)emailSwitch;
		req.delaytime = (byte)delaytime;

		byte[] bs = null;
		try{			
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(req.serialize());
			dos.close();
			bas.close();
		}
		catch (Exception e) {
			return bs;
		}
		bs = bas.toByteArray();
		return bs;
	}	
	/**
	 * 【0x03ef】时间同步请求
	 * @param istwelve 是否12时制
	 * @param zone 时区
	 * @param sec 秒数
	 * @param usec 微秒数
	 * @param sequence
     * @return
	 */
	public static byte[] createTimeSyncRequestPack(byte istwelve,byte zone,int sec,int usec,int sequence)
	{
		// Time sync TLV 1007, which is 0x03EF in hex. It carries the 12-hour flag, zone and a
		// seconds/microseconds pair in a _TLV_V_TIMESYNREQ body.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 1007;
		header.tlv_len = _TLV_V_TIMESYNREQ.GetStructSize();
		_TLV_V_TIMESYNREQ timeSysReq = new _TLV_V_TIMESYNREQ();
		timeSysReq.istwelve = istwelve;
		timeSysReq.zone = zone;
		timeSysReq.sec = sec;
		timeSysReq.usec = usec;
		
		byte[] bs  = null;	
		try
		{
			int total_len = 0;
			// packet_length = TLV header + sync struct + 4.
			total_len = TLV_HEADER.GetStructSize()
			+ _TLV_V_TIMESYNREQ.GetStructSize()+4;
			
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			dos.write(owsheader.serialize());
			dos.write(header.serialize());			
			dos.write(timeSysReq.serialize());
			bas.close();
			dos.close();
		}
		catch (IOException ex) 
		{				
			return bs;
		}
		
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * Sends the same TLV type 1007 as the overload above, but with a _TLV_V_TIMESYNREQ_NEW body.
	 * That body holds an int zone and calendar fields copied from timestamp instead of a seconds
	 * count.
	 */
	public static byte[] createTimeSyncRequestPack(int zone,OWSP_DateTime timestamp,int sequence)
	{
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 1007;
		header.tlv_len = _TLV_V_TIMESYNREQ_NEW.GetStructSize();
		_TLV_V_TIMESYNREQ_NEW timeSysReq = new _TLV_V_TIMESYNREQ_NEW();
		timeSysReq.zone = zone;
		Log.e(TAG, "zone = "+zone);
		
		timeSysReq.m_year = timestamp.m_year;
		timeSysReq.m_month = timestamp.m_month;
		timeSysReq.m_day = timestamp.m_day;
		
		timeSysReq.m_hour = timestamp.m_hour;
		timeSysReq.m_minute = timestamp.m_minute;
		timeSysReq.m_second = timestamp.m_second;
		timeSysReq.m_microsecond = timestamp.m_microsecond;
		
		byte[] bs  = null;	
		try
		{
			int total_len = 0;
			total_len = TLV_HEADER.GetStructSize()
			+ _TLV_V_TIMESYNREQ_NEW.GetStructSize()+4;
			
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_length = total_len;
			owsheader.packet_seq = sequence;
			dos.write(owsheader.serialize());
			dos.write(header.serialize());			
			dos.write(timeSysReq.serialize());
			bas.close();
			dos.close();
		}
		catch (IOException ex) 
		{				
			return bs;
		}
		
		bs = bas.toByteArray();
		return bs;
	}
	/**
	 * 创建登录码流包（分四段返回），使用内部包序号
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode
	 * @param dataType
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSend(String name, String pwd,byte[] ChannelId,int streamMode,int dataType)
	{
		{
			// Same packet as the createUserPassPacketNewSend overload with a sequence argument,
			// except that the header takes the static counter, which this call advances by one.
			Log.e("", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			// Reads and advances the shared field. Two builds in a row get consecutive sequence
			// values.
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 5;
			ver_request.versionMinor = 0;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
			
			login_request.encryptType = 0;
	
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			login_request.deviceId = 0;
			login_request.flag = 0;
			login_request.channelMask = getChannelMask(ChannelId);
			login_request.streamMode = (byte) streamMode;
			login_request.dataType = (byte) dataType;
			loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			
			ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(bas2);
			
			ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
			DataOutputStream dos3 = new DataOutputStream(bas3);
			
			ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
			DataOutputStream dos4 = new DataOutputStream(bas4);
			
			byte[][] bs = null;
			try 
			{
				dos.write(owsheader.serialize());
				dos.close();
				bas.close();
				
				dos2.write(header.serialize());
				dos2.close();
				bas2.close();
				
				dos3.write(ver_request.serialize());
				dos3.close();
				bas3.close();
				
				dos4.write(loginheader.serialize());
				dos4.write(login_request.serialize());
				dos4.close();
				bas4.close();
				
			} 
			catch (Exception e) 
			{
				return bs;
			}
			 bs = new byte[][]{bas.toByteArray(),bas2.toByteArray(),
					 bas3.toByteArray(),bas4.toByteArray() };
			return bs;
		}
	}
	/**
	 * 创建登录包-》发送，使用内部包序号
	 * @param sDeviceInfo
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @return
	 */
	public static byte[] createUserPassPacketOld(String sDeviceInfo,
			String name, String pwd, byte ChannelId) {
		{
			// Same as the createUserPassPacketOld overload with a sequence argument, but it stamps
			// the packet with the shared static counter and advances it.
			Log.e("createUserPassPacketOld", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 3;
			ver_request.versionMinor = 7;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
	
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) {
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) {
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());				
			// deviceId comes from the second of at least three '|' fields. A non-numeric value
			// keeps the struct's initial id, and fewer fields select 1.
			String[] strValues = split(sDeviceInfo, "|");
			// 解析失败时保持原值
			if(strValues!=null && strValues.length>=3 && strValues[1] != null){
					try {
						login_request.deviceId = Integer.valueOf(strValues[1]);
					} catch (NumberFormatException e) {
					}
			}else{
					// 默认的为1
					login_request.deviceId = 1;
			}
			login_request.flag = 0;
			login_request.channel = ChannelId;
	
			loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			byte[] bs = null;
			try {
				dos.write(owsheader.serialize());
				dos.write(header.serialize());
				dos.write(ver_request.serialize());
				dos.write(loginheader.serialize());
				dos.write(login_request.serialize());
				Log.e("", "username:" + name);
				dos.close();
				bas.close();
			} 
			catch (Exception e) 
			{
				return bs;
			}			
			bs = bas.toByteArray();
			return bs;
		}
	}
	/**
	 * 创建登录包，使用内部包序号
	 * @param sDeviceInfo
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode
	 * @param dataType
	 * @return
	 */
	public static byte[] createUserPassPacket(String sDeviceInfo,
			String name, String pwd, byte[] ChannelId,int streamMode,int dataType) {
		{
			// Same as the createUserPassPacket overload with a sequence argument: version 5.0,
			// extended body, flag 2 and deviceId parsed from sDeviceInfo. The packet is stamped
			// with the shared counter, which this call advances.
			Log.e("createUserPassPacket=new", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;	
			
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 5;
			ver_request.versionMinor = 0;
			
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequestEx login_request = new TLV_V_LoginRequestEx();
			
			login_request.encryptType = 0;
			
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			// 取出Deviceid，解析失败时保持原值
			String[] strValues = split(sDeviceInfo, "|");
			if(strValues!=null && strValues.length>=3 && strValues[1] != null)
			{
					try 
					{
						login_request.deviceId = Integer.valueOf(strValues[1]);
					} 
					catch (NumberFormatException e) 
					{
					}
			}
			else
			{
					// 默认的为1
					login_request.deviceId = 1;
			}
			Log.e("", "deviceId:" + login_request.deviceId);
			login_request.flag = 2;
			login_request.channelMask = getChannelMask(ChannelId);
			Log.e("LoginRequest", "channelMask:" + login_request.channelMask);
			
			login_request.streamMode = (byte) streamMode;
			login_request.dataType = (byte) dataType;
			loginheader.tlv_len = TLV_V_LoginRequestEx.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequestEx
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			byte[] bs = null;
			try {
				dos.write(owsheader.serialize());
				dos.write(header.serialize());
				dos.write(ver_request.serialize());
				dos.write(loginheader.serialize());
				dos.write(login_request.serialize());
				Log.e("", "username:" + name);
				dos.close();
				bas.close();
			} catch (Exception e) {
				return bs;
			}
			bs = bas.toByteArray();
			return bs;
		}
	}
	/**
	 * 创建登录包（分四段返回），使用内部包序号
	 * @param name
	 * @param pwd
	 * @param ChannelId
	 * @param streamMode 未使用
	 * @param dataType 未使用
	 * @return
	 */
	public static byte[][] createUserPassPacketNewSendOld(String name, String pwd, byte ChannelId, int streamMode, int dataType)
	{
		{
			// Same four segments as the createUserPassPacketNewSendOld overload with a sequence
			// argument, with deviceId fixed at 1. The sequence comes from the shared counter,
			// which this call advances.
			Log.e("", "User:" + name);
			OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_seq = sequence++;
			int total = 0;
	
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_type = 0x28;
	
			TLV_V_VersionInfo ver_request = new TLV_V_VersionInfo();
			ver_request.versionMajor = 3;
			ver_request.versionMinor = 7;
			header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();
	
			total = total + TLV_HEADER.GetStructSize()
					+ TLV_V_VersionInfo.GetStructSize();
	
			TLV_HEADER loginheader = new TLV_HEADER();
			loginheader.tlv_type = 0x29;
	
			TLV_V_LoginRequest login_request = new TLV_V_LoginRequest();
	
			byte[] temp = name.getBytes();
			int length = Math.min(temp.length, login_request.userName.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.userName[i] = temp[i];
			}
			if (length < login_request.userName.length) {
				login_request.userName[length] = 0;
			}
			temp = pwd.getBytes();
			length = Math.min(temp.length, login_request.password.length);
			for (int i = 0; i < length; i++) 
			{
				login_request.password[i] = temp[i];
			}
			if (length < login_request.password.length) {
				login_request.password[length] = 0;
			}
	
			//password加密
			login_request.password = Encrypt.EncrypKey(
					login_request.password, login_request.password.length,
					length, ENCRY_CODE.getBytes());
			login_request.deviceId = 1;
			login_request.flag = 0;
			login_request.channel = ChannelId;
			loginheader.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();
	
			total = total
					+ (TLV_HEADER.GetStructSize() + TLV_V_LoginRequest
							.GetStructSize());
	
			owsheader.packet_length = total+4;
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			
			ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(bas2);
			
			ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
			DataOutputStream dos3 = new DataOutputStream(bas3);
			
			ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
			DataOutputStream dos4 = new DataOutputStream(bas4);
			
			byte[][] bs = null;
			try 
			{
				dos.write(owsheader.serialize());
				dos.close();
				bas.close();
				
				dos2.write(header.serialize());
				dos2.close();
				bas2.close();
				
				dos3.write(ver_request.serialize());
				dos3.close();
				bas3.close();
				
				dos4.write(loginheader.serialize());
				dos4.write(login_request.serialize());
				dos4.close();
				bas4.close();
				
			} 
			catch (Exception e) 
			{
				return bs;
			}
			 bs = new byte[][]{bas.toByteArray(),bas2.toByteArray(),
					 bas3.toByteArray(),bas4.toByteArray() };
			return bs;
		}
	}
	/*
	 * 通用协议包：包头 + TLV头 + 数据
	 * */
	 public static byte[]  createCommonProtocolPacket(int cmdType,byte[] data) throws IOException{
		 

		 // Wraps any prepared body in one TLV of type cmdType and an OWSP header stamped with the
		 // shared counter. Unlike most builders it lets IOException reach the caller instead of
		 // returning null.
		 OwspPacketHeader owsheader = new OwspPacketHeader();
			owsheader.packet_seq = sequence++;
			// Example: a 10-byte body gives packet_length = TLV header size + 14.
			owsheader.packet_length = TLV_HEADER.GetStructSize() + 4 + data.length;
			TLV_HEADER header = new TLV_HEADER();
			header.tlv_len = data.length;
			// cmdType is narrowed to short, so only its low 16 bits reach the header.
			header.tlv_type = (short)cmdType;					
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			byte[] bs = null;
		
			dos.write(owsheader.serialize());
			dos.write(header.serialize());
			dos.write(data);
			dos.close();
			bas.close();
			bs = bas.toByteArray();
			return bs;
	 }
     /**
      * Password change TLV 0x1C1. User name, old password and new password are each cut to their
      * field, and both passwords are encrypted separately with ENCRY_CODE. Any IOException reaches
      * the caller.
      */
     public   static byte[] createChangePwdRequestPacket(String name,String oldpwd,String newPwd,int sequence) throws IOException{
    	 
    	 OwspPacketHeader  owsheader = new OwspPacketHeader();
    	 owsheader.packet_seq = sequence;
    	 owsheader.packet_length = TLV_HEADER.GetStructSize()+ TLV_V_RenewUserPwdRequest.GetStructSize() + 4;
    	 TLV_HEADER header = new TLV_HEADER();
    	 header.tlv_type = 0x1C1;
    	 header.tlv_len = TLV_V_RenewUserPwdRequest.GetStructSize();
    	 TLV_V_RenewUserPwdRequest pwdReq = new TLV_V_RenewUserPwdRequest();
    	 byte[] temp = name.getBytes();
    	 // The name is truncated to the field, with a zero only when it is shorter. It is not
    	 // encrypted.
    	 int length = Math.min(temp.length, pwdReq.name.length);
    	 for (int i = 0; i < length; i++) 
    	 {
				pwdReq.name[i] = temp[i];
		}
    	 if (length < pwdReq.name.length) {
    		 pwdReq.name[length] = 0;
    	 }
    	 temp = oldpwd.getBytes();
    	 length = Math.min(temp.length, pwdReq.oldpwd.length);
    	 for (int i = 0; i < length; i++) {
				pwdReq.oldpwd[i] = temp[i];
	}
    	 if (length < pwdReq.oldpwd.length) {
    		 pwdReq.oldpwd[length] = 0;
    	 }
    	 // length here is the old password's copied byte count. It is recomputed before the new
    	 // password is encrypted.
    	 pwdReq.oldpwd = Encrypt.EncrypKey(pwdReq.oldpwd,
    			 pwdReq.oldpwd.length,length, ENCRY_CODE.getBytes());
    	 
    	
    	 
    	 temp = newPwd.getBytes();
    	 length = Math.min(temp.length, pwdReq.newpwd.length);
    	 for (int i = 0; i < length; i++) {
				pwdReq.newpwd[i] = temp[i];
	}
    	 if (length < pwdReq.newpwd.length) {
    		 pwdReq.newpwd[length] = 0;
    	 }
    	 
    	 // The new password goes through the same EncrypKey call, with its own copied length and
    	 // the same key bytes.
    	 pwdReq.newpwd = Encrypt.EncrypKey(pwdReq.newpwd,
    			 pwdReq.newpwd.length, 
    			 length, ENCRY_CODE.getBytes());    	 
    	 
    	 
    	 ByteArrayOutputStream bas = new ByteArrayOutputStream();
    	 DataOutputStream dos = new DataOutputStream(bas);
    	 dos.write(owsheader.serialize());
    	 dos.write(header.serialize());
    	 dos.write(pwdReq.serialize());
    	 dos.close();
    	 bas.close();
    	 // ByteArrayOutputStream.close has no effect, so toByteArray returns the full packet after
    	 // both closes.
    	 return bas.toByteArray();
    	 
     }
	
	
	
}
