/*
 * Holds the command codes and result codes of the device control protocol as package-private int
 * constants, so only classes in com.sydefen.comm can refer to them. Most request codes pair with a
 * response code one higher, but several pairs break that pattern, so each pair must be looked up
 * rather than derived by adding one. Every command code fits in 16 bits, up to 0xFFFF. Result
 * codes start at 1 for success and leave gaps.
 */
package com.sydefen.comm;

//命令协议
class Command
{
	// 用户登陆
	static final int TLV_T_LOGIN_REQ 							= 0x0029;			// 用户登陆
	/**
	 * The response is the request plus one (0x0029 + 1 = 0x002A), the usual pairing in this class.
	 */
	static final int TLV_T_LOGIN_RSP 							= 0x002A;
	
	// 保持联系
	static final int TLV_T_KEEP_ALIVE_REQ						= 0x0031;			// 保持联系
	/**
	 * Here the response is not request plus one: 0x0031 pairs with 0x0039, eight higher.
	 */
	static final int TLV_T_KEEP_ALIVE_RSP						= 0x0039;
	
	// 图像预览
	static final int TLV_T_STREAM_DATA_REQ						= 0x002C;			// 图像预览 
	static final int TLV_T_STREAM_DATA_RSP						= 0x002D;
	/**
	 * Stopping a stream has its own pair, 0x002F and 0x0030, and 0x002E between the start and stop
	 * pairs is not assigned here.
	 */
	static final int TLV_T_STOP_STREAM_DATA_REQ					= 0x002F;
	static final int TLV_T_STOP_STREAM_DATA_RSP					= 0x0030;
	
	// DDNS配置
	static final int TLV_T_DDNS_INFO_REQ						= 0x004B;
	static final int TLV_T_DDNS_INFO_RSP						= 0x004C;
		
	// 语音对讲
	static final int TLV_T_TALK_REQ								= 0x014B;			// 语音对讲
	static final int TLV_T_TALK_RSP								= 0x014C;

	// 音频数据
	static final int TLV_T_AUDIO_INFO							= 0x0061;			// 音频格式
	/**
	 * Audio format and audio data have no request or response pair, and with the video frame codes
	 * they form the run 0x0061 to 0x0066.
	 */
	static final int TLV_T_AUDIO_DATA							= 0x0062;			// 音频数据
	
	// 系统版本配置
	static final int TLV_T_VERSION_INFO_RSP 					= 0x0027;
	static final int TLV_T_VERSION_INFO 						= 0x0028;
	static final int TLV_T_DEVICE_INFO 							= 0x0046;
	static final int TLV_T_DEVICE_INFO_RSP 						= 0x0047;
	/**
	 * The mobile info response 0x0049 is declared before its request 0x0048, so the values, not
	 * the order of declaration, show the pairing.
	 */
	static final int TLV_T_MOBILE_INFO_RSP 						= 0x0049;
	static final int TLV_T_MOBILE_INFO_REQ 						= 0x0048;
	
	// 键控制命令
	static final int TLV_T_CONTROL_REQ 							= 0x0033;			// 控制命令
	static final int TLV_T_CONTROL_RSP 							= 0x0034;
	
	// 文件下载 或 回放
	static final int TLV_T_DOWNLOAD_RECORD_REQ					= 0x0152;			// 文件下载或回放
	static final int TLV_T_DOWNLOAD_RECORD_RSP					= 0x0153;
	
	// 切换回放PLAYBACK
	static final int TLV_T_PLAY_RECORD_REQ						= 0x0150;			// 切换回放PLAYBACK
	static final int TLV_T_PLAY_RECORD_RSP						= 0x0151;
	
	// 文件查询
	static final int TLV_T_SEARCH_FILE_REQ						= 0x014D;			// 文件查询
	static final int TLV_T_SEARCH_FILE_RSP						= 0x014E;
	/**
	 * File info, 0x014F, follows the search response and has no response of its own, and the next
	 * code, 0x0150, is the playback request.
	 */
	static final int TLV_T_FILE_INFO							= 0x014F;
	
	
	// 切换通道
	static final int TLV_T_SWITCH_CHANNEL_REQ					= 0x0040;			// 切换通道
	static final int TLV_T_SWITCH_CHANNEL_RSP					= 0x0041;
	
	// 码流
	static final int TLV_T_STREAM_FORMAT_INFO					= 0x00CB;			// 码流格式
	/**
	 * The three stream format codes 0x00CB, 0x00C7 and 0x00C8 are not contiguous, so a range check
	 * from 0x00C7 to 0x00CB would also match 0x00C9 and 0x00CA.
	 */
	static final int TLV_T_STREAM_FORMAT_INFO2					= 0x00C7;			// 码流格式
	static final int TLV_T_STREAM_FORMAT_INFO3					= 0x00C8;			// 码流格式
	static final int TLV_T_VIDEO_FRAME_INFO						= 0x0063;			// 帧数据信息
	static final int TLV_T_VIDEO_IFRAME_DATA					= 0x0064;			// I帧数据
	static final int TLV_T_VIDEO_PFRAME_DATA					= 0x0065;			// P帧数据
	/**
	 * The extended frame info code 0x0066 directly follows the P-frame data code 0x0065.
	 */
	static final int TLV_T_VIDEO_FRAME_INFO_EX					= 0x0066;			// 帧数据信息
	
	// 暂停某通道帧数据
	static final int TLV_T_SUSPEND_CHANNEL_REQ					= 0x0042;				// TerminalSuspendChannelReq
	static final int TLV_T_SUSPEND_CHANNEL_RSP					= 0x0043;
	/**
	 * The channel group pair 0x015E and 0x015F directly follows the last PTZ code 0x015D.
	 */
	static final int TLV_T_SWITCH_CHANNEL_GROUP_REQ				= 0x015E;
	static final int TLV_T_SWITCH_CHANNEL_GROUP_RSP				= 0x015F;
	
	// 断网
	static final int TLV_T_CHANNEL_VIDEO_REQ				    = 0x0160;				// 断网切换状态请求
	static final int TLV_T_CHANNEL_VIDEO_RSP				    = 0x0161;         		// 断网切换状态返回
	/**
	 * The record end code 0x0162 has no response constant and follows the 0x0160 and 0x0161 pair.
	 */
	static final int TLV_T_RECORD_EOF				    		= 0x0162;         	    // 结束录像
	// 云台数据
	static final int TLV_T_PTZ_PRESETS_REQ						= 0x0157;			// 请求预置位信息
	static final int TLV_T_PTZ_PRESETS_RSP						= 0x0158;			// 返回预置位信息
	static final int TLV_T_PTZ_PRESET_INFO						= 0x0159;			// 预置位信息
	static final int TLV_T_PTZ_TOURS_REQ						= 0x015A;			// 请求巡航信息
	static final int TLV_T_PTZ_TOURS_RSP						= 0x015B;			// 返回巡航信息
	static final int TLV_T_PTZ_TOUR_INFO						= 0x015C;			// 巡航信息
	static final int TLV_T_PTZ_TOUR_POINT_INFO					= 0x015D;			// 巡航点信息
	
	// 数据报警控制
	static final int TLV_T_ALARM_CONTROL_REQ					= 0x0155;			// 布防/撤防消息
	static final int TLV_T_ALARM_CONTROL_RSP					= 0x0156;
	
	// 文件流
	static final int TLV_T_STREAM_FILE_INDEX_INFO				= 0x00D5;			// 文件流索引信息
	static final int TLV_T_STREAM_FILE_INFO						= 0x00D6;			// 文件流信息
	/**
	 * 0xFFFF is the largest 16-bit value, so this end marker differs from every other code here.
	 */
	static final int TLV_T_STREAM_FILE_END_INFO					= 0xFFFF;			// 文件流结束信息
		
	// 时间同步
	static final int TLV_T_TIMESYNRSP							= 0x03F0;
	static final int TLV_T_TIMESYNREQ							= 0x03EF;
			
	// 视频配置 颜色
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_REQ			= 0x0191;			// 获取颜色调节信息
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_RSP			= 0x0192;
	static final int TLV_T_CAMERA_COLOR_CONFIG_SET_REQ			= 0x012D;			// 设置颜色调节信息
	/**
	 * This is the only response constant in or next to the 0x012D to 0x0137 set range, and the
	 * color, motion, hide, loss, sensor, record, encode, network, email and system set requests
	 * declare none of their own.
	 */
	static final int TLV_T_CONFIG_SET_RSP						= 0x0138;
			
	// 视频移动侦测
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_REQ			= 0x0193;			// 获取移动侦测参数
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_RSP			= 0x0194;
	static final int TLV_T_MOTION_DETECT_CONFIG_SET_REQ			= 0x012E;			// 设置移动侦测参数				
				
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_REQ			= 0x0195;			// 获取视频遮挡参数
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_RSP			= 0x0196;
	static final int TLV_T_HIDE_DETECT_CONFIG_SET_REQ			= 0x012F;			// 设置视频遮挡参数
									
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_REQ			= 0x0197;			// 获取视频丢失参数
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_RSP			= 0x0198;
	static final int TLV_T_LOSS_DETECT_CONFIG_SET_REQ			= 0x0130;			// 设置视频丢失参数				
				
	// 手动报警输入输出配置
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_REQ			= 0x0199;			// 获取手动报警输入输出参数
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_RSP			= 0x019A;							
	static final int TLV_T_SENSOR_ALARM_CONFIG_SET_REQ			= 0x0131;			// 设置手动报警输入输出参数
		
	// 录像配置
	static final int TLV_T_RECORD_CONFIG_GET_REQ				= 0x019B;			// 获取录像配置参数
	static final int TLV_T_RECORD_CONFIG_GET_RSP				= 0x019C;							
	static final int TLV_T_RECORD_CONFIG_SET_REQ				= 0x0132;			// 设置录像配置参数
	
	//视频压缩
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_REQ			= 0x019d;			// 获取视频编码配置
	/**
	 * Lowercase hex digits have the same value as uppercase ones, so 0x019d equals 0x019D.
	 */
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_RSP  		= 0x019e;			// 获取视频编码		
	static final int TLV_T_VIDEO_ENCODE_CONFIG_SET_REQ  		= 0x0133;			// 设置视频编码	  
				
	//音频压缩				
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_REQ 			= 0x019f;			// 获取音频编码配置
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_RSP 			= 0x01A0;			// 获取音频编码
	static final int TLV_T_AUDIO_ENCODE_CONFIG_SET_REQ			= 0x0134;			// 设置音频编码
				
	static final int TLV_T_NETWORK_CONFIG_GET_REQ 				= 0x01A1;			// 获取网络配置
	static final int TLV_T_NETWORK_CONFIG_GET_RSP 				= 0x01A2;			// 获取网络配置				
	static final int TLV_T_NETWORK_CONFIG_SET_REQ 				= 0x0135;			// 设置网络配置		
						
	static final int TLV_T_EMAIL_CONFIG_GET_REQ 				= 0x01A3;			// 获取邮件参数
	static final int TLV_T_EMAIL_CONFIG_GET_RSP 				= 0x01A4;		   											
	static final int TLV_T_EMAIL_CONFIG_SET_REQ 				= 0x0136;			// 设置邮件参数	
	
	static final int TLV_T_SYSTEM_CONFIG_GET_REQ				= 0x01A5;			// 获取系统配置
	static final int TLV_T_SYSTEM_CONFIG_GET_RSP 				= 0x01A6;					 				
	static final int TLV_T_SYSTEM_CONFIG_SET_REQ 				= 0x0137;			// 设置系统配置
						
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_REQ			= 0x01A7;			// 获取报警推送和最大断线重连策略的参数配置
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_RSP 			= 0x01A8;					 				
	/**
	 * The alarm push set request 0x0139 comes right after TLV_T_CONFIG_SET_RSP at 0x0138 rather
	 * than within the 0x012D to 0x0137 set range.
	 */
	static final int TLV_T_ALARM_PUSH_SET_REQ 					= 0x0139;			// 设置报警推送和最大断线重连策略参数配置
		
	// 设置重启，参数恢复
	static final int TLV_T_DEVICE_RESTART_REQ					= 0x01D1;			// 重启设备
	static final int TLV_T_DEVICE_RESTART_RSP					= 0x01D2;
		
	/**
	 * Device server get and set each have their own response code, unlike the configuration set
	 * requests above.
	 */
	static final int TLV_T_DEVICESERVER_GET_REQ					= 0x01D3;			// 获取设备服务器参数
	static final int TLV_T_DEVICESERVER_GET_RSP					= 0x01D4;			
	static final int TLV_T_DEVICESERVER_SET_REQ					= 0x01D5;			// 设置设备服务器参数		
	static final int TLV_T_DEVICESERVER_SET_RSP					= 0x01D6;		
	
	// 账号管理
	static final int TLV_T_GET_USERLIST_REQ  					= 0x01D7;
	static final int TLV_T_GET_USERLIST_RSP						= 0x01D8;
	static final int TLV_T_SET_USERLIST_REQ  					= 0x01D9;
	static final int TLV_T_SET_USERLIST_RSP						= 0x01DA;	
	/**
	 * The password renewal pair 0x01C1 and 0x01C2 lies below the user list codes, which start at
	 * 0x01D7.
	 */
	static final int TLV_T_RENEW_PASSWORD_REQ	      			= 0x01C1; 		// 修改密码
	static final int TLV_T_RENEW_PASSWORD_RSP	      			= 0x01C2; 
		
	// 立即抓拍
	static final int TLV_T_SEND_VIDEO_REQ						= 0x01DB;  		// 请求立即拍照
	static final int TLV_T_SEND_VIDEO_RSP						= 0x01DC; 
		
	// 恢复加锁密码
	static final int TLV_T_RENEW_UNLOCKPWD_REQ					= 0x01DD;
	static final int TLV_T_RENEW_UNLOCKPWD_RSP					= 0x01DE;
	
	// 无效包
	static final int TLV_T_NOTRECOGNIZE							= 0x3EE;
	
	// 返回码
	static final int _RESPONSECODE_SUCC = 1;							// 成功
	static final int _RESPONSECODE_USER_PWD_ERROR = 2;                 	// 用户密码错误
	/**
	 * Value 3 is skipped between the password error code 2 and this code.
	 */
	static final int _RESPONSECODE_PDA_VERSION_ERROR = 4;              	// 手机软件版本错误
	static final int _RESPONSECODE_MAX_USER_ERROR = 5;                	// 已到最大用户数
	static final int _RESPONSECODE_DEVICE_OFFLINE = 6;                 	// 设备不在线
	static final int _RESPONSECODE_DEVICE_HAS_EXIST = 7;               	// 设备已经添加
	static final int _RESPONSECODE_DEVICE_OVERLOAD = 8;                	// 设备超载
	static final int _RESPONSECODE_INVALID_CHANNLE = 9;               	// 通道无效
	static final int _RESPONSECODE_PROTOCOL_ERROR = 10;               	// 命令协议错误
	static final int _RESPONSECODE_NOT_START_ENCODE= 11;              	// 没有启动编码
	static final int _RESPONSECODE_TASK_DISPOSE_ERROR= 12;            	// 工作队列中没有该任务
	static final int _RESPONSECODE_CONFIG_ERROR= 13;                  	// 配置出错
	static final int  _RESPONSECODE_NOT_SUPPORT_TALK= 14;             	// 不支持语音对讲
	static final int _RESPONSECODE_TIME_ERROR= 15;                    	// 时间有误
	static final int _RESPONSECODE_OVER_INDEX_ERROR= 16;   		      	// 超过列表索引
	static final int _RESPONSECODE_MEMORY_ERROR= 17;                  	// 内存错误
	static final int _RESPONSECODE_QUERY_ERROR= 18;                  	// 查询错误
	static final int _RESPONSECODE_NO_USER_ERROR= 19;                 	// 没有这个用户
	static final int _RESPONSECODE_NOW_EXITING= 20;                   	// 系统正在退出
	static final int _RESPONSECODE_GET_DATA_FAIL= 21;                 	// 获取资源失败
	static final int _RESPONSECODE_RIGHT_ERROR=  22;       		       	// 权限错误
	/**
	 * Value 23 is skipped before this code, and 25 through 34 are skipped after it.
	 */
	static final int _RESPONSECODE_NO_VIDEO=  24;       		       		// 没有视频
	/**
	 * This code has no description and is the highest result code here, at 35.
	 */
	static final int _RESPONSECODE_PERMISSION_DENIED = 35;
	
}
