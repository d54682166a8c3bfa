package com.zaltevel.common;

import android.content.Context;

import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTWeiXinListener;
import com.zaltevel.model.HTGameInfo;

/**
 * What HTGameProxy.init was given and read, shared by the SDK's parts.
 */
public class HTDataCenter
{
	private static HTDataCenter mInstance = null;

	public static HTDataCenter getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new HTDataCenter();
		}
		return mInstance;
	}

	public Context mContext = null;
	public HTGameInfo mGameInfo = null;
	/** The HT server's address from the settings file, ending in "/". */
	public String mServerUrl = null;
	public HTAppUpdateListener mAppUpdateListener = null;
	public HTWeiXinListener mWeiXinListener = null;
}
