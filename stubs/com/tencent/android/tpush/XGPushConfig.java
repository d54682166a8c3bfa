/*
 * Stand-in for XG push's settings: the device token that registration made, or "" before it.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static String getToken(Context context) {
		return XGPushManager.prefs(context).getString("token", "");
	}
}
