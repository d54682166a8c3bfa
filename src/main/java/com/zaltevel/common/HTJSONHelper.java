/*
 * Reads JSON fields without throwing. Each reader returns a default when the object is null, the
 * name is empty, or the value is missing, JSON null or unreadable as the requested type.
 */
package com.zaltevel.common;

import org.json.JSONObject;

public class HTJSONHelper 
{
	public static boolean isNull(JSONObject json, String name)
	{
		// Returns true when json is null or name is empty, so absent input counts as a null field.
		boolean result = true;
		if(json != null && !HTUtils.isNullOrEmpty(name))
		{
			result = json.isNull(name);
		}
		return result;
	}
	
	public static String getString(JSONObject json, String name)
	{
		return getString(json, name, null);
	}
	
	public static String getString(JSONObject json, String name, String defaultValue)
	{
		String string = defaultValue;
		// The isNull check also covers an explicit JSON null, so {"a":null} yields the default.
		if(json != null && !HTUtils.isNullOrEmpty(name) && !json.isNull(name))
		{
			try 
			{
				string = json.getString(name);
			} 
			catch (Exception e)
			{
				string = defaultValue;
			}
		}
		return string;
	}
	
	public static int getInt(JSONObject json, String name)
	{
		// Defaults to 0, so a missing field and a stored 0 look the same.
		return getInt(json, name, 0);
	}
	
	public static int getInt(JSONObject json, String name, int defaultValue)
	{
		int intValue = defaultValue;
		// A value that cannot be read as an int leaves defaultValue.
		if(json != null && !HTUtils.isNullOrEmpty(name) && !json.isNull(name))
		{
			try 
			{
				intValue = json.getInt(name);
			}
			catch (Exception e) 
			{
				
			}
		}
		return intValue;
	}
	
	public static JSONObject getJSONObject(JSONObject json, String name)
	{
		JSONObject jsonObject = null;
		if(json != null && !HTUtils.isNullOrEmpty(name) && !json.isNull(name))
		{
			try 
			{
				jsonObject = json.getJSONObject(name);
			}
			catch (Exception e) 
			{
				
			}
		}
		return jsonObject;
	}
}
