/*
 * Runs a UDP search for devices on the local Wi-Fi network on a background thread, with a Timer
 * limiting how long it lasts. startSearchDevice starts both. The thread either copies results from
 * a search already running (tracked in UpdataStatus), or sends search requests to a multicast and
 * a broadcast address and decodes replies until the socket is closed. Each new device id is stored
 * in a 32-slot array and reported once to the listener. The timer and stopSearchDevice end the
 * receive loop by setting isClose and closing the shared datagramSocket; stopSearchDevice also
 * sets stopSearch, which suppresses onSearchFinished on the socket and no-Wi-Fi paths.
 */
package com.sydefen.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.util.Log;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a UDP search for devices on the local network and reports each device id once through the
 * listener. It ends when the timer fires, which reports onSearchFinished, or quietly when
 * stopSearchDevice is called.
 */
public class WlanSearchDevice{
	/**
	 * Number of filled slots in UIDArray; ids below this index have already been reported, so the
	 * duplicate check and the copy from UpdataStatus only look at this prefix.
	 */
	private int UID_NUM = 0;
	/**
	 * Holds at most 32 distinct ids; on the shared-search paths it is replaced by the UpdataStatus
	 * array itself.
	 */
	private String UIDArray[] = new String[32];
	private Context mContext;
	/**
	 * Must be called before startSearchDevice, because getCurrentNetType reads mContext.
	 */
	public void init(Context context){
		mContext = context;
	}
	
	/**
	 * Set only by stopSearchDevice and cleared when the search thread starts, so a stop from an
	 * earlier search does not cancel a new one.
	 */
	private boolean stopSearch;
    /**
     * Condition for the receive loop; set by the timer or by stopSearchDevice, and cleared once
     * the socket is open.
     */
    private boolean isClose;
    private Timer timer;
    private final static int NETWORK_TYPE_NONE = -1;  
    private final static int NETWORK_TYPE_WIFI = 1;  
    private final static int NETWORK_TYPE_MOBILE = 2;
	
	
	public interface IOnLansearchListener{
		public abstract void onSearchResult(String GID);
		public abstract void onSearchFinished();
	}
	
	private IOnLansearchListener mLansearchListener = null;
	public void setOnLanSearchListener(IOnLansearchListener listener){
		mLansearchListener = listener;
	}
	public void onSearchedGid(String gid){
		if(mLansearchListener != null)
			mLansearchListener.onSearchResult(gid);
	}
	
	/**
	 * Delay in milliseconds before the timer closes the socket; setLanSearchTime only affects
	 * searches started after it is called.
	 */
	private int mDefSearchTime = 15000;
	public void setLanSearchTime(int defTime)
	{
		mDefSearchTime = defTime;
	}
	
	Runnable WLANSearchThread = new Runnable(){
		@Override
		public void run() {
			stopSearch = false;

			searchDevice();
		}

	};
	
	/**
	 * Returns at once; each call creates a new thread and replaces the timer field.
	 */
	public void startSearchDevice() {
		// Start a thread
		Thread searchThread= new Thread(WLANSearchThread);
		searchThread.start();
		
		//Start a timer that ends the query automatically
		timer = new Timer();
		// After mDefSearchTime ms a blocked receive fails on the closed socket, so the search
		// thread reaches onSearchFinished unless stopSearch is set.
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				Log.e("","search timeOut");
				isClose = true;
				// the search thread may clear the field meanwhile
				DatagramSocket socket = datagramSocket;
				if(socket != null)
				{
					socket.disconnect();
					socket.close();
				}
			}
			
		}, mDefSearchTime);
	}

	public void stopSearchDevice() {
		isClose = true;
		stopSearch = true;
		// the search thread may clear the field meanwhile
		DatagramSocket socket = datagramSocket;
		if(socket != null)
		{
			socket.disconnect();
			socket.close();
		}
	}

	/**
	 * Shared by the search thread, the timer task and stopSearchDevice; null when no search socket
	 * is open.
	 */
	private DatagramSocket datagramSocket;
	
	private void searchDevice() {
		UID_NUM = 0;
		// While another search runs, this one only polls the shared results for about 5 s.
		if(UpdataStatus.isWlanSearch)
		{
			// Another search is already running; reuse its results
			Log.e("","the wlanSearch is using");
			long startTime = System.currentTimeMillis();
			do{
				// For example, with 2 local and 5 shared ids, indexes 2, 3 and 4 are reported and
				// UID_NUM becomes 5.
				if(UID_NUM != UpdataStatus.UID_NUM)
				{
					for(int i = UID_NUM; i < UpdataStatus.UID_NUM; i++) onSearchedGid(UpdataStatus.UIDArray[i]);
					UID_NUM = UpdataStatus.UID_NUM;
					UIDArray = UpdataStatus.UIDArray;
				}	
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while((System.currentTimeMillis() - startTime) <= 5000);
			// This path ignores mDefSearchTime and reports onSearchFinished even after
			// stopSearchDevice.
			if(timer != null)
				timer.cancel();
			if(mLansearchListener != null)
				mLansearchListener.onSearchFinished();
		}else {		
			int netType = getCurrentNetType(mContext);
			if(netType == NETWORK_TYPE_WIFI )
			{
				UID_NUM = 0;
				byte[] message = new byte[1024];
				String IP = System.getProperty("eyedoor.lan.host", "235.10.10.10");
				int port = 1500;
				// Fixed local port; a second search bound to it fails with BindException.
				int localPort = 23456;
				
				try {
					
					byte[] msg = com.sydefen.comm.SydeFenPack.GooSearchDeviceRequest("0");
					DatagramPacket datagramPacket = new DatagramPacket(message, 0,
							message.length);
					
					datagramSocket = new DatagramSocket(localPort);
					// On each 3 s timeout one more request goes to each target and receiving
					// continues, so only isClose ends the loop.
					datagramSocket.setSoTimeout(3000);
					isClose = false;
					
					InetAddress serverAddr = InetAddress.getByName(IP);
					
					DatagramPacket dp = new DatagramPacket(msg, msg.length, serverAddr,port);
					
					datagramSocket.send(dp);
					datagramSocket.send(dp);
					datagramSocket.send(dp);
					
					// The same property overrides both targets, so when it is set both packets go
					// to one host.
					InetAddress serverAddr_broad = InetAddress.getByName(System.getProperty("eyedoor.lan.host", "255.255.255.255"));
					DatagramPacket dp_broad = new DatagramPacket(msg, msg.length, serverAddr_broad,port);
					datagramSocket.send(dp_broad);
					datagramSocket.send(dp_broad);
					datagramSocket.send(dp_broad);
						
					
					while(!isClose){
						try
						{
							datagramSocket.receive(datagramPacket);
						}catch(SocketTimeoutException e)
						{
							e.printStackTrace();
							datagramSocket.send(dp);
							datagramSocket.send(dp_broad);
							continue;
						}
						
						if(stopSearch ){
							if(datagramSocket != null)
							{
								datagramSocket.disconnect();
								datagramSocket.close();
							}
							return;
						}
						
						// getData returns the whole 1024-byte buffer, not just the received
						// length.
						byte[] data = datagramPacket.getData();
						if(data != null)
						{
							byte[] ResData = com.sydefen.comm.SydeFenPack.anlyData(data, (short) -24568);
							com.sydefen.comm.SydeFenPack._GooSearchDeviceResponse deviceResponse = com.sydefen.comm.SydeFenPack._GooSearchDeviceResponse.deserialize(ResData, 0);
							String deviceId = new String(deviceResponse.deviceId);
							String addr = new String(deviceResponse.addr);
							// Fixed-size fields are NUL-padded; text is cut at the first NUL, for
							// example "AB\0\0" becomes "AB".
							int nulIndex = deviceId.indexOf(0);
							if( nulIndex !=-1)
								deviceId = deviceId.substring(0, nulIndex);
							nulIndex = addr.indexOf(0);
							if(nulIndex != -1)
								addr = addr.substring(0, nulIndex);
							
							String strResult = deviceId;
							// Replies with an empty id are ignored.
							if(strResult != null && strResult.length() > 0)
							{
								boolean hasGid = false;
								for(int i=0;i < UID_NUM;i++)
								{
								    if(strResult.equals(UIDArray[i]))
								    	hasGid = true;
								}
								// Ids already reported are skipped; once 32 are stored, new ids
								// are dropped without notice.
								if(hasGid == true){
								}else if(UID_NUM < UIDArray.length) {
									UIDArray[UID_NUM] = strResult;
									UID_NUM ++;
									onSearchedGid(strResult);
								}
							}
							
						}
							
					}
					// After a normal loop exit the socket is closed; a stop request returns
					// without onSearchFinished.
					if(isClose)
					{
						datagramSocket.disconnect();
						datagramSocket.close();
						datagramSocket = null;
						if(stopSearch)
						return;
					}
				} catch(BindException e)
				{
					//if port address in used
					if(e.getMessage().toString().contains("Address already in use"))
					{
						Log.e("", "Address already in use");
						if(UID_NUM != UpdataStatus.UID_NUM)
						{
							for(int i = UID_NUM; i < UpdataStatus.UID_NUM; i++) onSearchedGid(UpdataStatus.UIDArray[i]);
							UID_NUM = UpdataStatus.UID_NUM;
							UIDArray = UpdataStatus.UIDArray;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception");

				}
				// Cancel the timer so it cannot close a socket from a later search; before the
				// callback, which may start that later search with a new timer.
				if(timer != null)
					timer.cancel();
				// Closes a socket left open by the exception paths.
				if(datagramSocket != null)
				{
					datagramSocket.disconnect();
					datagramSocket.close();
					datagramSocket = null;
				}
				if(mLansearchListener != null && !stopSearch)
					mLansearchListener.onSearchFinished();
			}else {
				// Without Wi-Fi there is nothing to search: the search ends at once.
				if(timer != null)
					timer.cancel();
				if(mLansearchListener != null && !stopSearch)
					mLansearchListener.onSearchFinished();
			}
		}	
		
	}

	/**
	 * Wi-Fi is checked first, so WIFI is returned when both Wi-Fi and mobile are connected; NONE
	 * when neither is.
	 */
	private int getCurrentNetType(Context context) {
        int type = NETWORK_TYPE_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            type = NETWORK_TYPE_WIFI;
            Log.d("", "Current net type:  WIFI.");
        } else if (mobileNetInfo != null && mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            type = NETWORK_TYPE_MOBILE;
            Log.d("", "Current net type:  MOBILE.");
        }else
        	Log.e("", "Current net type:  NONE.");
        return type;
    }
}
