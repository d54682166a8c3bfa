package com.evtatra.voicechat.callback;

/**
 * Speech-to-text result; only success carries the voice id, so an error can't be matched to a
 * voice by id.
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
     * @param error_code   错误码
     * @param error_message    错误信息
     */
    public void onError(long error_code,String error_message);
    
   

}
