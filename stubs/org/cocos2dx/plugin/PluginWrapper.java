/*
 * Stand-in for the Cocos2d-x plug-in framework's wrapper: it keeps the activity and the GL view,
 * makes a plug-in from its class name as the native game asks, and runs code on the main thread.
 * No plug-in here listens for activity results or the end of the activity, so those pass on to none.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;

public class PluginWrapper {
	private static Context sContext;
	private static View sGLSurfaceView;
	private static Handler sMainThreadHandler;

	public static void init(Context context) {
		sContext = context;
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static void setGLSurfaceView(View view) {
		sGLSurfaceView = view;
	}

	/** Makes a plug-in the way the native game asks for one: by its class name, given the context. */
	public static Object initPlugin(String classFullName) {
		try {
			Constructor<?> c = Class.forName(classFullName).getDeclaredConstructor(Context.class);
			c.setAccessible(true);
			return c.newInstance(sContext);
		} catch (Exception e) {
			Log.e("PluginWrapper", "can't make plug-in " + classFullName, e);
			return null;
		}
	}

	public static void runOnMainThread(Runnable r) {
		sMainThreadHandler.post(r);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onDestroy() {
	}
}
