/*
 * Receives a logout result: the user who just left with the params, or an error.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

public interface HTLogoutListener
{
	public void onHTLogoutCompleted(HTUser user, Map<String, String> params);

	public void onHTLogoutFailed(HTError error);
}
