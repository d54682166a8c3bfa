/*
 * Stand-in for XG push's registration, which needs the push service: it makes this device's token
 * once, keeps it with the bound account on the device and answers success with the token.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		SharedPreferences prefs = prefs(context);
		String token = prefs.getString("token", UUID.randomUUID().toString().replace("-", ""));
		prefs.edit().putString("token", token).putString("account", account).commit();
		Log.d("XGPush", "registered " + token + (account == null ? "" : " for " + account));
		callback.onSuccess(token, 0);
	}
}
