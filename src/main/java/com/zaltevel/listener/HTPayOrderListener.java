/*
 * Callbacks for an order-number request; HTPayOrderNumber calls one of them per request, on the
 * main thread.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;

import org.json.JSONObject;

public interface HTPayOrderListener
{
	public void onHTPayOrderNumberCompleted(String orderNumber, String serverId, JSONObject orderData);

	public void onHTPayOrderNumberFailed(HTError error);
}
