package com.evtatra.voicechat.callback;

/**
 * Callbacks for playing one voice: onStart, then onCompleted at its end, onStop when stopped, or
 * onError with the player's what and extra codes.
 */
public interface PlayCallBackListener {
	public void onStart();

	public void onCompleted();

	public void onPause();

	public void onResume();

	public void onStop();

	public void onError(int what, int extra);
}
