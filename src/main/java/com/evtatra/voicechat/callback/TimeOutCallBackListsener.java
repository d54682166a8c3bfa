package com.evtatra.voicechat.callback;

/**
 * Deprecated; RecordCallBackListener also has onTimeRemain, but its onTimeUp takes a message, not
 * an int.
 */
@Deprecated
public interface TimeOutCallBackListsener {
    /**
     * 返回剩余录音的时间
     * 
     * @param timeRemain
     */
    public void onTimeRemain(float timeRemain);
    /**
     * 录音时间结束回调
     * 
     * @param type
     */
    public void onTimeUp(int type);
}
