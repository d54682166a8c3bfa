/*
 * Deprecated callback giving a send-to-server status and a Bundle.
 */
package com.evtatra.voicechat.callback;

import android.os.Bundle;

/**
 * 发送数据给服务器的结果回调
 */
@Deprecated
public interface SendCallBackListener {
    public void onSend(final int status,final Bundle bundle);
}
