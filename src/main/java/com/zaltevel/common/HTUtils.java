/*
 * Helpers for the HT SDK: a toast shown on the main looper, and a blocking form POST to the server
 * address kept in HTDataCenter.
 */
package com.zaltevel.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HTUtils
{
	public static boolean isNullOrEmpty(String string)
	{
		return string == null || string.length() == 0;
	}

	public static void doShowToast(final String message)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Uses the context that HTGameProxy.init stored, so it needs init first.
				Toast.makeText(HTDataCenter.getInstance().mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts the params as a form to the HT server's path and returns the answer's body. Blocks: call
	 * it off the main thread.
	 */
	public static String doHttpPost(String path, Map<String, String> params) throws Exception
	{
		StringBuilder form = new StringBuilder();
		for(Map.Entry<String, String> entry : params.entrySet())
		{
			if(form.length() > 0)
			{
				form.append('&');
			}
			// Keys and values are URL-encoded as UTF-8 and a null value is sent empty; a map
			// iterating a="x y" then b=null gives a=x+y&b=.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		// The path is appended as is, so mServerUrl must end in "/" for a path such as
		// "gamegiftuse".
		HttpURLConnection connection = (HttpURLConnection) new URL(HTDataCenter.getInstance().mServerUrl + path).openConnection();
		try
		{
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A status of 400 or more reads the error stream, so the error's body is returned
			// rather than thrown.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads until read returns -1 at the end of the stream.
			for(int n; (n = in.read(buffer)) > 0;)
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			// Disconnects even when the request throws.
			connection.disconnect();
		}
	}
}
