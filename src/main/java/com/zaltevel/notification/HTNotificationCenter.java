/*
 * Dispatches named notifications synchronously on the posting thread. register appends a listener
 * to the list kept for a name. post builds one HTNotification and calls each listener for that
 * name in registration order. All state lives in the single instance returned by getInstance.
 */
package com.zaltevel.notification;

import com.zaltevel.listener.HTNotificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a posted object to every listener registered under its name, on the posting thread.
 */
public class HTNotificationCenter
{
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static HTNotificationCenter mInstance = null;
	private Map<String, List<HTNotificationListener>> mListeners = new HashMap<String, List<HTNotificationListener>>();

	public static HTNotificationCenter getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new HTNotificationCenter();
		}
		return mInstance;
	}

	/**
	 * A listener registered twice under one name is kept twice, so it is called twice per post.
	 */
	public void register(String name, HTNotificationListener listener)
	{
		if(!mListeners.containsKey(name))
		{
			mListeners.put(name, new ArrayList<HTNotificationListener>());
		}
		mListeners.get(name).add(listener);
	}

	public void post(String name, Object userObject)
	{
		// Posting a name that has no listeners does nothing, and no notification object is built.
		if(mListeners.containsKey(name))
		{
			HTNotification notification = new HTNotification(name, userObject);
			for(HTNotificationListener listener : mListeners.get(name))
			{
				listener.onHTNotificationReceived(notification);
			}
		}
	}
}
