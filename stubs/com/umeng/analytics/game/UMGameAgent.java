/*
 * Stand-in for Umeng's game analytics, an outside reporting service: it logs what it is told.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	private static void log(String event) {
		if (sDebug) {
			Log.d("UMGameAgent", event);
		}
	}
}
