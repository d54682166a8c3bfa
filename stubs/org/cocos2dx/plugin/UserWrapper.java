/*
 * Stand-in for the Cocos2d-x plug-in framework's user wrapper. The real one hands a plug-in's
 * result to the native game; this one logs the plug-in, the code and the message.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
	public static final String TAG = "UserWrapper";

	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		Log.d(TAG, (obj == null ? "null" : obj.getClass().getSimpleName()) + " " + ret + " " + msg);
	}
}
