/*
 * Receives a channel's login result: the new user with the call's params, or an error.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

public interface HTLoginListener
{
	public void onHTLoginCompleted(HTUser user, Map<String, String> params);

	public void onHTLoginFailed(HTError error);
}
