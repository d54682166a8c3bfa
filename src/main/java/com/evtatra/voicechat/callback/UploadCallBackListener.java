package com.evtatra.voicechat.callback;

/**
 * Upload result: success gives the voice id the server gave; failure only a message, no id.
 */
public interface UploadCallBackListener {
    public void onSuccess(long voice_id);

    public void onFailed(String error_msg);

}
