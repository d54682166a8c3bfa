/*
 * Schedules local notifications with AlarmManager and shows them when the alarm broadcast arrives.
 * It also queues an APK download through DownloadManager and opens the file for install when that
 * download completes. The static context must be set through registerContext before anything is
 * scheduled or downloaded. Two static counters link the halves: pdid counts alarm PendingIntents
 * so close can cancel them, and nmid counts posted notifications so clearNotification can cancel
 * them. The download id is kept in the default SharedPreferences from enqueue until the completion
 * broadcast.
 */
package com.dravinex.mobilezt;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.anfeng.pay.R;

public class PushNotification extends BroadcastReceiver {
	private static final String STR_TITLE = "str_title";

	private static final String STR_MSG = "str_msg";

	private static final String DL_ID = "downloadId";

	private SharedPreferences prefs;

	private static final String ACTION_NAME = "com.dravinex.mobilezt";

	/**
	 * Next request code for alarm PendingIntents. Codes 0 to pdid-1 are in use, and close relies
	 * on that range.
	 */
	private static int pdid = 0;

	/**
	 * Next notification id. onReceive posts with ids 0 to nmid-1.
	 */
	private static int nmid = 0;
	
	private DownloadManager downloadManager;

	/**
	 * Cancels ids from nmid-1 down to 0 and resets the counter; with nmid at 3 it cancels 2, 1 and
	 * 0. It needs m_sContext to be set whenever nmid is above zero.
	 */
	public static void clearNotification() {
		while (nmid > 0) {
			((NotificationManager) m_sContext.getSystemService(
					Context.NOTIFICATION_SERVICE)).cancel(nmid - 1);
			nmid--;
		}
	}

	public static void open(String flag, short param1, int param2) {
	}

	/**
	 * Each call uses a fresh request code, so FLAG_UPDATE_CURRENT does not overwrite an earlier
	 * alarm's extras. An interval of -1 sets a single alarm, and any other value repeats. Values
	 * are in seconds: delaySec 60 fires one minute from now, and intervalSec 3600 repeats hourly.
	 * Nothing is scheduled before registerContext.
	 */
	public static void pushNotification(String title, String msg,
			long delaySec, long intervalSec) {
		Log.d("11111111222222222", "hahaha  " + title + "-------" + msg
				+ delaySec + intervalSec);
		if (m_sContext != null) {
			AlarmManager am = (AlarmManager) m_sContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent();
			i.setAction(ACTION_NAME);
			i.putExtra(STR_TITLE, title);
			i.putExtra(STR_MSG, msg);
			Log.d("11111111222222222", "qqqqqqqqqqqqqqq  " + title + "-------"
					+ msg + "pdid = " + pdid);
			PendingIntent intent = PendingIntent.getBroadcast(m_sContext,
					pdid++, i, PendingIntent.FLAG_UPDATE_CURRENT);
			if (-1 == intervalSec) {
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ delaySec * 1000, intent);
				Log.d("11111111222222222", "zzzzzzzzzzzzzz  " + title + "-------" + msg);
			} else {
				Log.d("11111111222222222", "zzzzzzzzxxxxxxxxxxxxxx  ");
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + delaySec * 1000,
						intervalSec * 1000, intent);
			}
		}
	}

	/**
	 * Rebuilds each PendingIntent with the same action and request code, which is enough for
	 * AlarmManager to match and cancel it because extras are not part of the match. It counts pdid
	 * down to zero.
	 */
	public static void close() {
		while (pdid > 0) {
			AlarmManager am = (AlarmManager) m_sContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent();
			i.setAction(ACTION_NAME);
			am.cancel(PendingIntent.getBroadcast(m_sContext, pdid - 1, i, 0));
			pdid--;
		}
	}

	/**
	 * Returns true only when a new download was enqueued. It returns false when there is no
	 * context or when a previous download id is still stored, since onReceive clears that id only
	 * for the matching completion.
	 */
	public static boolean downloadNewApkFromUrl(String url) {
		if (m_sContext == null) {
			return false;
		}

		DownloadManager downloadManager = (DownloadManager) m_sContext
				.getSystemService(Context.DOWNLOAD_SERVICE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(m_sContext);

		if (prefs.contains(DL_ID)) {
			System.out.println("has download");
		} else {
			Uri uri = Uri.parse(url);
			Request request = new Request(uri);

			request.setAllowedNetworkTypes(Request.NETWORK_WIFI
					| Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);

			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);

			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);

			// Saves the download as tar.apk in the app-specific external files directory.
			request.setDestinationInExternalFilesDir(m_sContext, null,
					"tar.apk");

			request.setTitle("Update");
			long id = downloadManager.enqueue(request);

			// commit writes synchronously, so the id is stored before the completion broadcast
			// reads it.
			prefs.edit().putLong(DL_ID, id).commit();// save download info
			return true;
		}
		return false;
	}


	private static Context m_sContext = null;

	public static void registerContext(Context c) {
		m_sContext = c;
		clearNotification();
	}
	
	/**
	 * For alarm broadcasts it posts a notification with the carried title and message. For
	 * download-complete broadcasts it finds the downloaded file and opens it for install. The
	 * other listed actions only log.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("00000000000000000000 ", "88888888888888");

		String action = intent.getAction();

		if (action.equals(ACTION_NAME)) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification();

			notification.icon = R.drawable.icon;
			notification.tickerText = "通知";
			notification.when = System.currentTimeMillis();

			// Tapping the notification opens S2Pro.
			Intent notificationIntent = new Intent(context, S2Pro.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			notification.flags = notificationIntent.getFlags();
			notification.tickerText = intent.getStringExtra(STR_TITLE);
			notification.setLatestEventInfo(context,
					intent.getStringExtra(STR_TITLE),
					intent.getStringExtra(STR_MSG), contentIntent);
			notification.defaults = Notification.DEFAULT_SOUND;

			// A new id on each post keeps earlier notifications visible instead of replacing them.
			notificationManager.notify(nmid, notification);
			nmid++;
		} else if (action.equals(2)) {
			Toast.makeText(m_sContext, "hahahahahahah  fuck fuck fuck fuck",
					Toast.LENGTH_LONG).show();
			Log.d("3333333333344444444444", "22222222222222222222222222");
		} else if (action
				.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("3333333333344444444444", "11111111111111111111111111");
		} else if (action.equals(1)) {
			Log.d("3333333333344444444444", "3333333333333333333333333");
		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			Log.d("3333333333344444444444", "4444444444444444444444444");
		}else if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			long downloadId;
			Cursor cur;
			
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			prefs =PreferenceManager.getDefaultSharedPreferences(context);
			
			downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			
			// Ignores completions of other downloads. A match clears all default preferences, not
			// just the id, which lets a new download be enqueued.
			if (downloadId == prefs.getLong(DL_ID, 0)){
				prefs.edit().clear().commit();
			}else{
				System.out.println(downloadId+"is not need dowload:"+prefs.getLong(DL_ID, 0));
				return;
			}
			
			Query query = new Query();
			query.setFilterById(downloadId);
			cur = downloadManager.query(query);
			
			String fname=null;
			int colcount = cur.getColumnCount();
			// Walks every column of each row, logging it and remembering the local URI column's
			// value.
			while (cur.moveToNext()) {
				for (int j = 0; j < colcount; j++) {
					String colname = cur.getColumnName(j);
					String colvalue = cur.getString(j);
					if(colname.equals(DownloadManager.COLUMN_LOCAL_URI))
						fname =colvalue;
					
					if (colvalue != null) {
						System.out.println(colname + ": " + colvalue);
					}
					else {
						System.out.println(colname + ": null");
					}
				}
			}
			cur.close();

			// a failed download has no local uri
			if (fname == null) {
				return;
			}

			// A content URI is only queried so its columns can be logged. The install step below
			// uses the URI either way.
			if(fname.startsWith("content:")){
				Cursor cur1 = context.getContentResolver().query(
						Uri.parse(fname), null,null, null, null);
				int colcount1 = cur1.getColumnCount();
				while (cur1.moveToNext()) {
					for (int j = 0; j < colcount1; j++) {
						String colname = cur1.getColumnName(j);
						String colvalue = cur1.getString(j);
						if (colvalue != null) {
							System.out.println(colname + ": " + colvalue);	
						}
						else {
							System.out.println(colname + ": null");
						}
					}
				}
				cur1.close();				
			}
			
			// Only names containing .apk are opened with the package-archive type.
			// FLAG_ACTIVITY_NEW_TASK is needed because this is a receiver's context, not an
			// activity's.
			if(fname.indexOf(".apk")!=-1){
				System.out.println("prepare install :"+fname);
				Intent intent1 = new Intent();   
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent1.setAction(Intent.ACTION_VIEW);  
				String type = "application/vnd.android.package-archive"; 
				intent1.setDataAndType(Uri.parse(fname), type);  
				context.startActivity(intent1);
			}

			
		}else if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			;
		}
	}
}
