/*
 * Gives the app static helpers for network state, device and package info, the clipboard, exit
 * dialogs and push registration, all working through a Context stored by init. init must run
 * first, because every helper dereferences m_context. The dialog and clipboard helpers hand their
 * work to runOnMainThread, which posts to the Handler that init creates or, if there is none, to
 * the Activity's UI thread. These helpers pass their arguments through static fields, which the
 * posted Runnable reads only when it runs.
 */
package com.dravinex.publicFuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class AosiTools {
	/**
	 * Set by init and null until then, so a helper called earlier throws NullPointerException.
	 */
	private static Context m_context=null;
	private static String m_packageName="";
	/**
	 * Only the first init call creates it and later calls keep it, so it stays bound to the first
	 * caller's thread.
	 */
	protected static Handler sMainThreadHandler = null;
	private static String dialogTitle="";
	private static String dialogMessage="";
	private static String dialogSureText="";
	private static String dialogCancelText="";
	/**
	 * new Handler() binds to the Looper of the calling thread, so posts through sMainThreadHandler
	 * reach the main thread only when init is called from there; on a thread with no Looper the
	 * constructor throws.
	 */
	public static void init(Context context)
	{
		m_context = context;
		if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler();
        }
	}
	public static boolean checkNetWorkState()
	{
		Log.d("AosiTools", "checkNetWorkState");
		// 当前网络可用
		boolean bNetWorkCanUse=false;  
        ConnectivityManager conMgr = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
          
    	// A null active network means no connection, and a present one counts only when
    	// isAvailable is true, so both cases give false.
    	if (activeNetwork != null)   
    	{ 
    	    if(activeNetwork.isAvailable())
    		{
    			bNetWorkCanUse = true;
    		}
    	}
    	 
    	 return bNetWorkCanUse;
	}
	/**
	 * The only button kills the app's own process by its pid.
	 */
	public static void drawNetWorkError(String title,String text,String sureText)
	{
		Log.d("AosiTools", "drawNetWorkError");
		dialogTitle = title;
		dialogMessage = text;
		dialogSureText = sureText;
		// run reads the fields, not the parameters, so if another call lands before this Runnable
		// runs, the dialog shows that later call's text.
		runOnMainThread(new Runnable() { 
			public void run() { 
			new AlertDialog.Builder(m_context)  
			.setTitle(dialogTitle)  
			.setMessage(dialogMessage)  
			.setPositiveButton(dialogSureText, new DialogInterface.OnClickListener() {  
			    public void onClick(DialogInterface dialog, int whichButton) 
			    {  
			    	int pid = android.os.Process.myPid();
			    	android.os.Process.killProcess(pid); 
					Log.d("S2Pro:onKeyDown", "exit" );
			    }
			} )
			.show();	
			}
		});
	}
    /**
     * Works like the three-argument form plus a negative button that only logs, so the dialog is
     * dismissed and the process stays alive.
     */
    public static void drawNetWorkError(String title,String text,String sureText,String cancelText)
    {
         dialogTitle = title;
         dialogMessage = text;
         dialogSureText = sureText;
         dialogCancelText = cancelText;
        
         runOnMainThread(new Runnable() { 
 			public void run() { 
         new AlertDialog.Builder(m_context)  
            .setTitle(dialogTitle)  
            .setMessage(dialogMessage)  
            .setPositiveButton(dialogSureText, new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int whichButton) {  
                	int pid = android.os.Process.myPid();
			    	android.os.Process.killProcess(pid); 
					 Log.d("S2Pro:onKeyDown", "exit" );
                }  
            } )  
            .setNegativeButton(dialogCancelText, new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int whichButton) {  
				Log.d("S2Pro:onKeyDown", "cancel" );
					
            	}  
              }) 
            .show();	
 			}
        });
	 }
	/**
	 * Binds this device to userId with the push service; the outcome arrives later through the
	 * callback and is only logged, so callers get no success signal.
	 */
	public static void registerXGPush(String userId){
		Log.d("AosiTools","registerXGPush userId:"+userId);
		XGPushManager.registerPush(m_context, userId,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("AosiTools",
								"register account success");
						
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("AosiTools",
										"register account failed,error_code:"
												+ errCode + "error_msg:" + msg);
						
					}
					
				});
	}
	/**
	 * The package name is read again on every call, so m_packageName only holds the latest value.
	 */
	public static String getAppPackageName()
	{
		m_packageName = m_context.getPackageName();
		Log.d("AosiTools", "the package anme is:"+m_packageName);
		return m_packageName;
	}
	public static String getDevicedId()
	{
		Log.d("AosiTools", "getDevicedId");
		// getDeviceId needs the phone-state permission and can return null, which is logged and
		// returned as is.
		TelephonyManager telephonyManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String strDevicedId = telephonyManager.getDeviceId();
		Log.d("AosiTools", "getDevicedId = "+strDevicedId);
		return strDevicedId;
        
	}
	public static int getNetStyle()
	{
		// 0: unknown, 1: no network, 2: wifi, 3: mobile
		int nNetWorkState = 0;
        ConnectivityManager conMgr = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        
         // With no active network this returns 1 at once, before getType would be called on null.
         if (activeNetwork == null)   
        	 {  
        	     nNetWorkState = 1;
        	     return nNetWorkState;
             }
         // Connection types other than wifi and mobile fall through with the value still 0.
         if(activeNetwork.getType()==ConnectivityManager.TYPE_WIFI)
        	 {
        	 	 nNetWorkState = 2;
        	 }
         else if(activeNetwork.getType()==ConnectivityManager.TYPE_MOBILE)
    	 {
    	 	// Every subtype reaches the default branch, so all mobile connections give 3.
    	 	switch(activeNetwork.getSubtype()) {
            default:
            {
            	 nNetWorkState = 3;
                 break;
            }
        	 }
    	 }
    	 
    	 return nNetWorkState;
	}
	
	/**
	 * Holds the text for the pending clipboard write; the Runnable reads it when it runs, so a
	 * newer call can overwrite it first.
	 */
	private static String clipBoardstr;
	public static void setClipBoardString(final String str) {
        clipBoardstr = str;
        runOnMainThread(new Runnable() {
			public void run() { 

			ClipboardManager clip = (ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE);
			// trim drops outer whitespace, so "  ab " is copied as "ab"; a null str throws here on
			// the posting thread, not in the caller.
			clip.setText(clipBoardstr.trim());
			}
		});
    }
	/**
	 * The Handler is preferred; with no Handler and a Context that is not an Activity, neither
	 * branch runs and r is dropped without notice.
	 */
	public static void runOnMainThread(Runnable r) {
		if(sMainThreadHandler != null )
			sMainThreadHandler.post(r);
		    
		else if(m_context !=null && m_context instanceof Activity)
			((Activity)m_context).runOnUiThread(r);
    }
}
