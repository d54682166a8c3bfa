/*
 * Reads entries from string-to-string maps with defaults. A null or empty map, an empty name, or a
 * missing, null or empty value all count as absent.
 */
package com.zaltevel.common;

import java.util.Map;

public class HTMapHelper 
{
	public static String getString(Map<String, String> map, String name)
	{
		return getString(map, name, "");
	}
	
	public static String getString(Map<String, String> map, String name, String defaultValue)
	{
		String result = defaultValue;
		if(map != null && !map.isEmpty() && !HTUtils.isNullOrEmpty(name))
		{
			String temp = map.get(name);
			if(!HTUtils.isNullOrEmpty(temp))
			{
				result = temp;
			}
		}
		
		return result;
	}
	
	public static int getInt(Map<String, String> map, String name)
	{
		return getInt(map, name, 0);
	}
	
	public static int getInt(Map<String, String> map, String name, int defaultValue)
	{
		// Uses the two-argument getString, so an absent entry comes back as "" and leaves
		// defaultValue.
		String text = getString(map, name);
		int value = defaultValue;
		if(!HTUtils.isNullOrEmpty(text))
		{
			try
			{
				// parseInt does not trim, so " 12" or "12a" leaves defaultValue.
				value = Integer.parseInt(text);
			}
			catch (Exception e)
			{
			}
		}
		return value;
	}
}
