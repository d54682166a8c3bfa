/*
 * Callbacks that end a payment: a result on success, an HTError on failure.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayResult;

public interface HTPayListener
{
	public void onHTPayCompleted(HTPayResult result);

	public void onHTPayFailed(HTError error);
}
