/*
 * Logged-in user entity holding the HT and platform user ids, the open id and the token.
 */
package com.zaltevel.model;

public class HTUser extends HTBaseEntity
{
	public String userId;
	public String platformUserId;
	public String platformId;
	public String openId;
	public String token;
}
