/*
 * Sends every SDK listener callback to one proxy listener, tagging each with a numeric code and
 * passing along the event's payload. init stores the proxy. Only when the proxy is non-null does
 * init register this shared instance with HTChannelDispatcher for login, logout, pay and exit, and
 * with HTDataCenter for app update and bind query. Callbacks therefore reach the proxy only after
 * such an init. For login, logout and pay, success uses the lower code and failure the next one
 * up.
 */
package com.zaltevel.common;

import com.zaltevel.channel.HTChannelDispatcher;
import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.listener.HTWeiXinListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;
import com.zaltevel.model.HTWXBindInfo;

import java.util.Map;

import org.json.JSONObject;

public class HTOutListenerBridge  implements HTLoginListener, HTLogoutListener, HTPayListener, HTExitListener, HTAppUpdateListener, HTWeiXinListener
{
	private static HTOutListenerBridge mInstance = null;
	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static HTOutListenerBridge getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new HTOutListenerBridge();
		}
		return mInstance;
	}
	
	public HTProxyListener mProxyListener = null;
	public void init(HTProxyListener listener)
	{
		mProxyListener = listener;
		if(mProxyListener != null)
		{
			HTChannelDispatcher.getInstance().setLogoinListener(this);
			HTChannelDispatcher.getInstance().setLogoutListener(this);
			HTChannelDispatcher.getInstance().setPayListener(this);
			HTChannelDispatcher.getInstance().setExitListener(this);
			HTDataCenter.getInstance().mAppUpdateListener = this;
			HTDataCenter.getInstance().mWeiXinListener = this;
		}
		else
		{
			// With a null proxy nothing is registered, so none of the callbacks below are routed
			// through this bridge.
			HTLog.w("未设置Proxy监听，1.1.0版本以上建议设置");
		}
	}

	@Override
	public void onHTGameExit()
	{
		// Game exit is code 41 and third-party exit is code 40; neither carries a payload.
		mProxyListener.onCallBack(41, null);
	}
	
	@Override
	public void onHTThirdPartyExit()
	{
		mProxyListener.onCallBack(40, null);
	}
	
	@Override
	public void onHTPayCompleted(HTPayResult result)
	{
		mProxyListener.onCallBack(30, result);
	}

	@Override
	public void onHTPayFailed(HTError error)
	{
		mProxyListener.onCallBack(31, error);
	}

	@Override
	public void onHTLogoutCompleted(HTUser user, Map<String, String> params)
	{
		// The user and params are not forwarded; the proxy receives only code 20.
		mProxyListener.onCallBack(20, null);
	}

	@Override
	public void onHTLogoutFailed(HTError error)
	{
		mProxyListener.onCallBack(21, error);
	}

	@Override
	public void onHTLoginCompleted(HTUser user, Map<String, String> params)
	{
		// Only the user is forwarded; params are dropped.
		mProxyListener.onCallBack(10, user);
	}

	@Override
	public void onHTLoginFailed(HTError error)
	{
		mProxyListener.onCallBack(11, error);
	}

	@Override
	public void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo) 
	{
		mProxyListener.onCallBack(50, appUpdateInfo);
	}

	@Override
	public void onHTWeiXinBindQueryCompleted(boolean isBind, String weixinID, JSONObject extendToWeixin) 
	{
		// Packs the three bind-query results into one HTWXBindInfo, because the callback takes a
		// single payload.
		HTWXBindInfo info = new HTWXBindInfo();
		info.isBind = isBind;
		info.weixinID = weixinID;
		info.extend = extendToWeixin;
		mProxyListener.onCallBack(60, info);
	}
}
