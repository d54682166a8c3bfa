package com.evtatra.voicechat.callback;

/**
 * Upload result; unlike downloads, failure reports only a message and no error code.
 */
public interface UploadCallBackListener {
    public void onSuccess(long duration);

    public void onFailed(String error_msg);

}
