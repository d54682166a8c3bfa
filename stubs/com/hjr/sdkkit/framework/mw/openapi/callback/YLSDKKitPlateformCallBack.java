/*
 * Stand-in for the YL platform's callback: what the platform answers to the game's calls. A flag of
 * 1 means success.
 */
package com.hjr.sdkkit.framework.mw.openapi.callback;

public interface YLSDKKitPlateformCallBack {
	void initCallBack(int flag, String message);

	void loginCallBack(String uid, String userName, String token, String openid, String accesstoken,
			boolean isTokenUpdate, int flag, String error);

	void logoutCallBack(int flag, String reason);

	void payCallBack(String order, int flag, String reason);

	void getOrderResultCallBack(String result, int flag, String reason);

	void exitGameCallBack(int flag, String message);

	void pushReceiveCallBack(int flag, String reason);
}
