/*
 * Successful payment result; its factory stores the given extras map by reference and does not
 * copy it.
 */
package com.zaltevel.model;

import java.util.Map;

public class HTPayResult extends HTBaseEntity
{
	public Map<String, String> extras;

	public static HTPayResult getPayCompleteResult(Map<String, String> extras)
	{
		HTPayResult result = new HTPayResult();
		result.extras = extras;
		return result;
	}
}
