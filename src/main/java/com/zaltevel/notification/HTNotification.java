/*
 * One posted event: its name and the object the poster attached, as handed to each listener.
 */
package com.zaltevel.notification;

public class HTNotification
{
	public String name;
	public Object userObject;

	public HTNotification(String name, Object userObject)
	{
		this.name = name;
		this.userObject = userObject;
	}
}
