/*
 * Asks a location server over TCP which server host and port each device with a non-empty UID
 * should use, then stores the answer on the device. Each query opens a new socket, sends one
 * RC4-encrypted request per device, reads one reply, parses it and closes the socket. The public
 * methods are synchronized so that one query at a time uses the shared socket and stream fields.
 * All lengths and header fields are little-endian, built and read by the private conversion
 * helpers at the end.
 */
package com.sydefen.comm;

import android.content.Context;

import com.video.h264.RC4Test;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class LBSConnect
{
	private static final String TAG = LBSConnect.class.getSimpleName();
	private static LBSConnect mInstance = null;
	private final String LBSserver =  System.getProperty("eyedoor.lbs.host", "lbs1.lbs-service.example");
	private final int LBSPort = 48500;
	private final String RC4Key =  "RC4_KEY_PLACEHOLDER";
	private Socket mSocket = null;
	private InputStream mInput;
	private OutputStream mOutput;
	private LBSConnect(){
	}

	/**
	 * Creates the instance lazily on the first call; the context argument is not used.
	 */
	public static LBSConnect getInstance(Context context){
		if (mInstance!=null)
		{
			return mInstance;
		}
		mInstance = new LBSConnect();			
		return mInstance;
	}
	
	public synchronized void queryAllDevice()
	{
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		assert(deviceMgr.isLoaded() == true);
		final LinkedList<EyeDeviceInfo> eyedevices = deviceMgr.findAllAtList();
		ArrayList<EyeDeviceInfo> uidList = new ArrayList<EyeDeviceInfo>();
		// With no devices no connection is opened at all.
		if (eyedevices ==null||eyedevices.isEmpty() ) {
			return;
		}
		for (int i = 0; i < eyedevices.size(); i++) {
			EyeDeviceInfo device = eyedevices.get(i);
			String uid = device.getUID();
			// Devices without a UID are skipped, because each request is keyed by UID.
			if(uid != null && ! uid.equals("")){
				uidList.add(device);
			}
		}
		
		if(uidList.size() == 0)
		{
			return;
		}
		// All devices share one connection. A failed send skips the read for that device, but the
		// loop carries on. close() runs even when connecting failed, because mSocket may then hold
		// an unconnected Socket.
		if (true == connectServer()) {
			for (int i = 0; i < uidList.size(); i++) 
			{
				EyeDeviceInfo device = uidList.get(i);
				boolean sendResult = sendQueryInfo(device);
				if (sendResult) {
					receive(device);
				}
			}
		}
		close();
	}
	
	public synchronized void queryDevice(EyeDeviceInfo device){
		Log.e("LBSConnect", "queryDevice");
		// Unlike queryAllDevice, this connects before checking the UID, so an empty UID still
		// opens and closes a connection.
		if (true == connectServer()) {
			String uid = device.getUID();
			if (uid!=null&&uid.length()>0) {
				boolean sendResult = sendQueryInfo(device);
				if (sendResult) {
					receive(device);
				}
			}
		}
		close();
	}
	
	/*
	 * 连接服务器
	 */
	private boolean connectServer()
	{
		boolean result = true;
		try 
		{
			mSocket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(LBSserver, LBSPort);
			// Both the connect timeout and the read timeout are 10 s, so each read in receive
			// blocks for at most about that long.
			mSocket.connect(remoteAddr, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();	
		} catch (Exception e) 
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/*
	 * 关闭连接
	 */
	private void close()
	{
		// Each shutdown and the close are tried separately, so a failure in one, for example on an
		// unconnected socket, does not stop the rest.
		mInput = null;
		mOutput = null;

		if (mSocket != null) 
		{
			try 
			{
				mSocket.shutdownInput();
			} catch (Exception e) 
			{
			}
			try 
			{
				mSocket.shutdownOutput();
			} catch (Exception e) 
			{
			}
			try 
			{
				mSocket.close();
			} catch (Exception e) 
			{
			}
		}
	}
	
	private boolean sendQueryInfo(EyeDeviceInfo device)
	{
		// Layout example for a 10-byte UID. The inner body is a length of 12, a count of 1 and the
		// 10 UID bytes, 14 bytes in all. The plaintext adds type 3 and result 0 in front, giving
		// 18 bytes. The clear 4-byte total, 22, is then followed by the encrypted plaintext.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		// getBytes() uses the platform default charset.
		byte[] uidData = (device.getUID()).getBytes();
		byte[] uidNumData = short2bytes((short)1);
		byte[] messageLenData = short2bytes((short)(uidData.length + uidNumData.length));
		try {
			dos.write(messageLenData);
			dos.write(uidNumData);
			dos.write(uidData);	
			bas.close();
			dos.close();
		} catch (IOException e) {
			return false;
		}
		byte[] sequenceInfo = bas.toByteArray();
		byte[] resultCodeData = short2bytes((short)0);
		byte[] typeData = short2bytes((short)3);
		// The total length counts its own 4 bytes as well as the 2-byte type, the 2-byte result
		// and the body.
		byte[] totleLenData = int2bytes((typeData.length+resultCodeData.length+sequenceInfo.length+4));
		ByteArrayOutputStream bas1 = new ByteArrayOutputStream();
		DataOutputStream dos1 = new DataOutputStream(bas1);
		try {
			dos1.write(typeData);
			dos1.write(resultCodeData);
			dos1.write(sequenceInfo);
			bas1.close();
			dos1.close();
		} catch (IOException e) {
			return false;
		}
		//加密
		byte[] encodeData = RC4Test.RC4(bas1.toByteArray(), RC4Key);
		ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
		DataOutputStream dos2 = new DataOutputStream(bas2);
		try {
			dos2.write(totleLenData);
			dos2.write(encodeData);
			bas2.close();
			dos2.close();
		} catch (IOException e) {
			return false;
		}
		boolean result = false;
		byte[] sendData = bas2.toByteArray();
		try {
			mOutput.write(sendData,0,sendData.length);
			mOutput.flush();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	private boolean receive(EyeDeviceInfo device)
	{
		// A single read of up to 1024 bytes is made. If the reply's declared length is larger than
		// what arrived in that read, resolve rejects it.
		byte[] readBuffer = new byte[1024];
		boolean result = false;
		try {
			// A read timeout raises SocketTimeoutException, an IOException, so this returns false.
			int readLen = mInput.read(readBuffer, 0, readBuffer.length);
			if (-1!=readLen) {
				result = resolve(readBuffer,readLen,device);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean resolve(byte[] data,int len,EyeDeviceInfo device) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data,0,len);
		DataInputStream dis = new DataInputStream(bais);
		byte[] testbyte = new byte[4];

		dis.read(testbyte,0,4);
		int totleLen = bytes2int(testbyte);
		// The reply must hold at least the 4-byte length plus four 2-byte fields, which is 12
		// bytes, and must fit within the bytes actually read.
		if (totleLen < 12 || totleLen > len) {
			bais.close();
			dis.close();
			return false;
		}
		// Only the part after the 4-byte length prefix is encrypted, so only that part is
		// decrypted.
		byte[] sequenceInfo = new byte[totleLen-4];
		dis.read(sequenceInfo, 0, totleLen-4);
		//解密
		sequenceInfo = RC4Test.RC4(sequenceInfo, RC4Key);
		bais.close();
		dis.close();
		
		ByteArrayInputStream bais1 = new ByteArrayInputStream(sequenceInfo,0,totleLen-4);
		DataInputStream dis1 = new DataInputStream(bais1);
		// Four 2-byte header fields are read past here; their values are not kept.
		dis1.read(testbyte,0,2);
		bytes2short(testbyte);
		
		dis1.read(testbyte,0,2);
		bytes2short(testbyte);
		
		dis1.read(testbyte,0,2);
		bytes2short(testbyte);
		
		dis1.read(testbyte,0,2);
		bytes2short(testbyte);
		
		// The remaining totleLen-12 bytes are text of the form uid:host:port; for example,
		// totleLen 40 leaves 28 bytes of text.
		byte[] lastData = new byte[totleLen-12];
		dis1.read(lastData,0,totleLen-12);
		
		String deviceInfo = new String(lastData);
		
		bais1.close();
		dis1.close();
		
		if (deviceInfo!=null&&deviceInfo.length()>0) {
			String[] serverInfo = deviceInfo.split(":");
			Log.e("", "serverInfo:"+Arrays.toString(serverInfo));
			// The answer is accepted only when there are at least three fields, the first equals
			// this device's UID, and host and port are non-empty. The port is trimmed before
			// parsing, and a non-numeric port throws NumberFormatException.
			if (serverInfo.length>=3&&serverInfo[0].equals(device.getUID())&&serverInfo[1].length()>0&&serverInfo[2].length()>0) {
				device.setServer(serverInfo[1]);
				device.setSydeFenPort(Integer.parseInt(serverInfo[2].trim()));
				EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
				assert(deviceMgr.isLoaded() == true);
				deviceMgr.saveStore(device.getDeviceName());
				device.setServerIndex(GooHost.addNewServer(serverInfo[1])+1);
			}else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * byte[]转int（小端）
	 */
	private int bytes2int(byte[] b) {
		// b[0] is the least significant byte; for example, {0x16,0,0,0} gives 22.
		int mask = 0xff;
		int temp = 0;
		int res = 0;
		for (int i = 0; i < 4; i++) {
			res <<= 8;
			temp = b[3 - i] & mask;
			res |= temp;
		}
		return res;
	}

	/**
	 * 把int转换为byte数组（小端）
	 */
	private byte[] int2bytes(int num) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			// For example, 22 becomes {0x16,0,0,0}. The unsigned shift keeps sign bits out of the
			// upper positions.
			b[3 - i] = (byte) (num >>> (24 - i * 8));
		}
		return b;
	}
	
	/**
	 * byte转short（小端）
	 */
	private short bytes2short(byte[] b) {
		short mask = 0xff;
		short temp = 0;
		short res = 0;
		for (int i = 0; i < 2; i++) {
			res <<= 8;
			// For example, {0x01,0x00} gives 1.
			temp = (short) (b[1 - i] & mask);
			res |= temp;
		}
		return res;
	}

	/**
	 * short转byte（小端）
	 */
	private byte[] short2bytes(short data) {
		byte[] bytes = new byte[2];
		// For example, 1 becomes {0x01,0x00}: the low byte goes first.
		bytes[1] = (byte) (( 0xff00 & data) >> 8);
		bytes[0] = (byte) (0xff & data);
		return bytes;
	}
	
}
