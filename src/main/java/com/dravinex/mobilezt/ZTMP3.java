package com.dravinex.mobilezt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class ZTMP3 {
    
    static public int GetMp3Duration( String resName)
    {
    	int durationMs = -1;
        MediaPlayer m_mediaplayer = new MediaPlayer();
        try {
        	AssetFileDescriptor afd = m_sContext.getAssets().openFd(resName);
        	m_mediaplayer.reset();
        	m_mediaplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), 
        			afd.getLength());
        	m_mediaplayer.prepare();
        	durationMs = m_mediaplayer.getDuration();
        	afd.close();
        	Log.d("Cocos2d", "GetMp3Duration:" + durationMs);
        } catch (Exception e) {
        	Log.d("Cocos2d", "" + e);
        	durationMs = -1;
        } finally {
        	m_mediaplayer.release();
        }
        return (durationMs);
    }
    
    private static Context m_sContext = null;
    
    public static void registerContext(Context c) {
    	m_sContext = c;
    }
}
