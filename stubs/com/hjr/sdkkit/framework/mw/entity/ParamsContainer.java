/*
 * Stand-in for the YL platform's parameter bag (the YL platform is an outside sign-in and billing
 * service): named values handed to its calls.
 */
package com.hjr.sdkkit.framework.mw.entity;

import java.util.HashMap;

public class ParamsContainer extends HashMap<String, Object> {
	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}
}
