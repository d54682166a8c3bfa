/*
 * Writes SDK messages to the Android log under one shared tag. Info and error always log; warnings
 * log only when mLogEnable is set, and debug only when HTConsts.HTSDK_DEBUG is true.
 */
package com.zaltevel.common;

import android.util.Log;

public class HTLog 
{
	public static boolean mLogEnable = false;
	
	public static void i(String message)
	{
		Log.i("HTGameProxySDK", message);
	}
	
	public static void e(String message)
	{
		Log.e("HTGameProxySDK", message);
	}
	
	public static void w(String message)
	{
		if(mLogEnable)
		{
			Log.w("HTGameProxySDK", message);
		}
	}
	
	public static void d(String message)
	{
		if(HTConsts.HTSDK_DEBUG)
		{
			Log.d("HTGameProxySDK", message);
		}
	}
}
