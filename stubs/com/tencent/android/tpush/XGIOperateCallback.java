/*
 * Stand-in for XG push's result callback (XG push is an outside push service).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
