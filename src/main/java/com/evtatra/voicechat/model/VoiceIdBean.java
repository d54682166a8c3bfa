/*
 * Pairs the server's success flag with the voice id it returned; both fields are mutable and
 * unchecked.
 */
package com.evtatra.voicechat.model;

/**
 * 服务器返回的音频id
 * 
 */
public class VoiceIdBean {

	// 返回的true或者false
	private boolean rtnFlag;
	// 服务器返回音频的id
	private long voiceID;

	public VoiceIdBean(boolean rtnFlag, long voiceID) {
		super();
		this.rtnFlag = rtnFlag;
		this.voiceID = voiceID;
	}

	public long getVoiceID() {
		return voiceID;
	}

	public boolean isRtnFlag() {
		return rtnFlag;
	}

	public void setRtnFlag(boolean rtnFlag) {
		this.rtnFlag = rtnFlag;
	}

	public void setVoiceID(long voiceID) {
		this.voiceID = voiceID;
	}

	@Override
	public String toString() {
		// Prints both fields, e.g. VoiceIdBean [rtnFlag=true, voiceID=5].
		return "VoiceIdBean [rtnFlag=" + rtnFlag + ", voiceID=" + voiceID + "]";
	}

}
