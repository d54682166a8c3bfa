/*
 * One shared dispatcher, made on the first getInstance, keeps the current channel and four
 * listeners. The listener fields are package-visible, so HTBaseChannel reads them directly.
 */
package com.zaltevel.channel;

import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;

/**
 * Holds the channel that HTGameProxy calls and the listeners the channel reports to.
 */
public class HTChannelDispatcher
{
	private static HTChannelDispatcher mInstance = null;

	public static HTChannelDispatcher getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new HTChannelDispatcher();
		}
		return mInstance;
	}

	/**
	 * Null until createChannel, which HTGameProxy.init calls.
	 */
	private HTBaseChannel mChannel = null;
	HTLoginListener mLoginListener = null;
	HTLogoutListener mLogoutListener = null;
	HTPayListener mPayListener = null;
	HTExitListener mExitListener = null;

	/** Makes this build's channel; it replaces the one made before. */
	public HTBaseChannel createChannel()
	{
		// Each call drops the earlier channel, and its login state with it.
		mChannel = new HTChannel();
		return mChannel;
	}

	public HTBaseChannel getChannel()
	{
		return mChannel;
	}

	public void setLogoinListener(HTLoginListener listener)
	{
		mLoginListener = listener;
	}

	public void setLogoutListener(HTLogoutListener listener)
	{
		mLogoutListener = listener;
	}

	public void setPayListener(HTPayListener listener)
	{
		mPayListener = listener;
	}

	public void setExitListener(HTExitListener listener)
	{
		mExitListener = listener;
	}
}
