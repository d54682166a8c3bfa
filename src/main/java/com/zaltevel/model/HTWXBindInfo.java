/*
 * Bind query result entity: whether bound, the bound id and extra JSON.
 */
package com.zaltevel.model;

import org.json.JSONObject;

public class HTWXBindInfo extends HTBaseEntity
{
	public boolean isBind;
	public String weixinID;
	public JSONObject extend;
}
