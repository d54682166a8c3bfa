package com.evtatra.voicechat.callback;

/**
 * Speech-to-text result; success and error both carry the voice id.
 */
public interface VoiceToWordCallBackListener {
    
    /**
     * 语音转文字成功回调
     * @param voice_id   语音的id
     * @param word   转换后的文字
     */
    public void onSuccess(long voice_id,String word);
    
    /**
     * 语音转文字失败回调
     * @param voice_id   语音的id
     * @param error_message    错误信息
     */
    public void onError(long voice_id,String error_message);
    
   

}
