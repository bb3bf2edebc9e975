/*
 * Decodes one framed packet per parse call from a byte buffer described by an EyeParseParam. Each
 * packet is an 8-byte header whose length field sizes the packet, followed by TLV records that
 * each have a 4-byte header. Each TLV type goes to a private handler. Some handlers pass the
 * shared buffer and the value offset straight to the EyeProtocolParserCallBack; others first
 * deserialize a TLV_V_* structure and then pass on decoded fields or only log them. Between calls
 * the parser keeps just two flags: one that stops parsing until reset, and one that gates audio
 * delivery. The read position is written back into the param after every record.
 */
package com.video.h264;

import com.gooclinet.adapter.OWSP_DateTime;

import common.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class EyeProtocolParser {
    
	private static final String TAG = EyeProtocolParser.class.getSimpleName();
	
    /**
     * Receives every decoded result. parse returns ParserStateNone before any dispatch when it is
     * null, so the handlers it calls rely on it being set.
     */
    private EyeProtocolParserCallBack mCallBack = null;
    /**
     * Set by stop and cleared by reset; parse checks it on entry and again after a packet has been
     * consumed.
     */
    private boolean mStoped = false;
    /**
     * Gates delivery of TLV type 98 to OnAudioData. stop clears it and reset does not restore it,
     * so setAudio must be called again after a restart.
     */
    private boolean mAudio = false;
    
    /**
     * Receivers of parsed results. Methods taking data_Buf and iReadBeforeIndex get the parser's
     * input buffer and the offset where the TLV value starts, not a copy; the frame callbacks also
     * get the value length.
     */
    public interface EyeProtocolParserCallBack
    {
    	public void ErronData();
    	public void OnVersionInfoResponse(byte[] data_Buf,
				int iReadBeforeIndex);
        public void OnLoginResponse(short server_version);
        
        public void OnDVSInforRequest(int channels, byte[] compIden, byte[] equipO,
						byte[] equipN, byte iPhoneType);
        void OnUnLockResponse(boolean res);
        public void OnChannelDataResponse(boolean success, byte currentChannel);
        public void OnVideoFrameInfo(int nVideoFrameSize, byte Channels);
        public void OnVideoIFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen);
        public void OnVideoPFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen);
        public void OnAudioData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen);
        public void OnStreamFormatInfo(StreamDataFormat format);
        public void TalkResponse(byte[] data_Buf, int iReadBeforeIndex);
        public void onRecordPlay(boolean suc);
        public void AudioResponse(byte[] data_Buf, int iReadBeforeIndex);
        public void EndAudioResponse(byte[] data_Buf, int iReadBeforeIndex);
        public void onPermissionDeny();
        public void onUnReconizeCmd(int owspType);
        public void onOwspTypeResponse(int owspType,byte[] data);
        public void  ChannelVideoResponse(boolean suc);
    }
    
    public enum ParserState {
        /**
         * Parsing cannot go on: the parser is stopped or a header failed to deserialize.
         */
        ParserStateErr,
        /**
         * Exactly one whole packet was consumed; the caller may call parse again for the next one.
         */
        ParserStateSuc,
        /**
         * Nothing was consumed: no param, no callback, or fewer bytes buffered than the header or
         * the declared packet need.
         */
        ParserStateNone,
        /**
         * A length field was out of range; the read position was moved to the write position, so
         * everything buffered is dropped.
         */
        ParserStateErrDate
    }
    
    public EyeProtocolParser(EyeProtocolParserCallBack listener) {
        mCallBack = listener;
    }
    
    /**
     * Clears only the stop flag; audio delivery stays off if stop had been called.
     */
    public void reset() {
        mStoped = false;
    }
    
    /**
     * Besides stopping parse, this also turns audio delivery off.
     */
    public void stop() {
        mStoped = true;
        mAudio = false;
    }
    
    private boolean isStop() {
        return mStoped;
    }
    
    public void setMaxParseChunk(int num) {
        
    }
    
    public void setAudio(boolean audio){
        mAudio = audio;
    }
    
    /**
     * Consumes at most one packet per call. The new read position is first set to the current one,
     * so every early return leaves the buffer unconsumed, except the ErrDate paths, which drop all
     * buffered bytes. Example: with 30 bytes buffered and a header declaring packet_length 20, the
     * packet needs 24 bytes, its TLVs span 16 bytes starting 8 bytes in, and the read position
     * ends 24 bytes further on, leaving 6 bytes for the next call.
     */
    public ParserState parse(EyeParseParam param) {
        if (param == null) {
            return ParserState.ParserStateNone;
        }
        
        byte[] rawBuffer = param.getBuffer();
        int rawReadIndex = param.getPosRead();
        int rawWriteIndex = param.getPosWrite();
        param.setNewPosRead(rawReadIndex);
        if (mCallBack == null) {
            return ParserState.ParserStateNone;
        }
        
        // A stopped parser returns before reading the buffer, so the read position is left where
        // it was.
        if (isStop()) {
            return ParserState.ParserStateErr;
        }
        
        if (rawReadIndex >= rawWriteIndex) {
            return ParserState.ParserStateNone;
        }
        try {
            // packet header is 8 bytes
            if (rawWriteIndex - rawReadIndex < 8) {
                return ParserState.ParserStateNone;
            }
                             
            // Only packet_length is used from the decoded header.
            OwspPacketHeader packetHeader = OwspPacketHeader.deserialize(rawBuffer, rawReadIndex);
            int packet_length = packetHeader.packet_length;
            // Lengths outside 0 to 196605 are taken as broken framing; rather than searching for
            // the next packet, all buffered bytes are dropped.
            if(packet_length < 0 || packet_length > 196605){
                param.setNewPosRead(rawWriteIndex);
                return ParserState.ParserStateErrDate;
            }
        
            // packet_length counts the bytes after the first 4 header bytes, so the whole packet
            // is packet_length + 4 bytes; wait until all of them are buffered before decoding any
            // TLV.
            if (rawWriteIndex - rawReadIndex < packet_length + 8 - 4) {
                return ParserState.ParserStateNone;
            }
            
            // packetEnd is where the next packet starts; iLeft is the TLV area, which is
            // packet_length minus the remaining 4 header bytes.
            int packetEnd = rawReadIndex + packet_length + 4;
            int iLeft = packet_length - 4;
            // A remainder under 4 bytes cannot hold a TLV header and is skipped by the jump to
            // packetEnd. A TLV longer than the remainder drives iLeft negative and also ends the
            // loop.
            while (iLeft >= 4) {
                TLV_HEADER tlvheader = null;
                try {
                    // rawReadIndex moves forward after each record, so rawReadIndex + 8 always
                    // points at the next TLV header and rawReadIndex + 12 at its value.
                    tlvheader = TLV_HEADER.deserialize(rawBuffer, rawReadIndex + 8);
                } catch (IOException e) {
                    // The read position keeps the value saved after the last completed record.
                    return ParserState.ParserStateErr;
                }
                
                // The value length is bounded by the bytes written after this value's start. It
                // may reach past packetEnd but never past rawWriteIndex; anything larger drops the
                // buffer.
                if (tlvheader.tlv_len < 0
                        || tlvheader.tlv_len > rawWriteIndex - (rawReadIndex + 8 + 4)) {
                    param.setNewPosRead(rawWriteIndex);
                    return ParserState.ParserStateErrDate;
                }
                
                // TLV values start after the 8-byte packet header and the 4-byte TLV header
                switch (tlvheader.tlv_type) {

				// Types 39 and 40 both go to the version handler.
				case 39:
				case 40: {
					Log.e("VERSION_INFO", tlvheader.tlv_type + "");
					OnVersionInfoResponse(rawBuffer, rawReadIndex + 8 + 4);
				}
					break;
				case 42:
					OnLoginResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				// Type 426 goes to OnLockResponse, which reports through OnUnLockResponse.
				case 426: {
					Log.e("", "unlock response");
					OnLockResponse(rawBuffer, rawReadIndex + 8 + 4);
				}

					break;

				/** dvs前端信息请求 */
				case 70:
				case 71:
					OnDVSInforRequest(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 65:
					OnChannelDataResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 100: {

					// When the declared frame length is more than 24 bytes below packet_length, it
					// is raised to packet_length - 24; e.g. packet_length 1000 with tlv_len 900
					// gives 976. It is then clamped to the bytes written after the value start,
					// and that final length also advances the read position and iLeft below.
					if (packet_length - tlvheader.tlv_len > 24) {
						Log.e("", "IFrame:" + tlvheader.tlv_len + "-packet_length:" + packet_length);
						tlvheader.tlv_len = packet_length - 24;
					}
					tlvheader.tlv_len = Math.min(tlvheader.tlv_len, rawWriteIndex - (rawReadIndex + 8 + 4));
					OnVideoIFrameData(rawBuffer, rawReadIndex + 8 + 4, tlvheader.tlv_len);
				}
					break;
				case 101: {
					// Same length adjustment and clamp as for I-frames.
					if (packet_length - tlvheader.tlv_len > 24) {
						tlvheader.tlv_len = packet_length - 24;
						Log.e("", "PFrame Incomplete");
					}
					tlvheader.tlv_len = Math.min(tlvheader.tlv_len, rawWriteIndex - (rawReadIndex + 8 + 4));
					OnVideoPFrameData(rawBuffer, rawReadIndex + 8 + 4, tlvheader.tlv_len);
				}

					break;
				case 199:
				case 200:
				case 203:
					OnStreamFormatInfo(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 98:
					// Audio records are consumed even when not delivered, so the read position
					// still moves past them.
					if (mAudio) {
						OnAudioData(rawBuffer, rawReadIndex + 8 + 4, tlvheader.tlv_len);
					}
					break;
				/** 对讲返回 */
				case 332:
					TalkResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				/** 设备配置 */
				case 312:
					ConfiResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
					/*开始音频返回*/
				case 428:
					Log.e("", "start audio response");
					AudioResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
					/*关闭音频返回*/
				case 430:
					Log.e("", "close audio response");
					break;

				/** 无法识别该指令 */
				case 1006: {
					if (GlobalUtil.DEBUG)
						Log.e(TAG, "TLV_T_NOTRECOGNIZE");
					OnNoRecognizeResponse(rawBuffer, rawReadIndex + 8 + 4);
				}
					break;
					/** 帐号权限不足 */
				case 35: {
					if (GlobalUtil.DEBUG)
						Log.e(TAG, "_RESPONSECODE_PERMISSION_DENIED");
					onPermisssionDenyResponse();
				}

					break;
				// Types 97 and 99 are consumed with no action.
				case 97:
				case 99:
				break;
				case 351:
					SwitchGroupChannelResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 353:
					ChannelVideoResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 337:
					PlayRecordResponse(rawBuffer, rawReadIndex + 8 + 4);
					break;
				case 335:
					GetRecordFileInfo(rawBuffer,rawReadIndex + 8 + 4);
					break;
				case 334:
					SearchRecordResponse(rawBuffer,rawReadIndex + 8 + 4);
					break;
				// Type 402 prints and then falls through to the shared configuration handler,
				// which picks its decoder from the type.
				case 402:
					System.out.println("色彩返回");
				case 404:
				case 406:
				case 408:
				case 410:
				case 412:
				case 414:
				case 416:
				case 418:
				case 420:
				case 422:
				case 424:
					configGetRsponse(rawBuffer,rawReadIndex + 8 + 4,tlvheader.tlv_type);
					break;
					/** PTZ命令返回*/
				case 52:
					onPTZResponse(rawBuffer,rawReadIndex + 8 + 4);
					break;
				case 45:
					StreamDataRespons(rawBuffer,rawReadIndex + 8 + 4);
					break;
				case 67:
					StopStreamDataRespons(rawBuffer,rawReadIndex + 8 + 4);
					break;
				default:
					// Any type not listed gets a copied value of tlv_len bytes, so new TLV types
					// reach the caller without a change here.
					onOWSPTypeReponse(tlvheader.tlv_type,rawBuffer, rawReadIndex + 8 + 4, tlvheader.tlv_len);
					break;
				}
                      
                // Skip this record's 4-byte header and value. Saving the position after each
                // record means the records already delivered stay consumed if a later one ends the
                // call early.
                rawReadIndex = rawReadIndex + tlvheader.tlv_len + 4;
                param.setNewPosRead(rawReadIndex);
                iLeft = iLeft - 4 - tlvheader.tlv_len;
                continue;
            }
            
            // Jump to packetEnd wherever the TLV walk stopped, so the next call starts at the
            // declared packet boundary even when the records did not add up to it exactly.
            rawReadIndex = packetEnd;
            param.setNewPosRead(rawReadIndex);
            // A stop made while this packet's records were dispatched is reported only after the
            // packet has been consumed.
            if (isStop()) {
                return ParserState.ParserStateErr;
            }
        } catch (IOException e) {
            return ParserState.ParserStateErr;
        }
                  
        return ParserState.ParserStateSuc;
    }

	/**
	 * The only handler that checks mCallBack itself; it forwards the offset of the version value.
	 */
	private void OnVersionInfoResponse(byte[] rawBuffer, int rawReadIndex) {
		if(mCallBack!=null){
			mCallBack.OnVersionInfoResponse(rawBuffer, rawReadIndex);
		}
	}
	
	/**
	 * 登录的返回
	 * @param data_Buf
	 * @param iReadBeforeIndex
	 */ 
    private void OnLoginResponse(byte[] data_Buf,int iReadBeforeIndex)
    {
        // If the value cannot be decoded, the method returns without calling back, so the caller
        // sees no login reply.
        TLV_V_LoginResponse loginRespond = null;
        try {
			loginRespond = TLV_V_LoginResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
        
        Log.e(TAG, "login result:" + loginRespond.result);
        // The decoded result is what arrives in the callback's server_version parameter.
        mCallBack.OnLoginResponse(loginRespond.result);
    }
    
    /**
     * Handles types 70 and 71. Like the login handler, it returns without a callback when decoding
     * fails; otherwise it passes the channel count, the three identity arrays and the device type
     * byte.
     */
    private void OnDVSInforRequest(byte[] data_Buf,int iReadBeforeIndex)
    {
        TLV_V_DeviceInfo dvsinfo = null;
        try {
        	dvsinfo = TLV_V_DeviceInfo.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
        
        mCallBack.OnDVSInforRequest(dvsinfo.channleNumber, dvsinfo.companyIdentity, dvsinfo.equipmentIdentity, dvsinfo.equipmentName, dvsinfo.deivceType);
    }
    
    /**
     * Type 65: a result of exactly 1 is reported as success, and any other value as failure,
     * together with the current channel byte.
     */
    private void OnChannelDataResponse(byte[] data_Buf,int iReadBeforeIndex)	
    {
    	TLV_V_ChannelResponse  channel_res= null;
        try {
        	channel_res = TLV_V_ChannelResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        boolean suc;
        byte channel;
        if(channel_res.result==1){
        	suc=true;
        }else
        	suc = false;
        channel = channel_res.currentChannel;
        mCallBack.OnChannelDataResponse(suc,channel);
    }
    
    /**
     * Reports the decoded time and channelId through OnVideoFrameInfo, whose first parameter
     * therefore receives the time field.
     */
    private void OnVideoFrameInfo(byte[] data_Buf, int iReadBeforeIndex) throws IOException {
    	TLV_V_VideoFrameInfo frameInfo = null;

		try {
			frameInfo = TLV_V_VideoFrameInfo.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}

		mCallBack.OnVideoFrameInfo(frameInfo.time,frameInfo.channelId);
	}

    /**
     * Same as OnVideoFrameInfo but for the extended structure; it also logs its dataSize.
     */
    private void OnVideoFrameInfoEx(byte[] data_Buf, int iReadBeforeIndex) throws IOException {
    	TLV_V_VideoFrameInfoEx frameInfo = null;
		try {
			frameInfo = TLV_V_VideoFrameInfoEx.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCallBack.OnVideoFrameInfo(frameInfo.time,frameInfo.channelId);
		Log.e("Eye**parser:", "dataSize:"+frameInfo.dataSize);
	}
    
    /**
     * Passes on the buffer, the value offset and the length as adjusted in parse, with no copy.
     */
    private void OnVideoPFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
    	mCallBack.OnVideoPFrameData(data_Buf, iReadBeforeIndex, iFrameLen);
	}

	private void OnVideoIFrameData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen) {
		mCallBack.OnVideoIFrameData(data_Buf, iReadBeforeIndex, iFrameLen);
	}
	
	/**
	 * Types 199, 200 and 203 share one decoder. The result is copied field by field into
	 * StreamDataFormat before delivery.
	 */
	private void OnStreamFormatInfo(byte[] data_Buf, int iReadBeforeIndex) {
        TLV_V_StreamDataFormat stream_format = null;
        
        try {
			stream_format = TLV_V_StreamDataFormat.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		StreamDataFormat wrap = new StreamDataFormat(stream_format);
		mCallBack.OnStreamFormatInfo(wrap);

	}
	
	/**
	 * parse only calls this for type 98, and only while mAudio is set.
	 */
	public void OnAudioData(byte[] data_Buf, int iReadBeforeIndex, int iFrameLen)	
	{
	    mCallBack.OnAudioData(data_Buf, iReadBeforeIndex, iFrameLen);
	}

    /**
     * Type 312: the result is only logged, 1 meaning success; nothing reaches the callback.
     */
    public void ConfiResponse(byte[] data_Buf,int iReadBeforeIndex){
    	TLV_V_ConfigResponse  response= null;
        try {
        	response = TLV_V_ConfigResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        short result= response.result;
        short reserve = response.reserve;
        if(result==1){
        	Log.e("ConfigResponse","success");
        }else
        	Log.e("ConfigResponse","Fail");
    }
    /**
     * Type 332: the callback decodes the talk value itself from the given offset.
     */
    public void TalkResponse(byte[] data_Buf,int iReadBeforeIndex){  
        mCallBack.TalkResponse(data_Buf, iReadBeforeIndex);
    }
    /**
     * Type 334: the result and both counts are decoded into locals only.
     */
    public void SearchRecordResponse(byte[] data_Buf,int iReadBeforeIndex){
    	TLV_V_SearchFileResponse  response= null;
        try {
        	response = TLV_V_SearchFileResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        byte result=response.result;
        byte count=response.count;
        short count2=response.count2;
    }
    /**
     * Type 335: decodes a file info record into locals; nothing is passed to the callback.
     */
    public void GetRecordFileInfo(byte[] data_Buf,int iReadBeforeIndex){
    
    	boolean hasStart=false;
     	OWSP_DateTime startTime=null;
     	
     	boolean hasEnd=false;
     	OWSP_DateTime endTime=null;
     	
    	TLV_V_FileInfo  fileInfo= null;
        try {
        	fileInfo = TLV_V_FileInfo.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        byte[] fileName=fileInfo.fileName;
        int deviceId=fileInfo.deviceId;
        int length=fileInfo.length;
        int frames=fileInfo.frames;
        if(hasStart){
        startTime.m_year =fileInfo.Sm_year;
        startTime.m_month=fileInfo.Sm_month;
        startTime.m_day=fileInfo.Sm_day;
        startTime.m_hour=fileInfo.Sm_hour;
        startTime.m_minute=fileInfo.Sm_minute;
        startTime.m_second=fileInfo.Sm_second;
        startTime.m_microsecond=fileInfo.Sm_microsecond;
        }
        if(hasEnd){
        endTime.m_year =fileInfo.Em_year;
        endTime.m_month=fileInfo.Em_month;
        endTime.m_day=fileInfo.Em_day;
        endTime.m_hour=fileInfo.Em_hour;
        endTime.m_minute=fileInfo.Em_minute;
        endTime.m_second=fileInfo.Em_second;
        endTime.m_microsecond=fileInfo.Em_microsecond;
        }
        byte channel=fileInfo.channel;
        byte[] reserve=fileInfo.reserve;
    }
    /**
     * Type 337: result 1 is reported to onRecordPlay as success, and any other value as failure.
     */
    public void PlayRecordResponse(byte[] data_Buf,int iReadBeforeIndex){
    	boolean suc;
    	TLV_V_PlayRecordResponse response= null;
        try {
        	response = TLV_V_PlayRecordResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        byte result= response.result;
        byte reserve = response.reserve;
        
        if(result==1){
        	suc=true;
        }else
        	suc = false;
        Log.e("playRecodeResponse", suc+"");
        mCallBack.onRecordPlay(suc);
    }
    /**
     * Type 351: on success the channel mask is expanded into 1-based channel numbers for logging;
     * no callback is made.
     */
    public void  SwitchGroupChannelResponse(byte[] data_Buf,int iReadBeforeIndex){
    	boolean suc;
    	TLV_V_SwitchChannelGroupResponse channel_res= null;
        try {
        	channel_res = TLV_V_SwitchChannelGroupResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        short result= channel_res.result;
        int  currentChannelMask = channel_res.currentChannelMask;
        int  reserve  = channel_res.reserve;  
        if(result==1){
        	suc=true;
        }else
        	suc = false;
        if(suc){
        	Log.e("通道组切换", "成功");
//        	传过来的是二进制数
        	int channel[] = maskToChannels(currentChannelMask);	
        	for(int i=0;i<channel.length;i++ )
        	Log.e("Channel[]"+i, channel[i]+"");
        }else
    	   Log.e("通道组切换", "失败");
    }
    /**
     * Type 353: decoded like the group switch reply, but the success flag is also passed to the
     * callback.
     */
    public void  ChannelVideoResponse(byte[] data_Buf,int iReadBeforeIndex){
    	boolean suc;
    	TLV_V_ChannelVideoResponse channel_res= null;
        try {
        	channel_res = TLV_V_ChannelVideoResponse.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        short result= channel_res.result;
        int  currentChannelMask = channel_res.currentChannelMask;
        int  reserve  = channel_res.reserve;  
        if(result==1){
        	suc=true;
        }else
            suc = false;
        if(suc){
        	Log.e("通道追加", "成功");
//        	传过来的是二进制数
        	int channel[] = maskToChannels(currentChannelMask);
        	for(int i=0;i<channel.length;i++ )
            	Log.e("Channel[]"+i, channel[i]+"");
       }else
    	 Log.e("通道追加", "失败");
        mCallBack.ChannelVideoResponse(suc);
        Log.e("currentChannelMask", currentChannelMask+"");
    }
    /**
     * Type 45 reply, decoded into locals only.
     */
    public void StreamDataRespons(byte[] data_Buf,int iReadBeforeIndex){
     TLV_V_StreamDataResponse response= null;
     try {
      response = TLV_V_StreamDataResponse.deserialize(data_Buf, iReadBeforeIndex);
    } catch (IOException e) {
      e.printStackTrace();
   }
     short result= response.result;
     short reserve = response.reserve;
 }
    /**
     * Type 67: the result is only logged, 1 meaning success.
     */
    public void StopStreamDataRespons(byte[] data_Buf,int iReadBeforeIndex){
     TLV_V_StopStreamDataResponse response= null;
     try {
      response = TLV_V_StopStreamDataResponse.deserialize(data_Buf, iReadBeforeIndex);
    } catch (IOException e) {
      e.printStackTrace();
   }
     short result= response.result;
     short reserve = response.reserve;
     if(result==1){
      Log.e("stopStream","success");
     }else
      Log.e("stopStream","Fail");
 }
    /**
     * Type 52: the PTZ result is only logged, 1 meaning success.
     */
    public void onPTZResponse(byte[] data_Buf,int iReadBeforeIndex){
     TLV_V_PTZControlResponse response= null;
     try {
      response = TLV_V_PTZControlResponse.deserialize(data_Buf, iReadBeforeIndex);
    } catch (IOException e) {
      e.printStackTrace();
   }
     short result= response.result;
     short reserve = response.reserve;
     if(result==1){
      Log.e("","PTZ success");
     }else
      Log.e("","PTZ Fail");
 }
   
   /**
    * Picks the decoder from the TLV type and prints the decoded fields. Types 404 to 412 share the
    * record layout and 420 and 422 share the system layout; 424 has no branch, so it is consumed
    * without output.
    */
   public void configGetRsponse(byte[] data_Buf,int iReadBeforeIndex,int type){
		
	   switch(type){
	   case 404:
	   case 406:
	   case 408:
	   case 410:
	   case 412:
   	try {
   		TLV_V_RecordResponse record= TLV_V_RecordResponse.deserialize(data_Buf, iReadBeforeIndex);
   		
           System.out.println("deviceId2"+record.deviceId+
        		   "fps"+record.fps+
        		   "quality"+record.quality+
        		   "audio"+record.audio+
        		   "schedule"+record.schedule+
        		   "mode"+record.mode+
        		   "resolution"+record.resolution+
        		   "bitrate"+record.bitrate);
	   }catch (IOException e) {
   		e.printStackTrace();
		}
	   break;
	   case 414:
		   	try {
		   		TLV_V_VideoEncodeResponse videoEncode= TLV_V_VideoEncodeResponse.deserialize(data_Buf, iReadBeforeIndex);
		   		
		   		System.out.println("deviceId3"+videoEncode.deviceId+
		   				"channel3"+videoEncode.channel	+
		   				"codec"+videoEncode.codec+
		   				"bitrate3"+videoEncode.bitrate	+
		   				"width"+videoEncode.width	+
		   				"height"+videoEncode.height	+
		   				"framerate"+videoEncode.framerate+
		   				"colorDepth"+videoEncode.colorDepth+
		   				"frameInterval"+videoEncode.frameInterval+
		   				"videoreserve"+videoEncode.videoreserve);
			   }catch (IOException e) {
		   		e.printStackTrace();
				}
	   break;
	   case 416:
		 try {
			 TLV_V_AudioEncodeResponse audioEncode= TLV_V_AudioEncodeResponse.deserialize(data_Buf, iReadBeforeIndex);
   		
           System.out.println("deviceId4"+audioEncode.deviceId+
        		   "channel4"+audioEncode.channel+
        		   "samplesPerSecond"+audioEncode.samplesPerSecond+
        		   "audiobitrate"+audioEncode.audiobitrate+
        		   "waveFormat"+audioEncode.waveFormat+
        		   "channelNumber"+audioEncode.channelNumber+
        		   "blockAlign"+audioEncode.blockAlign+
        		   "bitsPerSample"+audioEncode.bitsPerSample+
        		   "frameInterval4"+audioEncode.frameInterval+
        		   "audioreserve"+audioEncode.audioreserve);
	   }catch (IOException e) {
   		e.printStackTrace();
		}
	   break;
	   case 418:
		 try {
			 TLV_V_NetworkResponse network= TLV_V_NetworkResponse.deserialize(data_Buf, iReadBeforeIndex);
    
           System.out.println("deviceId5"+network.deviceId+
        		   "hostIP"+new String(network.hostIP)+	
        		   "hostName"+new String(network.hostName)+
        		   "gateway"+new String(network.gateway)+
        		   "dnsServer"+new String(network.dnsServer)+
        		   "dnsServer2"+new String(network.dnsServer2)+
        		   "subnetMask"+new String(network.subnetMask)+
        		   "tcpPort"+network.tcpPort+
        		   "udpPort"+network.udpPort+
        		   "httpPort"+network.httpPort+
        		   "mobilePort"+network.mobilePort+
        		   "mac"+new String(network.mac)+
        		   "bitrate5"+network.bitrate+
        		   "IPMode"+network.IPMode);
	   }catch (IOException e) {
    		e.printStackTrace();
		}
	   break;
	 case 420:
	 case 422:
		 try {
			 TLV_V_SystemResponse system= TLV_V_SystemResponse.deserialize(data_Buf, iReadBeforeIndex);
            System.out.println("deviceId6"+system.deviceId+
        		   "deviceName"+new String(system.deviceName)+	
        		   "hdOverwrite"+system.hdOverwrite+
        		   "hdOverwrite"+system.hdOverwrite+
        		   "videoFormat"+system.videoFormat+
        		   "language"+system.language+
        		   "dateFormat"+system.dateFormat+
        		   "timeFormat"+system.timeFormat
        		   );
	   }catch (IOException e) {
    		e.printStackTrace();
		}
	   break;
	
	   case 402:
		    try {
      		TLV_V_CameraColorResponse color= TLV_V_CameraColorResponse.deserialize(data_Buf, iReadBeforeIndex);
              System.out.println("deviceId"+color.deviceId+
            		   "channel"+color.channel	+
            		   "contrast"+color.contrast+
            		   "brightness"+color.brightness	+
            		   "hue"+color.hue	+
            		   "saturation"+color.saturation+
            		   "sharpness"+color.sharpness+
            		   "reserve"+color.reserve);
   	   }catch (IOException e) {
       		e.printStackTrace();
   		}
	   break;
	   }	   
   }
    /**
     * Decodes an alarm control reply into locals.
     */
    private void onAlarmControlResponse(byte[] data_Buf,int iReadBeforeIndex){
       TLV_V_AlarmControlResponse response= null;
       try {
        response = TLV_V_AlarmControlResponse.deserialize(data_Buf, iReadBeforeIndex);
      } catch (IOException e) {
        e.printStackTrace();
     }
       short result= response.result;
       short reserve = response.reserve;
   }
    /**
     * Type 428: forwards the offset of the start-audio reply to the callback.
     */
    public void AudioResponse(byte[] data_Buf,int iReadBeforeIndex){

        mCallBack.AudioResponse(data_Buf, iReadBeforeIndex);
      }
    public void EndAudioResponse(byte[] data_Buf,int iReadBeforeIndex){

        mCallBack.EndAudioResponse(data_Buf, iReadBeforeIndex);
      }
   /**
    * Type 426: a result of 1 is reported to OnUnLockResponse as true, and anything else as false.
    */
   private void OnLockResponse(byte[] data_Buf,int iReadBeforeIndex)
   {
       _TLV_V_Lock_Rsp lockResponse = null;
       try {
    	   lockResponse = _TLV_V_Lock_Rsp.deserialize(data_Buf, iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
       
       boolean ret = (lockResponse.result == 1);
       mCallBack.OnUnLockResponse(ret);
   }

    // Turns a channel bit mask into the list of 1-based channel numbers
    private static int[]maskToChannels(final long sum){
    	// A mask of 1 is handled here because the loop would exit at once for it and append
    	// nothing.
    	if(sum==1){
    		int[] num = new int[]{1};
    		System.out.println("0:"+num[0]);
    		return num;	
    	}else{
    		StringBuffer binary = new StringBuffer();
    	
    		long quotient;
    		long remainder;
    	
    		int count = 1;
    		quotient = sum;
    	
    		// Bit i of the mask, counted from 0, maps to channel i + 1. Each pass tests the low
    		// bit with count as its channel, and when the quotient reaches 1 the top set bit is
    		// appended as count. Trace for 6 (binary 110): bit 0 is 0, so count becomes 2 and
    		// quotient 3; bit 1 is 1, so 2 is appended, count becomes 3 and quotient 1, so 3 is
    		// appended, giving [2, 3].
    		while(quotient != 0 && quotient != 1){
    			remainder = quotient % 2;
    			if(remainder == 1){
    				binary.append(binary.length() == 0 ? count : "," + count);
    			}
    			count++;
    			quotient /= 2;
			
    			if(quotient == 0 || quotient == 1){
    				binary.append(binary.length() == 0 ? count : "," + count);
    			}
    		}
    
    		// Channel numbers are collected as a comma-separated string and parsed back into ints
    		// in ascending order.
    		String[] s = binary.toString().split(",");
    	
    		int[] num=null;
    		if(s.length>=1){
    			num = new int[s.length];
		
    			for(int j=0; j<s.length; j++)
    			{
    				num[j] = Integer.parseInt(s[j]);
    				System.out.println(j+":"+num[j]);
    			}
    		}
    		return num;
    	}
    }
    /**
     * Type 1006: passes the command type named in the reply to onUnReconizeCmd; nothing is
     * delivered when decoding fails.
     */
    private void OnNoRecognizeResponse(byte[] data_Buf,int iReadBeforeIndex){
        _TLV_V_NOTRECOGNIZE noRecognizeRsp= null;
        try {
         noRecognizeRsp = _TLV_V_NOTRECOGNIZE.deserialize(data_Buf, iReadBeforeIndex);
       } catch (IOException e) {
            e.printStackTrace();
            return;
      }
  
        mCallBack.onUnReconizeCmd(noRecognizeRsp.tlvtye);
    }
    /**
     * Type 35 carries no decoded value; only the event itself is reported.
     */
    private void onPermisssionDenyResponse(){
     mCallBack.onPermissionDeny();
    }
    /**
     * Unlike the other handlers, this copies the value into a new array of tlvLen bytes, so the
     * callback gets the bytes alone rather than an offset into the shared buffer.
     * ByteArrayInputStream stops reading at the end of data_buf, so any bytes not read stay zero.
     */
    private void onOWSPTypeReponse(int tlvType,byte[]data_buf,int iReadBeforeIndex,int tlvLen){
    		int reponseLength = tlvLen;
    		ByteArrayInputStream bais = null;
    		DataInputStream dis = null;
    		bais = new ByteArrayInputStream(data_buf, iReadBeforeIndex, reponseLength);
    		dis = new DataInputStream(bais);
    		byte[] value = new byte[reponseLength];
    		try {
				dis.read(value, 0, reponseLength);
				bais.close();
				dis.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
        mCallBack.onOwspTypeResponse(tlvType, value);
    }
    /**
     * An inner, non-static class, so it can only be created through an enclosing parser instance.
     * It holds a field-by-field copy of a decoded stream format, video fields first and audio
     * fields after.
     */
    public class StreamDataFormat{
        public byte videoChannel;
        public byte audioChannel;
        public byte dataType;
        public byte reserve;
        public int codecId;
        public int videobitrate;
        public short width;
        public short height;
        public byte framerate;
        public byte colorDepth;
        public short videoreserve;
        
        public int  samplesPerSecond;
        public int  audiobitrate;
        public short  waveFormat;
        public  short channelNumber;
        public  short blockAlign;
        public  short bitsPerSample;
        public  short frameInterval;
        public short  audioreserve;
        
        public StreamDataFormat(TLV_V_StreamDataFormat other) {
            videoChannel = other.videoChannel;
            audioChannel = other.audioChannel;
            dataType = other.dataType;
            reserve = other.reserve;
            codecId = other.codecId;
            videobitrate = other.videobitrate;
            width = other.width;
            height = other.height;
            framerate = other.framerate;
            colorDepth = other.colorDepth;
            videoreserve = other.videoreserve;
            samplesPerSecond = other.samplesPerSecond;
            audiobitrate = other.audiobitrate;
            waveFormat = other.waveFormat;
            channelNumber = other.channelNumber;
            blockAlign = other.blockAlign;
            bitsPerSample = other.bitsPerSample;
            // The decoded structure calls this field audioframeInterval.
            frameInterval = other.audioframeInterval;
            audioreserve = other.audioreserve;  
        }
   
    }
}
