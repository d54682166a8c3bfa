package com.evtatra.voicechat.util;

import android.util.Log;

/**
 * Debug log of the voice chat SDK, under one tag.
 */
public class VoiceChatLog {
	public static void d(String msg) {
		Log.d("VoiceChat", msg);
	}
}
