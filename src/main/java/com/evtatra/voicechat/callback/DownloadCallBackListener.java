package com.evtatra.voicechat.callback;

/**
 * Result of receiving one audio file: success gives its length, failure an error code and message.
 */
public interface DownloadCallBackListener {
	/**
	 * 接收音频文件成功
	 * 
	 * @param duration
	 *            音频的长度
	 */
	public void onSuccess(final long duration);

	/**
	 * 接收音频数据失败
	 * 
	 * @param error_code
	 *            错误码
	 * @param error_message
	 *            错误信息
	 */
	public void onFailed(final long error_code, final String error_message);
}
