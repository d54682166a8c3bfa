package com.zaltevel.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zaltevel.channel.HTBaseChannel;
import com.zaltevel.channel.HTChannelDispatcher;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTFileReader;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTOutListenerBridge;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.notification.HTNotificationCenter;

import java.util.Map;

import org.json.JSONObject;

/**
 * The game's entry to the HT SDK. init comes first: it makes the channel that the other calls reach
 * through the dispatcher, and results come back to the listener given to init.
 */
public class HTGameProxy
{
	private static HTBaseChannel channel()
	{
		return HTChannelDispatcher.getInstance().getChannel();
	}

	public static void init(Activity activity, HTGameInfo gameInfo, HTProxyListener listener)
	{
		HTDataCenter dataCenter = HTDataCenter.getInstance();
		dataCenter.mContext = activity;
		dataCenter.mGameInfo = gameInfo;
		try
		{
			JSONObject config = new JSONObject(new HTFileReader().openTextFile(activity, HTConsts.HTSDK_CONFIG_FILE));
			dataCenter.mServerUrl = HTJSONHelper.getString(config, "server_url");
		}
		catch (Exception e)
		{
			HTLog.e("HTGameProxy init: no HT server address in " + HTConsts.HTSDK_CONFIG_FILE);
		}
		HTOutListenerBridge.getInstance().init(listener);
		HTChannelDispatcher.getInstance().createChannel();
	}

	public static void setDebugEnable(boolean enable)
	{
		HTConsts.HTSDK_DEBUG = enable;
	}

	public static void setLogEnable(boolean enable)
	{
		HTLog.mLogEnable = enable;
	}

	public static void onCreate(Activity activity)
	{
		channel().onCreate(activity);
	}

	public static void onStart()
	{
		channel().onStart();
	}

	public static void onRestart()
	{
		channel().onRestart();
	}

	public static void onResume()
	{
		channel().onResume();
	}

	public static void onPause()
	{
		channel().onPause();
	}

	public static void onStop()
	{
		channel().onStop();
	}

	public static void onDestroy()
	{
		channel().onDestroy();
	}

	public static void onNewIntent(Intent intent)
	{
		channel().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		channel().onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig)
	{
		channel().onConfigurationChanged(newConfig);
	}

	public static void onWindowFocusChanged(boolean hasFocus)
	{
		channel().onWindowFocusChanged(hasFocus);
	}

	public static void onSaveInstanceState(Bundle outState)
	{
		HTNotificationCenter.getInstance().post("ONSAVEINSTANCESTATE", outState);
	}

	public static void doLogin()
	{
		channel().doLogin(null);
	}

	/** Logs out through the channel, which logs in again once the platform has logged out. */
	public static void doSwitchAccount()
	{
		channel().doLogout(null);
	}

	/** With showTip set, a logged-out player is told to log in first. */
	public static boolean isLogined(boolean showTip)
	{
		boolean logined = channel().isLogined();
		if(!logined && showTip)
		{
			HTUtils.doShowToast("请先登录");
		}
		return logined;
	}

	public static void onEnterGame(Map<String, String> params)
	{
		channel().onEnterGame(params);
	}

	public static void onGameLevelChanged(int level)
	{
		channel().onGameLevelChanged(level);
	}

	public static void doPay(HTPayInfo payInfo)
	{
		channel().doPay(payInfo);
	}

	public static void doExit()
	{
		channel().doExit();
	}

	/** Releases the channel before the game exits. */
	public static void onConfirmExit()
	{
		channel().onDestroy();
	}

	public static String getChannelSDKVersion()
	{
		return channel().getChannelSDKVersion();
	}

	public static String getSDKVersion()
	{
		return HTConsts.HTSDK_VERSION;
	}

	/** Posts the data to the HT server under its type, e.g. "gamegiftuse", off the main thread. */
	public static void doSendData(final String type, final Map<String, String> params)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					HTLog.i("doSendData " + type + ": " + HTUtils.doHttpPost(type, params));
				}
				catch (Exception e)
				{
					HTLog.e("doSendData " + type + ": " + e);
				}
			}
		}).start();
	}
}
