package com.evtatra.voicechat.callback;

/**
 * Callbacks for one recording: onStart, then volume and remaining-time updates, ending in onStop
 * or onTimeUp.
 */
public interface RecordCallBackListener {
	/**
	 * 开始录音的回调
	 */
	public void onStart();

	/**
	 * 发生错误的回调,在这里可以进行相应的提示操作。
	 * 
	 * @param error
	 */
	public void onError(String error);

	/**
	 * 录音的时间回调，可以用来显示倒计时
	 * 
	 * @param time
	 *            剩余时间
	 */
	public void onTimeRemain(float time);

	/**
	 * 录音结束回调
	 * 
	 * @param time
	 *            录音的总时长
	 */
	public void onStop(float time);

	/**
	 * 录音时音量的回调
	 * 
	 * @param v
	 *            声音的大小
	 */
	public void onVolume(double v);

	/**
	 * 录音时间终止的回调
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void onTimeUp(String msg);

}
