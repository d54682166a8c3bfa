/*
 * Callback with a bind query's outcome: whether bound, the bound id and extra JSON.
 */
package com.zaltevel.listener;

import org.json.JSONObject;

public interface HTWeiXinListener
{
	public void onHTWeiXinBindQueryCompleted(boolean isBind, String weixinID, JSONObject extendToWeixin);
}
