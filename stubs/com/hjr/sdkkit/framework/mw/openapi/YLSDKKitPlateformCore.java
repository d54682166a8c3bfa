/*
 * Stand-in for the YL platform, an outside sign-in and billing service. It answers on the main
 * looper as the platform would for a guest: init succeeds, login gives this device's guest uid and a
 * new token, logout succeeds, pay answers unpaid, and exit has no page of its own. It keeps the
 * callback it got, so the platform's other answers can be given to it, and logs what its
 * LifeCycle and Collections parts get.
 */
package com.hjr.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hjr.sdkkit.framework.mw.entity.ParamsContainer;
import com.hjr.sdkkit.framework.mw.openapi.callback.YLSDKKitPlateformCallBack;

import java.util.UUID;

public class YLSDKKitPlateformCore {
	public static final String TAG = "YLSDKKit";
	private static YLSDKKitPlateformCore sInstance;

	public final YLSDKKitPlateformCallBack callBack;
	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public final BaseApi Base = new BaseApi();
	public final UserApi User = new UserApi();
	public final PayApi Pay = new PayApi();
	public final LifeCycleApi LifeCycle = new LifeCycleApi();
	public final CollectionsApi Collections = new CollectionsApi();

	private YLSDKKitPlateformCore(Activity activity, YLSDKKitPlateformCallBack callBack) {
		this.mActivity = activity;
		this.callBack = callBack;
	}

	public static YLSDKKitPlateformCore initYLPlateform(Activity activity, YLSDKKitPlateformCallBack callBack) {
		sInstance = new YLSDKKitPlateformCore(activity, callBack);
		sInstance.answer(new Runnable() {
			public void run() {
				sInstance.callBack.initCallBack(1, "init success");
			}
		});
		return sInstance;
	}

	/** The platform made last, as the game's callback knows it. */
	public static YLSDKKitPlateformCore getInstance() {
		return sInstance;
	}

	private void answer(Runnable r) {
		mHandler.post(r);
	}

	private static void log(String message) {
		Log.d(TAG, message);
	}

	public class BaseApi {
		public void exitGame(Activity activity) {
			answer(new Runnable() {
				public void run() {
					callBack.exitGameCallBack(0, "no exit page");
				}
			});
		}
	}

	public class UserApi {
		public void login(Activity activity) {
			SharedPreferences prefs = mActivity.getSharedPreferences("yl_guest", Activity.MODE_PRIVATE);
			final String uid = prefs.getString("uid", "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
			prefs.edit().putString("uid", uid).commit();
			final String token = UUID.randomUUID().toString();
			log("login " + uid);
			answer(new Runnable() {
				public void run() {
					callBack.loginCallBack(uid, "guest", token, uid, token, false, 1, null);
				}
			});
		}

		public void logout() {
			log("logout");
			answer(new Runnable() {
				public void run() {
					callBack.logoutCallBack(1, "logout success");
				}
			});
		}
	}

	public class PayApi {
		public void pay(final ParamsContainer params) {
			log("pay " + params);
			answer(new Runnable() {
				public void run() {
					callBack.payCallBack((String) params.get("appOrderId"), 0, "unpaid");
				}
			});
		}
	}

	public class LifeCycleApi {
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			log("onActivityResult " + requestCode + " " + resultCode);
		}

		public void onConfigurationChanged(Configuration newConfig) {
			log("onConfigurationChanged");
		}

		public void onNewIntent(Intent intent) {
			log("onNewIntent");
		}

		public void onSaveInstanceState(Bundle outState) {
			log("onSaveInstanceState " + outState);
		}

		public void onPause() {
			log("onPause");
		}

		public void onResume() {
			log("onResume");
		}

		public void onStop() {
			log("onStop");
		}

		public void onDestroy() {
			log("onDestroy");
		}
	}

	public class CollectionsApi {
		public void onDatas(int type, ParamsContainer params) {
			log("onDatas " + type + " " + params);
		}
	}
}
