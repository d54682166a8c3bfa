/*
 * Deprecated callback receiving the volume level during recording.
 */
package com.evtatra.voicechat.callback;

@Deprecated
public interface VolumeCallBackListener {
	/**
	 * 回调录音时的音量
	 * @param v
	 */
	public void onVolume(double v);

}
