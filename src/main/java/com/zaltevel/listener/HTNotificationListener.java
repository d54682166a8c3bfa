/*
 * Receives each notification HTNotificationCenter posts under a name it registered for.
 */
package com.zaltevel.listener;

import com.zaltevel.notification.HTNotification;

public interface HTNotificationListener
{
	public void onHTNotificationReceived(HTNotification notification);
}
