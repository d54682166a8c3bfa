package com.evtatra.voicechat.callback;

/**
 * Result of receiving one audio file: success gives its voice id, failure the id and a message.
 */
public interface DownloadCallBackListener {
	/**
	 * 接收音频文件成功
	 * 
	 * @param voice_id
	 *            语音的id
	 */
	public void onSuccess(final long voice_id);

	/**
	 * 接收音频数据失败
	 * 
	 * @param voice_id
	 *            语音的id
	 * @param error_message
	 *            错误信息
	 */
	public void onFailed(final long voice_id, final String error_message);
}
