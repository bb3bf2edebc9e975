/*
 * Lets the user pick a channel, a record type and a start and end date-time, then searches a
 * device's stored recordings over a socket and lists the file names for playback. A click on the
 * search button checks the range, shows a progress dialog and starts a worker thread. That thread
 * connects, sends a login packet and appends each read into data_Buf, which onReceive splits into
 * packet headers and TLV records. A login reply or version info triggers one search request. The
 * search reply sets the expected file count, and each file-info record is appended to
 * recordVector. The worker thread and a 10-second timer report through handler, which closes the
 * socket on the main thread and either shows a toast or replaces the form with the file list.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;
import com.sydefen.comm.EyeSocket;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeVideoView;
import com.video.h264.OWSP_StreamDataType;
import com.video.h264.OWSP_StreamType;
import com.video.h264.OwspPacketHeader;
import com.video.h264.TLV_HEADER;
import com.video.h264.TLV_V_FileInfo;
import com.video.h264.TLV_V_LoginResponse;
import com.video.h264.TLV_V_SearchFileResponse;
import com.video.h264._TLV_V_NOTRECOGNIZE;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Holds the picked range in mYear..mMin for the start and mYear2..mMin2 for the end. Months are
 * kept zero-based, as Calendar gives them, and get one added when the search request is built.
 */
public class SearchPage extends Activity {

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog. They are separate from
	 * the pickerHandler message codes below.
	 */
	private static final int DATE_DIALOG_ID = 1; 
	private static final int DATE_DIALOG_ID2 = 3; 
	/**
	 * Message codes for pickerHandler. CHANNEL_ID (4) and TYPE_ID (5) are the other codes it
	 * handles.
	 */
	private static final int SHOW_DATAPICK = 0;    
	private static final int SHOW_DATAPICK2= 2;
	
	EyeSocket eyeSocket;
	EyeDeviceInfo deviceInfo;
	/**
	 * Holds the last login packet built by SendUserPass until it is written.
	 */
	byte[] data;
	
	private TextView StartTime = null;
	private TextView EndTime = null;
	private TextView channelMask2 = null;
	private int mHour;
	private int mMin;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour2;
	private int mMin2;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	
	private int mChannelId;
	private int typeId = 0;
	/**
	 * Record-type bit mask sent with the search request. pickerHandler sets it from typeId: 0x02
	 * for entries 0 and 2, and 0x04 for entry 1.
	 */
	private int recordTypeMask = 0x02;
	/**
	 * Outcome codes that the worker thread and the timer post to handler. CLOSE_SOCKET (4) goes to
	 * the same handler.
	 */
	private final int SEARCHSUCC = 0;
	private final int SEARCHFAIL = 1;
	private final int SEARCHNULL = 2;
	TextView recordName;
	TextView typeText;
	ListView recordFileList;
	
	/**
	 * Tracks which screen is shown, so onKeyDown knows what Back does. initSearchView sets
	 * SEARCHVIEW and initListView sets LISTVIEW.
	 */
	private int VIEWMODE = 0;
	private int SEARCHVIEW = 1;
	private int LISTVIEW = 2;
	private int PLAYVIEW = 3;
	private final int CLOSE_SOCKET = 4;
	
	FileOutputStream fileout;
	/**
	 * Created with the activity, so it runs on the main thread and ends a search there. Each case
	 * acts only while isSocket is true and clears it first. The first of several competing results
	 * (reply, read failure, timer) therefore wins, and any later one is ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCHSUCC:
				if (isSocket) {
					// Clearing isSocket also stops the worker's read loop and parse loop at their
					// next check.
					isSocket = false;
					eyeSocket.close(true);
					if (zoomProgressDialog != null)
						zoomProgressDialog.cancel();
					Toast.makeText(SearchPage.this,
							getString(R.string.searchss) + ":"
									+ RecordCount, Toast.LENGTH_SHORT)
							.show();
					// Replaces the search form with the result list. The toast's RecordCount is
					// the count from the search reply, raised by mCount2 once 255 files have
					// arrived.
					initListView();
				}
				
				break;
			case SEARCHFAIL:
				if (isSocket) {
					isSocket = false;
					eyeSocket.close(true);
					if (zoomProgressDialog != null)
						zoomProgressDialog.cancel();
					Toast.makeText(SearchPage.this,getString(R.string.searchf), Toast.LENGTH_SHORT).show();
				}
				break;
			case SEARCHNULL:
				if (isSocket) {
					isSocket = false;
					eyeSocket.close(true);
					if (zoomProgressDialog != null)
						zoomProgressDialog.cancel();
					Toast.makeText(SearchPage.this,	getString(R.string.searchnul), Toast.LENGTH_SHORT).show();
				}
				break;
			
			// Posted on an unsupported-command or permission reply. It only closes the socket and
			// dismisses the progress dialog; the caller shows its own dialog.
			case CLOSE_SOCKET:
				if(isSocket){
					isSocket = false;
					eyeSocket.close(true);
					if (zoomProgressDialog != null)
						zoomProgressDialog.cancel();
					
				}
				break;
			default:
				break;
			}
		};
	};

	private String[] typeStrings;
	private String[] channels;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// requestWindowFeature has to run before setContentView, which happens later in
		// initSearchView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The device comes from the name passed in the "current" extra, and every later step,
		// including the login packet, uses deviceInfo.
		String deviceName = this.getIntent().getStringExtra("current");
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		assert mgr.isLoaded();
		mgr.loadStoreAll();
		deviceInfo = mgr.getDeviceInfo(deviceName);
		// Needs one slot more than the channel count. Entry 0 is the all-channels choice and entry
		// i is channel i, so a device with 4 channels gets 5 entries.
		channels = new String[deviceInfo.getChanTotal() + 1];
		
		// Only one type entry is offered, so typeId stays 0 and recordTypeMask 0x02.
		typeStrings = new String[] {
			new StringBuilder().append(getString(R.string.md_record)).toString() };
		initSearchView(1);                            //初始化界面
		
	}

	/**
	 * Mode 1 resets both ends to today, from 00:00 to 23:59. Any other mode, such as Back from the
	 * list, keeps the earlier picks and only redraws them.
	 */
	private void setDateTime(int rangeMode) {
		if (rangeMode == 1) {

			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
			mHour = 0;
			mHour2 = 23;
			mMin = 0;
			mMin2 = 59;
		} 
		updateDisplay();
	} 

	/**
	 * Writes each end as year-MM-dd-HH-mm-00 with two-digit fields. For example, month index 0,
	 * day 5, hour 9 and minute 7 give -01-05-09-07-00 after the year.
	 */
	private void updateDisplay() {
		StringBuilder StarTimes = new StringBuilder();
		StarTimes.append(mYear + "-") 
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay).append("-")
				.append((mHour < 10) ? "0" + mHour : mHour).append("-")
				.append((mMin < 10) ? "0" + mMin : mMin).append("-00");
			    StartTime.setText(StarTimes); 
		StringBuilder endTimes = new StringBuilder();
		endTimes.append(mYear2 + "-") 
		.append((mMonth2 + 1) < 10 ? "0" + (mMonth2 + 1) : (mMonth2 + 1))
		.append("-").append((mDay2 < 10) ? "0" + mDay2 : mDay2).append("-")
		.append((mHour2 < 10) ? "0" + mHour2 : mHour2).append("-")
		.append((mMin2 < 10) ? "0" + mMin2 : mMin2).append("-00");
		EndTime.setText(endTimes);
	}

	/**
	 * Runs after the start date is picked and changes only the start hour and minute.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {   
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		     mHour = hourOfDay;
		     mMin = minute;
		     updateDisplay();
		    	}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		     mHour2 = hourOfDay;
		     mMin2 = minute;
		     updateDisplay();
		    	}
		    };

	/**
	 * Posts a message to pickerHandler rather than opening the dialog directly. The start layout
	 * maps to the start picker, and the end layout or end text maps to the end picker. A click on
	 * the start text matches neither branch and leaves what at its default 0, which is
	 * SHOW_DATAPICK, so it also opens the start picker.
	 */
	class DateButtonOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Message msg = new Message();
			if (v == startTimeLayout) {
				msg.what = SHOW_DATAPICK;
			} else if (v == endTimeLayout || v == EndTime) {
				msg.what = SHOW_DATAPICK2;

			}
			
			pickerHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The showTime1 guard lets one date callback through each time the picker opens, because
	 * pickerHandler clears it before each showDialog. The picked start date is also copied to the
	 * end date, so the range covers a single day until the end is changed. Then the start time
	 * picker opens.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, 
	                              int monthOfYear, int dayOfMonth) {
	        	if(!showTime1){
	        		showTime1 = true;
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            mYear2 = mYear;
		        mMonth2 = mMonth;
		        mDay2 = mDay;
		        updateDisplay();	
	        	Log.e("", "show time dialog");
	        	TimePickerDialog tpd = new TimePickerDialog(SearchPage.this, mTimeSetListener, mHour ,mMin, true);
	        	tpd.show();
	        	}
	        }
	    };     
	    
	    /**
	     * Sets only the end date, then opens the end time picker. It is guarded by showTime2 in
	     * the same way.
	     */
	    private DatePickerDialog.OnDateSetListener mDateSetListener2 = 
	    	new DatePickerDialog.OnDateSetListener() {
	    	
	            public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	            	if(!showTime2){
	            		showTime2 = true;
	                mYear2 = year;
	                mMonth2 = monthOfYear;
	                mDay2 = dayOfMonth;
	                updateDisplay();    
	                TimePickerDialog tpd = new TimePickerDialog(SearchPage.this, mTimeSetListener2, mHour2 ,mMin2, true);
	                tpd.show();
	                }
	            }
	        };
	        private boolean showTime1 = false;
	        private boolean showTime2 = false;
	/**
	 * Main-thread handler that opens the pickers and redraws the channel and type labels after a
	 * dialog choice.
	 */
	private Handler pickerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				Log.e("", "showDialog");
				// Cleared before each showing so the next date callback is accepted.
				showTime1 = false;
				showDialog(DATE_DIALOG_ID); 
			break;
			case CHANNEL_ID:
				channelMask2.setText(channels[mChannelId]);
				break;

			case TYPE_ID:
				 switch (typeId) {
					case 0:
					{
						recordTypeMask = 0x02;
					}
					break;
					case 1:
					{
						recordTypeMask = 0x04;
					}
					break;
					case 2:
					{
						recordTypeMask = 0x02;
					}
	
					break;
				}
				typeText.setText(typeStrings[typeId]);
				break;
			case SHOW_DATAPICK2: 
				showTime2 = false;
				showDialog(DATE_DIALOG_ID2);      
				
				break;
			
			}
		};
	};


	/**
	 * Activity keeps a managed dialog after it is first built, so later showDialog calls reuse it
	 * with the values it started with. DATE_DIALOG_ID2 opens a time picker for the end hour and
	 * minute at once.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog= null;		
		switch (id) { 
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_ID2:
			dialog = new TimePickerDialog(this, mTimeSetListener2, mHour2, mMin2,
	                true);
			break;
		}
		return dialog;
	}

	

	/**
	 * Runs on the worker thread and returns only when the read loop in connectSocket ends.
	 */
	private void searchRec() {

		connectSocket();

	}

	private void writeErr(byte[] data, int len) throws IOException {

		if (fileout == null) {
			File file = new File("/sdcard/search.stream");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			fileout = new FileOutputStream(file);
		}
		fileout.write(data, 0, len);
		fileout.flush();
	}

	/**
	 * Connects, logs in, then reads until isSocket is cleared or a read returns nothing. A connect
	 * failure, an end of stream or any exception posts SEARCHFAIL, which handler ignores if
	 * another result already arrived.
	 */
	private void connectSocket() {
		try {
			// A new search must not parse bytes left over from the previous connection.
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			eyeSocket = new EyeSocket(deviceInfo);
			eyeSocket.setReceiveBufferSize(4096);
		
			boolean suc = eyeSocket.connect(deviceInfo.getNetMode(), 0);
			
			if (!suc) {
				handler.sendEmptyMessage(SEARCHFAIL);  
				return;
			}
			SendUserPass();
			tempBuf = new byte[4096];
			// Each chunk of up to 4096 bytes is appended and parsed at once, so a packet may be
			// split across several reads.
			while (this.isSocket) {
				int iGetLength = eyeSocket.read(tempBuf, 0, tempBuf.length);
				if (iGetLength <= 0) {
					Log.e("", "data = -1");

						handler.sendEmptyMessage(SEARCHFAIL);
					break;
				}
				OnReceiveDataPackage(tempBuf, iGetLength);
				
			}
		} catch (Exception e) {
				handler.sendEmptyMessage(SEARCHFAIL);
		}
		// Reached on every exit from the loop, including after handler has already closed the
		// socket.
		if (eyeSocket != null) {
			eyeSocket.close(true);
		}
	}

	boolean isLoginErr = false;
	private int m_DataBufReadIndex = 0;
	private int m_DataBufWriteIndex = 0;
	private final int MAXSIZE = 10240;

	/**
	 * Reassembly buffer of 307200 bytes (10240 * 30). The bytes from m_DataBufReadIndex up to
	 * m_DataBufWriteIndex have been received but not yet parsed.
	 */
	private byte[] data_Buf = new byte[MAXSIZE * 30];

	/**
	 * Limits each connection to one search request, since both a login reply and version info can
	 * trigger it.
	 */
	private boolean hasSendRequest = false;

	/**
	 * Picks the packet's stream type from VIEWMODE: VOD for PLAYVIEW, mode setting otherwise,
	 * which is the search path. Each packet is built with the current m_sequence, and the number
	 * is incremented after use.
	 */
	private void SendUserPass() throws IOException {
		if(VIEWMODE == PLAYVIEW){
			
			data = EyeProtocolPacker.createUserPassPacket(
					deviceInfo.getDeviceInfo(), deviceInfo.getUser(),
					deviceInfo.getPassword(), new byte[] { (byte)1 },
					OWSP_StreamType.OWSP_STREAM_VOD,
					OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence);
			m_sequence++;
			
		}else{
			data = EyeProtocolPacker.createUserPassPacket(
					deviceInfo.getDeviceInfo(), deviceInfo.getUser(),
					deviceInfo.getPassword(), new byte[] { (byte)1 },
					OWSP_StreamType.OWSP_MODE_SETTING,
					OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence);
			m_sequence++;
			Log.e("", "sendUserPass : search");
		}
		
		eyeSocket.write(data, 0, data.length, true);
	}

	/**
	 * Appends a read chunk and then parses every complete packet. When the tail lacks room, the
	 * unread bytes are first moved to the front. For example, with write at 307000, read at 306900
	 * and a 300-byte chunk, 100 unread bytes move to offset 0, the write index becomes 100, and
	 * the chunk is copied in at 100.
	 */
	private void OnReceiveDataPackage(byte[] data, int iLength) {

		if (m_DataBufWriteIndex + iLength > MAXSIZE * 30)// 缓冲区末尾空间不足，把数据集中到前段
		{
			int unread = m_DataBufWriteIndex - m_DataBufReadIndex;
			// 复制数据
			System.arraycopy(data_Buf, m_DataBufReadIndex, data_Buf, 0, unread);
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			m_DataBufWriteIndex += unread;
		}
		// If the chunk still does not fit after moving the unread bytes, everything buffered is
		// dropped and the search fails.
		if (iLength < 0 || iLength > data_Buf.length - m_DataBufWriteIndex) {
			discardReceivedData();
			return;
		}
		System.arraycopy(data, 0, data_Buf, m_DataBufWriteIndex, iLength);
		m_DataBufWriteIndex += iLength;

		// Keeps parsing packets until one is incomplete or the search has ended.
		while ((onReceive()&&this.isSocket))
			;

	}

	/**
	 * Used wherever the framing cannot be relied on. It empties the buffer and reports failure.
	 */
	private void discardReceivedData() {
		m_DataBufReadIndex = 0;
		m_DataBufWriteIndex = 0;
		handler.sendEmptyMessage(SEARCHFAIL);
	}

	/**
	 * A result byte of 0x01 counts as a successful login and sends the search request once. Any
	 * other value posts SEARCHFAIL.
	 */
	private void OnLoginResponse(int iReadBeforeIndex) throws IOException {
		TLV_V_LoginResponse loginRespond = null;
		try {
			loginRespond = TLV_V_LoginResponse.deserialize(
					data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(SEARCHFAIL);
		}

		if (loginRespond.result == (byte) 0x01) {
			Log.e("", "Login success");
			if (this.isSocket && !hasSendRequest) {
				SerachRecordRequest();
			}
		} else {
			Log.e("", "Login Fail");
			handler.sendEmptyMessage(SEARCHFAIL);
		}
	}

	private int m_sequence = 1;
	/**
	 * Byte sizes of the packet header and of each TLV header, as this parser steps over them.
	 */
	int OWSPACKETSIZE = 8;
	int TVLHEADERSIZE = 4;
	int timer = 0;

	/**
	 * Parses at most one packet at the read index and returns true only when it did, so the caller
	 * loops until it gets false. packet_length counts 4 bytes that lie inside the 8-byte header,
	 * so a whole packet takes packet_length + 4 bytes. For example, packet_length 40 needs 44
	 * buffered bytes and carries 36 bytes of TLVs.
	 */
	private boolean onReceive() {
		if (m_DataBufReadIndex == m_DataBufWriteIndex) {
			return false;
		}
		if (m_DataBufWriteIndex - m_DataBufReadIndex < OWSPACKETSIZE) {
			return false;
		}

		try {
			OwspPacketHeader m_head = OwspPacketHeader.deserialize(
					data_Buf, m_DataBufReadIndex);

			int iLeft = 0;

			// A length below 4, or one too large ever to fit in data_Buf, cannot be framed, so the
			// buffer is reset.
			if (m_head.packet_length < 4
					|| m_head.packet_length > data_Buf.length - OWSPACKETSIZE + 4) {
				discardReceivedData();
				return false;
			}

			// Waits for more reads until the whole packet is buffered.
			if (m_DataBufWriteIndex - m_DataBufReadIndex >= (m_head.packet_length + OWSPACKETSIZE - 4))// 数据全部达到则解析包
			{
				TLV_HEADER header;
				// 遍历多个TVL
				iLeft = m_head.packet_length - 4;
				// Walks the TLVs in the packet. The read index moves past each TLV, so the next
				// TLV header is always read at the read index + 8, and the header skip after the
				// loop lands on the next packet.
				while (iLeft > TVLHEADERSIZE) {

					try {
						header = TLV_HEADER.deserialize(
								data_Buf, m_DataBufReadIndex
										+ OWSPACKETSIZE);
					} catch (IOException e) {
						return false;
					}

					// A TLV that claims more bytes than remain in the packet means the stream is
					// out of step.
					if (header.tlv_len < 0
							|| header.tlv_len > iLeft - TVLHEADERSIZE) {
						discardReceivedData();
						return false;
					}

					Log.e("header.tlv_type",
							new StringBuilder().append(header.tlv_type)
									.toString());
					// Each case receives the offset of the TLV value, just past its 4-byte header.
					switch (header.tlv_type) {
					case Command.TLV_T_LOGIN_RSP: {
						// 登录应答
						OnLoginResponse(m_DataBufReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);

					}
						break;
					case 35:
						// 权限不足
						onPermissionDenied();
						break;
					// Version info also starts the search, guarded by hasSendRequest.
					case Command.TLV_T_VERSION_INFO_RSP:
					case Command.TLV_T_VERSION_INFO:
						if (this.isSocket && !hasSendRequest) {
							SerachRecordRequest();
						}
						break;
					case Command.TLV_T_SEARCH_FILE_RSP:
					{
						// 返回搜索数
						SerachRecordResponse(m_DataBufReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						Log.e("", "搜索录像文件应答");
					}
						break;
					case Command.TLV_T_FILE_INFO:
					{
						Log.e("", "录像文件信息");
						GetRecordFileInfo(m_DataBufReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
					}
						break;
					case Command.TLV_T_NOTRECOGNIZE:
						OnNoRecognizeResponse(m_DataBufReadIndex
								+ OWSPACKETSIZE + TVLHEADERSIZE);
						break;
					default:
						break;
					}

					iLeft -= TVLHEADERSIZE + header.tlv_len;
					m_DataBufReadIndex += TVLHEADERSIZE + header.tlv_len;
				}

				m_DataBufReadIndex += OWSPACKETSIZE;// 跳过包头

				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * Sets bit n-1 for each channel number n, so channels 1, 2 and 4 give 1 + 2 + 8 = 11. Any
	 * channel below 1 makes the result -1.
	 */
	private static long getChannelMask(int[] channel) {
		int i = 0;
		long sum = 0;
		for (i = 0; i < channel.length; i++) {
			if (channel[i] < 1) {
				sum = -1;
				return sum;
			}
			sum += Math.pow(2, channel[i] - 1);

		}
		System.out.println("转化后" + sum);

		return sum;

	}

	/**
	 * Sends the search for the picked range, with months one-based and seconds left unset. Channel
	 * 0 means all channels, expanded to 1..chanTotal, so 4 channels give mask 15. Otherwise only
	 * the picked channel is sent, so channel 3 gives 4. The mask is cast to int before packing.
	 */
	public void SerachRecordRequest() throws IOException {

		// Set before anything else, so a later login or version TLV in the same packet does not
		// send a second request.
		hasSendRequest = true;
		OWSP_DateTime startTime = new OWSP_DateTime();
		OWSP_DateTime endTime = new OWSP_DateTime();

		startTime.m_year = mYear;
		startTime.m_month = mMonth + 1;
		startTime.m_day = mDay;
		startTime.m_hour = mHour;
		startTime.m_minute = mMin;

		endTime.m_year = mYear2;
		endTime.m_month = mMonth2 + 1;
		endTime.m_day = mDay2;
		endTime.m_hour = mHour2;
		endTime.m_minute = mMin2;

	
		int[] channelArr;
		if (this.mChannelId == 0) {
			channelArr = new int[deviceInfo.getChanTotal()];
			for (int i = 0; i < deviceInfo.getChanTotal(); i++)
				channelArr[i] = i + 1;
		} else {
			channelArr = new int[] { mChannelId };
		}
		byte[] data  = EyeProtocolPacker.createSearchRecordReqPack(0,(int)getChannelMask(channelArr),recordTypeMask,0,10,
				startTime,endTime,m_sequence);
		m_sequence++;
		eyeSocket.write(data, 0, data.length, true);

	}
	// 搜索结果
	private int RecordCount = 0;
	/**
	 * Extra file count from the search reply. It is added to RecordCount once 255 files have
	 * arrived.
	 */
	private int mCount2 = 0;
	/**
	 * Reads the count as an unsigned byte, so it ranges from 0 to 255. Result 0x01 with count 0
	 * ends with SEARCHNULL, and any other result with count 0 ends with SEARCHFAIL. Otherwise the
	 * search waits for file-info records or the timeout.
	 */
	public void SerachRecordResponse(int iReadBeforeIndex) {
		byte result;
		int count;
		int count2;
		TLV_V_SearchFileResponse channel_res = null;
		try {
			channel_res = TLV_V_SearchFileResponse.deserialize(
					data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		result = channel_res.result;
		count = Integer.parseInt(Integer.toString(channel_res.count & 0xff));
		count2 = channel_res.count2;

		Log.e("搜索结果", new StringBuilder().append(result).toString());
		Log.e("搜索count", new StringBuilder().append(count).toString());
		Log.e("搜索reserve", new StringBuilder().append(count2).toString());
		if (result == 0x01) {
			Log.e("搜索录像数", new StringBuilder().append(count).toString());
			RecordCount = count;
			mCount2 = count2;
			if(RecordCount <= 0){
				handler.sendEmptyMessage(SEARCHNULL);
			}
		} else {
			RecordCount = count;
			if(RecordCount <= 0){
				handler.sendEmptyMessage(SEARCHFAIL);
			}
			Log.e("搜索录像", "失败");
		}
	}

	/**
	 * Counts timer runs for the current search and is reset on each search click.
	 */
	private int timeoutTicks = 0;

	/**
	 * Compares the two ends field by field, from year down to minute, and shows a toast instead of
	 * searching when the start is later. For example, on the same day a start of 10:30 and an end
	 * of 10:15 fail at the minute check, while 10:30 to 11:15 passes because the hours differ.
	 */
	class SearchFlieOnClickListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			if (mYear > mYear2) {
				Toast.makeText(SearchPage.this, getString(R.string.daterror), Toast.LENGTH_SHORT).show();
			} else if ((mMonth > mMonth2) && (mYear == mYear2)) {
				Toast.makeText(SearchPage.this, getString(R.string.daterror), Toast.LENGTH_SHORT).show();
			} else if (mDay > mDay2  && (mMonth == mMonth2) &&(mYear == mYear2)) {
				Toast.makeText(SearchPage.this, getString(R.string.daterror), Toast.LENGTH_SHORT).show();
			}else if(mHour > mHour2 &&(mMonth == mMonth2) &&(mYear == mYear2)&&(mDay == mDay2)){
				Toast.makeText(SearchPage.this, getString(R.string.daterror), Toast.LENGTH_SHORT).show();
			}else if(mMin > mMin2&&(mHour == mHour2) &&(mMonth == mMonth2) &&(mYear == mYear2)&&(mDay == mDay2)){
				Toast.makeText(SearchPage.this, getString(R.string.daterror), Toast.LENGTH_SHORT).show();
			}else {
				// Cleared before the thread starts, so the size checks in GetRecordFileInfo and
				// the timer count only this search's files.
				recordVector.clear();
				// 显示进度
				zoomProgressDialog = ProgressDialog.show(
						SearchPage.this, getText(R.string.wait),
						getString(R.string.searching), true);
				// Set before the timeout timer's immediate first tick, which cancels the timer when
				// it finds isSocket false.
				isSocket = true;
				// 启动线程搜索录像
				new Thread() {
					public void run() {
						isSocket = true;
						// Allows one search request on the new connection.
						hasSendRequest = false;
						searchRec();
						
					}
				}.start();
				// The timeout fires immediately and then every 10 s, so timeoutTicks reaches 6
				// on the run at 50 s. At that point any records received count as success; none
				// counts as failure.
				Timer timer = new Timer();
				timeoutTicks = 0;
				timer.schedule(new TimerTask() {
					public void run()// 设置超时
					{
						if(!isSocket){
							timer.cancel();
						}
						timeoutTicks++;
					
						if (timeoutTicks == 6) {
							if(recordVector.size() <= 0){
								handler.sendEmptyMessage(SEARCHFAIL);
							}else{
								handler.sendEmptyMessage(SEARCHSUCC);
							}
							timer.cancel();

						}
					}
				}, 0, 10000);

			}
		}

	}

	/**
	 * Copies one file-info TLV into a RecordFile and appends it to recordVector. Each call adds
	 * one file, so the expected-count checks below are reached exactly once per size.
	 */
	public void GetRecordFileInfo(int iReadBeforeIndex) {
		String fileName = "";
		int deviceId;
		int length;

		int frames;

		int channel;// 通道
		OWSP_DateTime startTime = new OWSP_DateTime();
		OWSP_DateTime endTime = new OWSP_DateTime();

		TLV_V_FileInfo channel_res = null;
		try {
			channel_res = TLV_V_FileInfo.deserialize(
					data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		fileName = new String(channel_res.fileName);

		deviceId = channel_res.deviceId;
		length = channel_res.length;
		frames = channel_res.frames;

		startTime.m_year = channel_res.Sm_year;
		startTime.m_month = channel_res.Sm_month;
		startTime.m_day = channel_res.Sm_day;
		startTime.m_hour = channel_res.Sm_hour;
		startTime.m_minute = channel_res.Sm_minute;
		startTime.m_second = channel_res.Sm_second;
		startTime.m_microsecond = channel_res.Sm_microsecond;

		endTime.m_year = channel_res.Em_year;
		endTime.m_month = channel_res.Em_month;
		endTime.m_day = channel_res.Em_day;
		endTime.m_hour = channel_res.Em_hour;
		endTime.m_minute = channel_res.Em_minute;
		endTime.m_second = channel_res.Em_second;
		endTime.m_microsecond = channel_res.Em_microsecond;

		channel = channel_res.channel;

		// The name is cut at the first NUL char, so a name field padded with zeros keeps only the
		// text before the padding.
		int index = fileName.indexOf((char) 0);
		if (index != -1) {
			fileName = fileName.substring(0, index);
		}

		com.gooclinet.adapter.RecordFile file = new com.gooclinet.adapter.RecordFile();
		file.fileName = fileName;
		file.deviceId = deviceId;
		file.length = length;
		file.frames = frames;

		file.startTime = startTime;
		file.endTime = endTime;
		file.channel = (byte) channel;

		recordVector.add(file);
		
		// A full first count (255) means mCount2 more files follow; they are added once.
		if (recordVector.size() == 0xff) {
			RecordCount += mCount2;
		}

		// Success is posted as soon as the list reaches the expected count. With a count of 3 it
		// ends on the third record; with a first count of 255 and mCount2 of 10 it ends on record
		// 265.
		if (recordVector.size() == RecordCount) {
			handler.sendEmptyMessage(SEARCHSUCC);
		}
	}

	/**
	 * Fills labels up to number entries but never past the end of the channels array. Entry 0 gets
	 * the all-channels text, and entry i gets the channel word followed by i.
	 */
	public void getChannels(int number) {
		for (int i = 0; i < number; i++) {
			if (i == channels.length) {
				break;
			}
			if (i == 0) {
				channels[i] = getResources()
						.getString(R.string.all_channels);
			} else {
				channels[i] = new StringBuilder().append(
						getResources().getString(R.string.tongdao)).append(i).toString();
			}
		}
		
	}

	private RelativeLayout searchagainlayout;
	RelativeLayout channelLayout;
	RelativeLayout startTimeLayout;
	RelativeLayout endTimeLayout;
	RelativeLayout recordTypeLayout;
	Animation showAction;
	Animation hideAction;

	/**
	 * Rebuilds the search form and rebinds every view field and listener, because setContentView
	 * replaced the views. Back from the list calls it with mode 2 so the earlier range stays, and
	 * the channel label is restored from mChannelId.
	 */
	private void initSearchView(int rangeMode) {

		getChannels(deviceInfo.getChanTotal() + 1);
		setContentView(R.layout.searchpage);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchagainlayout = (RelativeLayout) findViewById(R.id.searchagainlayout);

		channelMask2 = (TextView) findViewById(R.id.channelMask2);
		channelMask2.setText(channels[mChannelId]);
		
		StartTime = (TextView) findViewById(R.id.startTime2);
		EndTime = (TextView) findViewById(R.id.endTime2);
		typeText = (TextView) findViewById(R.id.recordtypetext);
		typeText.setText(typeStrings[typeId]);
		Button searchFlie = (Button) findViewById(R.id.searchFlies2);
		searchFlie.setOnClickListener(new SearchFlieOnClickListener());

		setDateTime(rangeMode);
		
		// Both animations scale vertically from the top edge over 500 ms. showAction grows from
		// zero to full height and hideAction shrinks back to zero.
		showAction = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showAction.setDuration(500);
		hideAction = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		hideAction.setDuration(500);
		channelLayout = (RelativeLayout) findViewById(R.id.channellayout);
		startTimeLayout = (RelativeLayout) findViewById(R.id.starttimelayout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.endtimelayout);
		recordTypeLayout = (RelativeLayout) findViewById(R.id.recodrtype);
		channelLayout.setOnClickListener(new ChannelOnClickListener());
		startTimeLayout.setOnClickListener(new DateButtonOnClickListener());
		endTimeLayout.setOnClickListener(new DateButtonOnClickListener());
		recordTypeLayout.setOnClickListener(new TypeOnClickListener());
		StartTime.setOnClickListener(new DateButtonOnClickListener());
		EndTime.setOnClickListener(new DateButtonOnClickListener());
		VIEWMODE = SEARCHVIEW;

	}

	private ProgressDialog zoomProgressDialog = null;

	private boolean isSocket = false;
	public byte[] tempBuf;
	/**
	 * Codes for pickerHandler. CHANNEL_ID has the same value as CLOSE_SOCKET, but the two go to
	 * different handlers, so they do not clash.
	 */
	private final int CHANNEL_ID = 4;
	private final int TYPE_ID = 5;

	/**
	 * Shared by the list items and both buttons. Only non-negative which values, the list
	 * positions, change the channel, so presses on the buttons, whose constants are negative, do
	 * nothing.
	 */
	private class ButtonOnClick implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (whichButton >= 0) {
				mChannelId = whichButton;
				Message msg = new Message();
				msg.what = CHANNEL_ID;
				pickerHandler.sendMessage(msg);
				dialog.cancel();
			}
		}
	}

	/**
	 * Shows the channel list with the current choice checked.
	 */
	class ChannelOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			new AlertDialog.Builder(SearchPage.this).setTitle(
					getResources().getText(R.string.channelMask)).setSingleChoiceItems(
					channels, mChannelId, new ButtonOnClick())
					.setPositiveButton("", new ButtonOnClick())
					.setNegativeButton("", new ButtonOnClick()).show();
		}
	}

	/**
	 * Works like ButtonOnClick but for the record type. The redraw in pickerHandler also sets
	 * recordTypeMask.
	 */
	private class TypeOnClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (whichButton >= 0) {
				typeId = whichButton;
				Message msg = new Message();
				msg.what = TYPE_ID;
				pickerHandler.sendMessage(msg);
				dialog.cancel();
			}
		}
	}

	
	class TypeOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			new AlertDialog.Builder(SearchPage.this)
					.setTitle(getString(R.string.videotype))
					.setSingleChoiceItems(typeStrings, typeId, new TypeOnClick())
					.setPositiveButton("", new TypeOnClick())
					.setNegativeButton("", new TypeOnClick()).show();
		}
	}

	/**
	 * A Vector, whose methods are synchronized, shared by the worker thread that appends to it,
	 * the timer that reads its size and the main thread that builds the list.
	 */
	private Vector<RecordFile> recordVector = new Vector<RecordFile>();
	private RecordFile E_file = new RecordFile();
	private int listItem = 0;

	/**
	 * Shows only the part of each file name after the last '/'. A name without '/' is shown whole,
	 * because lastIndexOf gives -1 and substring then starts at 0.
	 */
	private void initListView() {

		int size = recordVector.size();
		recordFileList = new ListView(this);
		ArrayList<String> mylist = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			String filenameString = new String(
					recordVector.elementAt(i).fileName);
			int lastsp = filenameString.lastIndexOf("/");
			String filename = filenameString.substring(lastsp + 1);
			mylist.add(filename);
		}
		recordFileList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.listtext, mylist));

		recordFileList.setOnItemClickListener(new ReListOnclick());
		setContentView(recordFileList);
		VIEWMODE = LISTVIEW;
	}

	/**
	 * List positions match recordVector indexes because the adapter list was built in the same
	 * order. The chosen RecordFile is passed whole as an intent extra, along with the device name
	 * and file name.
	 */
	class ReListOnclick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			listItem = position;
			String fileName = recordVector.elementAt(listItem).fileName;

			Intent intent = new Intent(SearchPage.this,
					RecordPlay.class);
			intent.putExtra("recordName", deviceInfo.getDeviceName());
			intent.putExtra("fileName", fileName);
			intent.putExtra("recordFile", recordVector
					.elementAt(listItem));
			startActivity(intent);
		}
	}

	class searchFliesagainOnClickListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			searchagainlayout.startAnimation(hideAction);
			searchagainlayout.setVisibility(View.GONE);
			searchagainlayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Back on the list returns to the search form and keeps the earlier range instead of closing
	 * the activity. On the form, Back falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && VIEWMODE == LISTVIEW) {
			initSearchView(2);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && VIEWMODE == PLAYVIEW) {
			mFocusVideoView.stopSource(true);
			initListView();
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private EyeVideoView mFocusVideoView = null;
	
	/**
	 * Runs on the worker thread. It posts CLOSE_SOCKET to end the search, then shows the
	 * not-supported dialog on the UI thread.
	 */
	private void OnNoRecognizeResponse(int iReadBeforeIndex) {	
		try {
			_TLV_V_NOTRECOGNIZE.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.handler.sendEmptyMessage(CLOSE_SOCKET);
		SearchPage.this.runOnUiThread(new Runnable(){
			public void run(){
				new AlertDialog.Builder(SearchPage.this)
				.setTitle(
						R.string.device_not_support)
				.setPositiveButton(
						R.string.IDS_Btn_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,
									int arg1) {
							}
						}).show();
			}
		});
	}

	/**
	 * Ends the search through CLOSE_SOCKET, so a later SEARCHFAIL finds isSocket false and shows
	 * no failure toast.
	 */
	private void onPermissionDenied() {
		this.handler.sendEmptyMessage(CLOSE_SOCKET);
		// called from the socket thread; the dialog must be shown on the UI thread
		SearchPage.this.runOnUiThread(new Runnable(){
			public void run(){
				new AlertDialog.Builder(SearchPage.this)
				.setTitle(
						R.string.permission_deny)
				.setPositiveButton(
						R.string.IDS_Btn_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,
									int arg1) {
							}
						}).show();
			}
		});
	}
}
