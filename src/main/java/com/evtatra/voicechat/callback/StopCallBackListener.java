/*
 * Deprecated callback giving total recording length once recording stops.
 */
package com.evtatra.voicechat.callback;

@Deprecated
public interface StopCallBackListener {
	/**
	 * 录音结束，返回总共录音的时长
	 * @param time
	 */
	public void totalTime(float time);
	

}
