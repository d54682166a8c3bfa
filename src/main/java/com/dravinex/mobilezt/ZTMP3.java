/*
 * Measures the play length of an MP3 in the app's assets by preparing a MediaPlayer on the asset's
 * file descriptor. The context must be registered first; without it, or on any error, the method
 * returns -1.
 */
package com.dravinex.mobilezt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class ZTMP3 {
    
    /**
     * Returns the duration in milliseconds, or -1 on failure. Each call creates its own player,
     * and the finally block releases it and closes the descriptor whether or not preparation
     * succeeded.
     */
    static public int GetMp3Duration( String resName)
    {
    	int durationMs = -1;
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
        	afd = m_sContext.getAssets().openFd(resName);
        	mediaPlayer.reset();
        	// The offset and length are needed because the asset's descriptor covers the packed
        	// file that contains it, not just this one MP3.
        	mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), 
        			afd.getLength());
        	mediaPlayer.prepare();
        	durationMs = mediaPlayer.getDuration();
        	Log.d("Cocos2d", "GetMp3Duration:" + durationMs);
        } catch (Exception e) {
        	Log.d("Cocos2d", "" + e);
        	durationMs = -1;
        } finally {
        	mediaPlayer.release();
        	try {
        		if (afd != null)
        			afd.close();
        	} catch (IOException e) {
        	}
        }
        return (durationMs);
    }
    
    private static Context m_sContext = null;
    
    public static void registerContext(Context c) {
    	m_sContext = c;
    }
}
