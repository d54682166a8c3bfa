/*
 * Robolectric tests of PushNotification with S2Pro launched. The first covers scheduled
 * notifications through the AlarmManager shadow. The second covers the update APK download through
 * a DownloadManager whose query is wrapped. Each test fires alarms or broadcasts by hand and
 * drains the main looper before reading notifications or started activities.
 */
package com.dravinex.mobilezt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.anfeng.pay.R;

import java.util.List;

import launch.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Jobs M and N: push notifications and the update download, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * The Robolectric application, used for system services, preferences, broadcasts and started
	 * activities.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		Launch.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void pushNotification() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Taken before scheduling, so trigger times can be checked as offsets from it.
		long now = System.currentTimeMillis();
		// The third argument is the delay in seconds. A fourth argument of -1 means no repeat and
		// 60 means every 60 seconds, as the alarm checks below show.
		PushNotification.pushNotification("t0", "m0", 5, -1);
		PushNotification.pushNotification("t1", "m1", 9, 60);
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (int i = 0; i < 2; i++) {
			ScheduledAlarm a = alarms.get(i);
			assertEquals(AlarmManager.RTC_WAKEUP, a.type);
			// Expected offsets are 5000 and 9000 ms within 100 ms, with intervals 0 and 60000; for
			// i = 1 the offset is 1·4000 + 5000 = 9000.
			assertEquals(i * 4000 + 5000, a.triggerAtTime - now, 100);
			assertEquals(i * 60000, a.interval);
			shadowOf(am).fireAlarm(a);
			shadowOf(Looper.getMainLooper()).idle();
			// Notification ids are expected to follow push order, 0 then 1, each with the app
			// icon, title t<i> and message m<i>.
			Notification n = shadowOf(nm).getNotification(i);
			assertEquals(R.drawable.icon, n.icon);
			assertEquals("t" + i, shadowOf(n).getContentTitle());
			assertEquals("m" + i, shadowOf(n).getContentText());
		}
		// close must cancel every scheduled alarm, and clearNotification must remove every shown
		// notification.
		PushNotification.close();
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		PushNotification.clearNotification();
		assertEquals(0, shadowOf(nm).size());
		// a push after close() carries its own text, not the one first made under its request code
		PushNotification.pushNotification("t2", "m2", 5, -1);
		shadowOf(am).fireAlarm(shadowOf(am).getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		// After close, the next push is expected under id 0 again.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("t2", shadowOf(n).getContentTitle());
		assertEquals("m2", shadowOf(n).getContentText());
	}

	@Test
	public void downloadNewApk() {
		// Robolectric's download cursor has no column count; this one gives the local uri it holds
		shadowOf(app).setSystemService(Context.DOWNLOAD_SERVICE, new DownloadManager(app) {
			public Cursor query(Query q) {
				Cursor c = super.query(q);
				MatrixCursor m = new MatrixCursor(new String[] {COLUMN_LOCAL_URI});
				while (c.moveToNext())
					m.addRow(new Object[] {c.getString(c.getColumnIndex(COLUMN_LOCAL_URI))});
				return m;
			}
		});
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		String url = "http://127.0.0.1/s2.apk";
		// A second request for the same url right after the first must be refused.
		assertTrue(PushNotification.downloadNewApkFromUrl(url));
		assertFalse(PushNotification.downloadNewApkFromUrl(url));
		// The download id is expected in default preferences under downloadId, and the request
		// must fetch the url into a .apk destination.
		long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("downloadId", -1);
		DownloadManager.Request r = shadowOf(dm).getRequest(id);
		assertEquals(Uri.parse(url), shadowOf(r).getUri());
		Uri apk = shadowOf(r).getDestination();
		assertTrue(apk.getPath().endsWith(".apk"));

		// A completion broadcast for another id comes first and must start nothing; only the
		// stored id may launch the installer.
		for (long done : new long[] {id + 1, id}) {
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// ACTION_VIEW on the downloaded file with the package-archive MIME type; no second
		// activity follows, so the foreign id was ignored.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk, install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Once the download has completed, the same url may be downloaded again.
		assertTrue(PushNotification.downloadNewApkFromUrl(url));
	}
}
