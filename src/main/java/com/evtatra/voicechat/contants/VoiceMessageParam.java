/*
 * Process-wide constants and mutable static settings for the voice-message client: protocol
 * command codes, server address and timeouts, game and user identifiers, recording length limits
 * and callback identifiers. The non-final fields are shared static state, so a change made through
 * setServerAddress or by direct assignment is seen by every reader.
 */
package com.evtatra.voicechat.contants;

public class VoiceMessageParam {
	public final static int VOICE_MESSAGE_USERCMD = 0xfc;

	/**
	 * Each Req code is odd and its Rtn code is the next even value, e.g. upload request 0x07 and
	 * upload reply 0x08.
	 */
	public final static int eVMP_ReqLoginVoiceMessageLoadServer = 0x01;
	public final static int eVMP_RtnLoginVoiceMessageLoadServer = 0x02;
	public final static int eVMP_ReqVoiceMessageServerAddr = 0x03;
	public final static int eVMP_RtnVoiceMessageServerAddr = 0x04;
	public final static int eVMP_ReqLoginVoiceMesageServer = 0x05;
	public final static int eVMP_RtnLoginVoiceMesageServer = 0x06;
	public final static int eVMP_ReqUploadVoiceMessage = 0x07;
	public final static int eVMP_RtnUploadVoiceMessage = 0x08;
	public final static int eVMP_ReqDownLoadVoiceMessage = 0x09;
	public final static int eVMP_RtnDownLoadVoiceMessage = 0x0a;
	public final static int eVMP_Max = 8192;
	public final static int eVmp_ReqUserVerifyVoiceMessage = 0x0b;
	public final static int eVmp_RtnUserVerifyVoiceMessage = 0x0c;

	// 登入loadServer时使用的类型
	public final static int SERVER_TYPE_UPLOAD = 1;
	public final static int SERVER_TYPE_DOWNLOAD = 2;

	/**
	 * Not final, so these defaults can be replaced at runtime through setServerAddress.
	 */
	public static String SERVER_IP = "203.0.113.147";
	public static int SERVER_PORT = 11660;
	public final static int CONNECT_TIMEOUT = 10000;
	/**
	 * Starts equal to CONNECT_TIMEOUT (10000) but is a separate non-final field, so it can be
	 * changed alone.
	 */
	public static int SOCKET_READ_TIMEOUT = CONNECT_TIMEOUT;
	public static int GameID;
	public static int ZoneID;
	public static int UserID;

	/** 录音时长限制 */
	// 最短录音时间
	public static float record_short_time = 2.0f;
	// 最长录音时间
	public static float record_long_time = 60.0f;

	public final static int VOICE_CHAT_VERSION = 20140403;
	
	public final static int VOLUME_INTERVAL = 150;

	/** 支持的接口回调 */
	public final static int connect_Server = 0x384;

	/**
	 * Callback identifiers run one after another, from 0x384 up to 0x389.
	 */
	public final static int req_ServerAddress = 0x385;

	public final static int connect_VoiceServer = 0x386;

	public final static int upload_Voice = 0x387;

	public final static int download_Voice = 0x388;

	public final static int verify_Version = 0x389;
	
	/** 服务器地址和端口 **/
	// IP地址
	public static String voiceIp;
	// 端口
	public static int voicePort;

	/** 设置服务器地址和端口 **/
	public static void setServerAddress(String address, int port) {
		// Only SERVER_IP and SERVER_PORT change here; voiceIp and voicePort stay as they were.
		VoiceMessageParam.SERVER_IP = address;
		VoiceMessageParam.SERVER_PORT = port;
	}
}
