/*
 * Error entity that carries only a message; the two factories give fixed login-failed and
 * pay-failed texts.
 */
package com.zaltevel.model;

public class HTError extends HTBaseEntity
{
	public String message;

	public HTError(String message)
	{
		this.message = message;
	}

	public static HTError getLoginFailError()
	{
		return new HTError("登录失败");
	}

	public static HTError getPayFailError()
	{
		return new HTError("支付失败");
	}
}
