/*
 * Defines the numeric codes of a device protocol as package-private int constants, with no state
 * or logic. There are three groups: type codes for each request and its response, type codes for
 * data records (file, preset, tour and audio/video frame information), and result codes at the
 * end. In most request/response pairs the response is the request plus one, but some pairs break
 * that pattern, so code must compare against the named response constant rather than derive it.
 */
package com.pritevo.mobileeyedoor.plus;

/**
 * Only static final ints, so every value is a compile-time constant and other classes in this
 * package can use them as switch case labels.
 */
class Command {
	// TLV 请求与响应对应的状态字
	// 登陆请求与响应
	static final int TLV_T_LOGIN_REQ = 0x0029; // 请求码
	/**
	 * The response is the request plus one (0x0029 + 1 = 0x002A), which is the usual pairing in
	 * this class.
	 */
	static final int TLV_T_LOGIN_RSP = 0x002A; // 响应码
	// 版本信息请求与响应
	static final int TLV_T_VERSION_INFO = 0x0028;
	/**
	 * The response here is one below the request (0x0028 - 1 = 0x0027), not one above, so adding
	 * one to the request gives the wrong code.
	 */
	static final int TLV_T_VERSION_INFO_RSP = 0x0027;
	// DDNS 服务器信息获取(bin)信息请求与响应
	static final int TLV_T_DDNS_INFO_REQ = 0x004B;
	static final int TLV_T_DDNS_INFO_RSP = 0x004C;
	// 通道码流请求与响应
	static final int TLV_T_SWITCH_CHANNEL_REQ = 0x0040;
	static final int TLV_T_SWITCH_CHANNEL_RSP = 0x0041;
	// 打开码流请求与响应
	static final int TLV_T_STREAM_DATA_REQ = 0x002C;
	static final int TLV_T_STREAM_DATA_RSP = 0x002D;
	// 关闭码流请求与响应
	static final int TLV_T_STOP_STREAM_DATA_REQ = 0x002F;
	static final int TLV_T_STOP_STREAM_DATA_RSP = 0x0030;
	// 录像文件搜索请求
	static final int TLV_T_SEARCH_FILE_REQ = 0x014D;
	static final int TLV_T_SEARCH_FILE_RSP = 0x014E;
	// 录像文件信息
	static final int TLV_T_FILE_INFO = 0x014F;
	// 录像执行请求
	static final int TLV_T_PLAY_RECORD_REQ = 0x0150;
	static final int TLV_T_PLAY_RECORD_RSP = 0x0151;
	// 录像控制命令
	static final int TLV_T_CONTROL_REQ = 0x0033;
	static final int TLV_T_CONTROL_RSP = 0x0034;
	// 视频下载
	static final int TLV_T_DOWNLOAD_RECORD_REQ = 0x0152;
	static final int TLV_T_DOWNLOAD_RECORD_RSP = 0x0153;
	// 校验时间
	static final int TLV_T_KEEP_ALIVE_REQ = 0x0031;
	/**
	 * The response is eight above the request (0x0031 + 8 = 0x0039), so this pair does not follow
	 * the adjacent-value pattern either.
	 */
	static final int TLV_T_KEEP_ALIVE_RSP = 0x0039;
	// 对讲任务
	static final int TLV_T_TALK_REQ = 0x014B;
	static final int TLV_T_TALK_RSP = 0x014C;

	// 云台控制
	static final int TLV_T_PTZ_PRESETS_REQ = 0x0157;
	static final int TLV_T_PTZ_PRESETS_RSP = 0x0158;
	/**
	 * The preset, tour and tour-point info codes have no request/response partner; they follow the
	 * tours pair in one consecutive run from 0x0157 to 0x015D.
	 */
	static final int TLV_T_PTZ_PRESET_INFO = 0x0159;
	static final int TLV_T_PTZ_TOURS_REQ = 0x015A;
	static final int TLV_T_PTZ_TOURS_RSP = 0x015B;
	static final int TLV_T_PTZ_TOUR_INFO = 0x015C;
	static final int TLV_T_PTZ_TOUR_POINT_INFO = 0x015D;
	// 码流格式信息获取
	static final int TLV_T_STREAM_FORMAT_INFO = 0x00CB;
	/**
	 * These two sit below the first stream format code 0x00CB and are not adjacent to it.
	 */
	static final int TLV_T_STREAM_FORMAT_INFO2 = 0x00C7;
	static final int TLV_T_STREAM_FORMAT_INFO3 = 0x00C8;
	// 邮件配置获取与设置
	static final int TLV_T_EMAIL_CONFIG_SET_REQ = 0x0136;
	/**
	 * The eleven configuration groups follow a fixed numbering: the k-th set request is 0x012D + k
	 * and its get request is 0x0191 + 2k, with the get response one higher. For email (k = 9) that
	 * gives set 0x0136, get 0x01A3 and response 0x01A4.
	 */
	static final int TLV_T_EMAIL_CONFIG_GET_REQ = 0x01A3;
	static final int TLV_T_EMAIL_CONFIG_GET_RSP = 0x01A4;
	// 移动侦测配置获取与设置
	static final int TLV_T_MOTION_DETECT_CONFIG_SET_REQ = 0x012E;
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_REQ = 0x0193;
	static final int TLV_T_MOTION_DETECT_CONFIG_GET_RSP = 0x0194;
	// 视频遮挡配置获取与设置
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_REQ = 0x0195;
	static final int TLV_T_HIDE_DETECT_CONFIG_GET_RSP = 0x0196;
	static final int TLV_T_HIDE_DETECT_CONFIG_SET_REQ = 0x012F;
	// 视频丢失配置获取与设置
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_REQ = 0x0197;
	static final int TLV_T_LOSS_DETECT_CONFIG_GET_RSP = 0x0198;
	static final int TLV_T_LOSS_DETECT_CONFIG_SET_REQ = 0x0130;
	// 外部报警信号获取与设置
	static final int TLV_T_SENSOR_ALARM_CONFIG_SET_REQ = 0x0131;
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_REQ = 0x0199;
	static final int TLV_T_SENSOR_ALARM_CONFIG_GET_RSP = 0x019A;

	// 视频流类型获取( Main Stream(Video + Audio; Sub Stream(Video + No
	// Audio))
	static final int TLV_T_STREAM_FILE_INDEX_INFO = 0x00D5;
	static final int TLV_T_STREAM_FILE_INFO = 0x00D6;
	/**
	 * 0xFFFF is higher than every other type code declared here, so it cannot collide with any of
	 * them.
	 */
	static final int TLV_T_STREAM_FILE_END_INFO = 0xFFFF;

	// 录像策略获取与设置
	static final int TLV_T_RECORD_CONFIG_GET_REQ = 0x019B;
	static final int TLV_T_RECORD_CONFIG_GET_RSP = 0x019C;
	static final int TLV_T_RECORD_CONFIG_SET_REQ = 0x0132;
	// 视频编码参数获取与设置
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_REQ = 0x019D;
	static final int TLV_T_VIDEO_ENCODE_CONFIG_GET_RSP = 0x019E;
	static final int TLV_T_VIDEO_ENCODE_CONFIG_SET_REQ = 0x0133;
	// 音频编码参数获取与设置
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_REQ = 0x019F;
	static final int TLV_T_AUDIO_ENCODE_CONFIG_GET_RSP = 0x01A0;
	static final int TLV_T_AUDIO_ENCODE_CONFIG_SET_REQ = 0x0134;
	// 网络配置信息获取与设置
	static final int TLV_T_NETWORK_CONFIG_GET_REQ = 0x01A1;
	static final int TLV_T_NETWORK_CONFIG_GET_RSP = 0x01A2;
	static final int TLV_T_NETWORK_CONFIG_SET_REQ = 0x0135;
	// 系统配置信息获取与设置
	static final int TLV_T_SYSTEM_CONFIG_GET_REQ = 0x01A5;
	static final int TLV_T_SYSTEM_CONFIG_GET_RSP = 0x01A6;
	static final int TLV_T_SYSTEM_CONFIG_SET_REQ = 0x0137;

	// 颜色配置获取与设置
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_REQ = 0x0191;
	static final int TLV_T_CAMERA_COLOR_CONFIG_GET_RSP = 0x0192;
	static final int TLV_T_CAMERA_COLOR_CONFIG_SET_REQ = 0x012D;

	// 音量配置
	static final int GLNK_T_VOLUMECONFIG_REQ = 0x041E;
	static final int GLNK_T_VOLUMECONFIG_RSP = 0x041F;

	// 重启DVR和IPC
	static final int TLV_T_DEVICE_RESTART_REQ = 0x01d1;
	static final int TLV_T_DEVICE_RESTART_RSP = 0x01d2;

	// DeviceServer
	static final int TLV_T_DEVICESERVER_GET_REQ = 0x01d3;
	static final int TLV_T_DEVICESERVER_GET_RSP = 0x01d4;
	static final int TLV_T_DEVICESERVER_SET_REQ = 0x01d5;
	static final int TLV_T_DEVICESERVER_SET_RSP = 0x01d6;
	/*
	 * 设置设备密码(包含用户密码和解锁密码)
	 */
	/* 用户密码 */
	static final int TLV_T_RENEW_PASSWORD_REQ = 0x01c1;
	static final int TLV_T_RENEW_PASSWORD_RSP = 0x01c2;
	/* 解锁密码 */
	static final int TLV_T_RENEW_UNLOCKPWD_REQ = 0x01dd;
	static final int TLV_T_RENEW_UNLOCKPWD_RSP = 0x01de;
	/*
	 * 获取设备用户名列表
	 */
	static final int TLV_T_GET_USERLIST_REQ = 0x01d7;
	static final int TLV_T_GET_USERLIST_RSP = 0x01d8;

	// 设置用户列表
	static final int TLV_T_SET_USERLIST_REQ = 0x01d9;
	static final int TLV_T_SET_USERLIST_RSP = 0x01da;

	static final int TLV_T_SEND_VIDEO_REQ = 0x01db;
	static final int TLV_T_SEND_VIDEO_RSP = 0x01dc;
	// 设备端主动发送
	// 设备信息获取( Max Channel Num, Device Type, Version, )
	static final int TLV_T_DEVICE_INFO = 0x0046;
	static final int TLV_T_DEVICE_INFO_RSP = 0x0047;
	// 获取设备信息( Max Channel Num, Device Type, Version, )
	static final int TLV_T_MOBILE_INFO_REQ = 0x0048;
	static final int TLV_T_MOBILE_INFO_RSP = 0x0049;
	// 挂起通道码流
	static final int TLV_T_SUSPEND_CHANNEL_REQ = 0x0042;
	static final int TLV_T_SUSPEND_CHANNEL_RSP = 0x0043;
	/**
	 * This code has no partner response; it directly precedes the time sync pair 0x03ef/0x03f0.
	 */
	static final int TLV_T_NOTRECOGNIZE = 0x03ee;

	static final int TLV_T_TIMESYNREQ = 0x03ef;
	static final int TLV_T_TIMESYNRSP = 0x03f0;

	// 配置成功响应
	static final int TLV_T_CONFIG_SET_RSP = 0x0138;
	// 报警信息推送设置
	static final int TLV_T_ALARM_PUSH_SET_REQ = 0x0139;
	// 报警信息推送配置获取
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_REQ = 0x01a7;
	static final int TLV_T_ALARM_PUSH_CONFIG_GET_RSP = 0x01a8;
	// 报警操作指令
	static final int TLV_T_ALARM_CONTROL_REQ = 0x0155;
	static final int TLV_T_ALARM_CONTROL_RSP = 0x0156;
	// 音视频数据
	static final int TLV_T_AUDIO_INFO = 0x0061;
	static final int TLV_T_AUDIO_DATA = 0x0062;
	static final int TLV_T_VIDEO_FRAME_INFO = 0x0063;
	static final int TLV_T_VIDEO_IFRAME_DATA = 0x0064;
	static final int TLV_T_VIDEO_PFRAME_DATA = 0x0065;
	static final int TLV_T_VIDEO_FRAME_INFO_EX = 0x0066;

	static final int TLV_T_CHANNEL_VIDEO_REQ = 0x0160;
	static final int TLV_T_CHANNEL_VIDEO_RSP = 0x0161;

	static final int TLV_T_SWITCH_CHANNEL_GROUP_REQ = 0x015e;
	static final int TLV_T_SWITCH_CHANNEL_GROUP_RSP = 0x015f;
	/**
	 * This code follows the channel video response 0x0161 and has no request of its own.
	 */
	static final int TLV_T_RECORD_EOF = 0x0162; // 表示录像文件传输结束

	// 返回错误消息
	static final int _RESPONSECODE_SUCC = 0x0001;
	static final int _RESPONSECODE_USER_PWD_ERROR = 0x0002;
	static final int _RESPONSECODE_MAX_USER_ERROR = 0x0005;
	// 设备离线
	static final int _RESPONSECODE_DEVICE_OFFLINE = 0x0006;
	// 设备已经被其它用户添加
	static final int _RESPONSECODE_DEVICE_HAS_EXIST = 0x0007;
	// 用户过多
	static final int _RESPONSECODE_DEVICE_OVERLOAD = 0x0008;
	// 视频通道号错误
	static final int _RESPONSECODE_INVALID_CHANNLE = 0x0009;
	// 协议处理错误
	static final int _RESPONSECODE_PROTOCOL_ERROR = 0x000a;
	// 发送码流请求(stream data req), 但是后台没有收到码流开始信息(stream info)
	static final int _RESPONSECODE_NOT_START_ENCODE = 0x000b;
	// 任务处理出错
	static final int _RESPONSECODE_TASK_DISPOSE_ERROR = 0x000c;
	// 配置错误
	static final int _RESPONSECODE_CONFIG_ERROR = 0x000d;
	static final int _RESPONSECODE_NOT_SUPPORT_TALK = 0x000e;
	// 时间不正确
	static final int _RESPONSECODE_TIME_ERROR = 0x000f;
	// 请求索引超出范围
	static final int _RESPONSECODE_OVER_INDEX_ERROR = 0x0010;
	// 内存不足
	static final int _RESPONSECODE_MEMORY_ERROR = 0x0011;
	static final int _RESPONSECODE_QUERY_ERROR = 0x0012;
	// 没有具体用户
	static final int _RESPONSECODE_NO_USER_ERROR = 0x0013;
	// 当前正在退出
	static final int _RESPONSECODE_NOW_EXITING = 0x0014;
	// 错误的PDA版本.
	static final int _RESPONSECODE_PDA_VERSION_ERROR = 0x0004;
	// 暂时无法获取数据
	static final int _RESPONSECODE_GET_DATA_FAIL = 0x0015;
	// 无权限
	static final int _RESPONSECODE_RIGHT_ERROR = 0x0016;
	// 该设备不支持该功能
	static final int _RESPONSECODE_DEVEICE_NOT_SUPPORT = 0x0024;

	// 没有权限
	static final int _RESPONSECODE_PERMISSION_DENIED = 0x0023;
};
