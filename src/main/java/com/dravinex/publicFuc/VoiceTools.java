/*
 * Bridges a voice chat SDK to native game code. Static entry points record, upload, download and
 * play voice clips, and the SDK reports back through listener fields on the single instance that
 * init stores in s_instance. Each outcome becomes a numeric code passed to a native method on the
 * main thread through PluginWrapper. A finished upload goes on to voice-to-word conversion, whose
 * text or failure reaches native code through the second native method. init must come before
 * initSDK and every other call, since they read m_context and s_instance.
 */
package com.dravinex.publicFuc;

import android.content.Context;

import com.evtatra.voicechat.callback.DownloadCallBackListener;
import com.evtatra.voicechat.callback.PlayCallBackListener;
import com.evtatra.voicechat.callback.RecordCallBackListener;
import com.evtatra.voicechat.callback.UploadCallBackListener;
import com.evtatra.voicechat.callback.VoiceToWordCallBackListener;
import com.evtatra.voicechat.util.VoiceChatLog;
import com.evtatra.voicechat.vcinterface.VoiceChatInterface;

import org.cocos2dx.plugin.PluginWrapper;

public class VoiceTools {
	public static Context m_context=null;
	public static VoiceTools s_instance;
	VoiceTools()
	{
	}
	/**
	 * Each call replaces s_instance, so listeners already handed to the SDK belong to the old
	 * instance and still report through it.
	 */
	public static void init(Context context)
	{
		m_context = context;
		s_instance = new VoiceTools();
	}
	public static void initSDK(){
		
		// Uses m_context, so init must run first; it also switches on voice-to-word and sets the
		// recording limits to 40.0 maximum and 0.5 minimum.
		VoiceChatInterface.initWithGameId(m_context,10016,0,0,"ztkoudai","0");
		VoiceChatInterface.setVoice2Word(true,"YOUR_VOICE2WORD_APP_ID");
		VoiceChatInterface.setRecordMaxTime(40.0f);
		VoiceChatInterface.setRecordMinTime(0.5f);
	}
	/////////////////////////////////////////////////////////
	///////////////////// Download /////////////////////////
	////////////////////////////////////////////////////////
	public static void clear(){	
	}
	public static void download(String voiceId){
		// parseLong throws NumberFormatException for a null or non-numeric id.
		long lVoiceId = Long.parseLong(voiceId);
		
		// Success and failure arrive on downloadCallBack as codes 3000 and 3001, not as a return
		// value.
		VoiceChatInterface.downloadVoiceFile(lVoiceId, s_instance.downloadCallBack);
	}
	public static void cancleDownload(){
	}
	public static void play(String voiceId){
		long lVoiceId = Long.parseLong(voiceId);
		// Volume is set to full before each play; completion is reported as 4000 and a player
		// error as 4001.
		VoiceChatInterface.setPlayVolume(1.0f);
		VoiceChatInterface.playAudio(lVoiceId, s_instance.playCallBack);
	}
	public static void stopPlay(){
		VoiceChatInterface.stopAudioPlay();
	}
	/////////////////////////////////////////////////////////
	///////////////////// Record /////////////////////////
	////////////////////////////////////////////////////////
	public static void startRecord(){
		// The record listener only logs its events, except onError, which sends code 1001.
		VoiceChatInterface.startRecord(s_instance.recordCallBack);
	}
	public static void stopRecordAndSend(){
		// Recording is stopped before the upload starts; the upload takes no id, so which clip is
		// sent is decided inside the SDK, and success chains into convertVoice.
		VoiceChatInterface.stopRecord();
		VoiceChatInterface.uploadVoiceFile(s_instance.uploadCallBack);
	}
	public static void cancleRecord(){
		// Stops without uploading, and the record listener's onStop only logs, so no code reaches
		// native code on this path.
		VoiceChatInterface.stopRecord();
	}
	public static void cancleUpload(){
	}
	////////////////////////////////////////////////////
	//////////////CallBacks
	////////////////////////////////////////////////////
	RecordCallBackListener recordCallBack = new RecordCallBackListener(){
		@Override
		public void onStart() {
			VoiceChatLog.d("\u5f00\u59cb\u5f55\u97f3");
		}
		
		@Override
		public void onError(String errorMsg) {
			// In CallJNICommon calls the second argument carries a message text, here a single
			// space, not a voice id.
			VoiceTools.this.CallJNICommon(1001," ");
			VoiceChatLog.d(errorMsg);
		}
		
		@Override
		public void onVolume(double dbValue) {
			VoiceChatLog.d("\u5f55\u97f3\u632f\u5e45\u58f0\u97f3\u5927\u5c0f\uff1a"+dbValue);
		}
		
		@Override
		public void onTimeRemain(float fRemainSecond) {
			VoiceChatLog.d("\u8ddd\u79bb\u6700\u5927\u5f55\u97f3\u65f6\u95f4\u5269\u4f59"+fRemainSecond+"\u79d2");
		}
		
		@Override
		public void onTimeUp(String s2TimeUpInfo) {
			VoiceChatLog.d(s2TimeUpInfo);
		}
		
		@Override
		public void onStop(float fTotalSecond) {
			VoiceChatLog.d("\u5f55\u97f3\u7ed3\u675f,\u5f55\u97f3\u603b\u65f6\u95f4:"+fTotalSecond);
		}
	};
	UploadCallBackListener uploadCallBack = new UploadCallBackListener(){
		@Override
		public void onSuccess(long id) {	
			// The new id goes straight to conversion, so native code learns of a successful upload
			// only through code 2000 or 2010 from the voice-to-word listener.
			VoiceTools.convertVoice(id);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			VoiceTools.this.CallJNICommon(2001,"\u7f51\u70b8\u4e86");
		}
	};
	DownloadCallBackListener downloadCallBack = new DownloadCallBackListener(){
		
		@Override
		public void onSuccess(long id) {
			VoiceTools.this.CallJNICommon(3000,"\u6210\u529f");
		}
		
		@Override
		public void onFailed(long id, String errorMsg) {
			VoiceTools.this.CallJNICommon(3001,"\u5931\u8d25");
		}
	};
	PlayCallBackListener playCallBack = new PlayCallBackListener(){
		@Override
		public void onStart() {
			VoiceChatLog.d("play onStart");
		}
		
		@Override
		public void onCompleted() {
			VoiceChatLog.d("playCallBack onCompleted");
			VoiceTools.this.CallJNICommon(4000,"\u64ad\u653e\u5b8c\u6210");
		}
		
		@Override
		public void onPause() {
			VoiceChatLog.d("play onPause");
		}
		
		@Override
		public void onResume() {
			VoiceChatLog.d("play onResume");
		}
		
		@Override
		public void onStop() {
			VoiceChatLog.d("play onStop");
		}
		
		@Override
		public void onError(int what, int extra) {
			VoiceChatLog.d("mediaplayer error, error code"+what+" and "+extra);
			VoiceTools.this.CallJNICommon(4001,"mediaplayer error");
		}
	};
	
	/**
	 * Posts through PluginWrapper so the native method runs on the main thread instead of the
	 * thread the listener was called on; type and vid are final because the Runnable captures
	 * them.
	 */
	public void CallJNICommon(final int type ,final String vid){
		PluginWrapper.runOnMainThread(new Runnable() { 
			public void run () { 
				VoiceTools.this.fuck(type,vid);
			}
        });
	}
	/**
	 * Works like CallJNICommon but adds a third argument for the converted text; here vid is the
	 * numeric voice id turned into a string.
	 */
	public void CallJNIConvert(final int type ,final String vid,final String word){
		PluginWrapper.runOnMainThread(new Runnable() { 
			public void run () { 
				VoiceTools.this.fuckChina(type,vid,word);
			}
        });
	}
	/**
	 * Bound to native code that must be loaded before any callback fires, or the call throws
	 * UnsatisfiedLinkError.
	 */
	public native void fuck(int type,String vid);
	public native void fuckChina(int type,String vid,String word);
	////////////////////////////////////////////////////////////
	///////////////////转文字///////////////////
	////////////////////////////////////////////////////////////
	public static void convertVoice(long id){
		// Throws NullPointerException if init has not run, since the listener is a field of
		// s_instance.
		VoiceChatInterface.convertVoice2Word(id, s_instance.voiceToWordCallBackListener);
	}
	
	VoiceToWordCallBackListener voiceToWordCallBackListener = new VoiceToWordCallBackListener(){
		@Override
		public void onSuccess(long id, String text) {
			String vid = String.valueOf(id);
			VoiceTools.this.CallJNIConvert(2000,vid,text);
		}
		@Override
		public void onError(long id, String msg) {
			String vid = String.valueOf(id);
			// On error the id is still passed, with empty text, so native code can match the code
			// 2010 failure to its clip.
			VoiceTools.this.CallJNIConvert(2010,vid,"");
		}
	};
}
