/*
 * Fetches an order number from the HT server off the main thread and reports back on the main
 * thread. A worker thread posts an "order" request. On code 0 it keeps the "data" object;
 * otherwise it keeps the server's "msg". It then hands one of these to the listener through a
 * main-looper Handler.
 */
package com.zaltevel.request;

import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the HT server for an order number. The server answers {"code":0,"data":{"order_number":..,
 * "server_id":..}}, or another code with the reason in "msg".
 */
public class HTPayOrderNumber
{
	public void doCreatePayOrderNumber(final Map<String, String> params, final HTPayOrderListener listener)
	{
		// Bound to the main looper, so the listener callbacks run on the main thread whichever
		// thread called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject data = null;
				// Default failure text. It stays when the request throws, when the answer is not
				// JSON, or when a non-zero answer has no msg.
				String message = "创建订单失败";
				try
				{
					JSONObject answer = new JSONObject(HTUtils.doHttpPost("order", params));
					// A missing code reads as -1 and takes the failure path; for example,
					// {"code":4,"msg":"x"} fails with "x".
					if(HTJSONHelper.getInt(answer, "code", -1) == 0)
					{
						// Null when data is not an object, as HelpersTest expects of
						// getJSONObject, so a code 0 answer then still ends in
						// onHTPayOrderNumberFailed.
						data = HTJSONHelper.getJSONObject(answer, "data");
					}
					else
					{
						message = HTJSONHelper.getString(answer, "msg", message);
					}
				}
				catch (Exception e)
				{
					HTLog.e("HTPayOrderNumber " + e);
				}
				// Final copies that the main-thread Runnable can capture; the error is built every
				// time but used only when orderData is null.
				final JSONObject orderData = data;
				final HTError error = new HTError(message);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(orderData != null)
						{
							// Example: data {"order_number":"A","server_id":"1"} gives
							// onHTPayOrderNumberCompleted("A", "1", data).
							listener.onHTPayOrderNumberCompleted(HTJSONHelper.getString(orderData, "order_number"),
									HTJSONHelper.getString(orderData, "server_id"), orderData);
						}
						else
						{
							listener.onHTPayOrderNumberFailed(error);
						}
					}
				});
			}
		}).start();
	}
}
