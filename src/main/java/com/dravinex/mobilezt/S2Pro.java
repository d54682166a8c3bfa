/*
 * Main Cocos2d-x activity that sets up the game's SDKs and forwards lifecycle callbacks to them.
 * onCreate stores the static instance that other classes reach through getInstance and reads the
 * device id. It then registers the context with ZTMP3 and PushNotification and starts analytics,
 * crash reporting and push registration. It also initialises HTGameProxy with the game info and
 * lays a splash image over the view for three seconds. Each lifecycle override calls the
 * superclass and HTGameProxy, and onActivityResult and onDestroy also notify PluginWrapper.
 */
package com.dravinex.mobilezt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.model.HTGameInfo;
import com.dravinex.publicFuc.AosiTools;
import com.dravinex.publicFuc.VoiceTools;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserHT;

public class S2Pro extends Cocos2dxActivity {

	/**
	 * Set in onCreate and null until then, so static helpers that use getInstance must not run
	 * earlier.
	 */
	static public S2Pro mainActivityInstance = null;

	static public S2Pro getInstance() {
		return (mainActivityInstance);
	}

	/**
	 * Set in onCreate, and replaced with an empty string when the telephony service returns no id.
	 */
	public static String m_deviceId;

	/**
	 * Resolves a resource id by name and type at runtime, and returns 0 when no such resource
	 * exists.
	 */
	private int getResourceId(String type, String name) {
		return this.getResources().getIdentifier(name, type,
				this.getPackageName());
	}

	/**
	 * Finishes the activity and then kills the whole process. keyCode is not used.
	 */
	public void confirmExit(int keyCode) {
		finish();
		Process.killProcess(Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
		System.exit(0);
		Log.d("S2Pro:onKeyDown", "exit");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HTGameProxy.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		HTGameProxy.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		HTGameProxy.onWindowFocusChanged(hasFocus);
	}

	protected void onStart() {
		super.onStart();
		HTGameProxy.onStart();
	}

	protected void onRestart() {
		super.onRestart();
		HTGameProxy.onRestart();
	}

	protected void onStop() {
		super.onStop();
		HTGameProxy.onStop();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HTGameProxy.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PluginWrapper sees the result before the superclass and HTGameProxy do.
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		HTGameProxy.onActivityResult(requestCode, resultCode, data);
	}

	PowerManager powerManager = null;
	WakeLock wakeLock = null;

	@Override
	public void onPause() {
		Log.d("S2Pro work:", "onPause");
		// Pairs with the acquire in onResume, so the full wake lock is held only while the
		// activity is in the foreground. The lock is created in onCreate, which runs before the
		// first onPause.
		wakeLock.release();
		super.onPause();
		UMGameAgent.onPause(this);
		HTGameProxy.onPause();
	}

	@Override
	public void onResume() {
		Log.d("S2Pro work:", "onResume");
		super.onResume();
		wakeLock.acquire();
		UMGameAgent.onResume(this);
		HTGameProxy.onResume();
	}

	@Override
	protected void onDestroy() {
		PluginWrapper.onDestroy();
		super.onDestroy();
		HTGameProxy.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return super.onCreateView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("S2Pro:onKeyDown", "start");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HTGameProxy.doExit();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the calls below, because VoiceTools and the push-token log get the
		// activity through getInstance.
		mainActivityInstance = this;

		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());

	    powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// The lock is only created here and is not held until onResume acquires it.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);

		m_deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		Log.d("onCreate ", "m_deviceId = " + m_deviceId);
		// Replacing null with an empty string means getUUID callers never receive null after
		// onCreate.
		if (null == m_deviceId) {
			m_deviceId = "";
		}

		// ZTMP3 and PushNotification keep this context in static fields for later calls.
		ZTMP3.registerContext(this);
		PushNotification.registerContext(this);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		AosiTools.init(this);
		VoiceTools.init(S2Pro.getInstance());
		getApplicationContext();

		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {

					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("AoSi onCreate ", "registerPush " + flag);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("AoSi onCreate ", "registerPush " + errCode + "aaaa  "
								+ msg);
					}
				});

		Log.d("AoSi onCreate ",
				"token = " + XGPushConfig.getToken(S2Pro.getInstance()));

		// Orientation is fixed to sensor landscape, which matches the Landscape direction in the
		// game info below.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		UserHT.gameinfo = new HTGameInfo();
		UserHT.gameinfo.name = "傲世九重天";
		UserHT.gameinfo.shortName = "asjct";
		UserHT.gameinfo.direction = HTGameInfo.HTDirection.Landscape;
		// The game info is stored on UserHT before init, so the same object is passed in and kept
		// there.
		HTGameProxy.init(this, UserHT.gameinfo,
				UserHT.mProxyListener);
		HTGameProxy.setDebugEnable(false);
		HTGameProxy.setLogEnable(false);
		HTGameProxy.onCreate(this);

		// The splash image is optional: if the asset cannot be opened, no overlay is added.
		InputStream is = null;
		try {
			is = getAssets().open("ht_splash.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			Bitmap bmp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bmp);
			// Added over the GL view using the window's layout params, and FIT_XY stretches the
			// bitmap to fill it.
			this.addContentView(imageView, this.getWindow().getAttributes());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// hide the splash image after three seconds
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView.setVisibility(View.GONE);
				}
			}, 3000);
		}

	}
}
