/*
 * Robolectric tests of the static helpers, run against a started S2Pro. setUp fakes the telephony
 * device id before Launch.start and keeps shadows of the connectivity and telephony managers. Each
 * test then swaps the active network, storage stats, media info or phone line through those
 * shadows. It checks what AosiTools, S2Interaction, Cocos2dxStorageStatus, Version, HTDevice and
 * the HT helper classes return.
 */
package com.dravinex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.anfeng.pay.R;
import com.dravinex.game.config.Version;
import com.dravinex.mobilezt.S2Pro;
import com.dravinex.publicFuc.AosiTools;
import com.zaltevel.common.HTDevice;
import com.zaltevel.common.HTFileReader;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTMapHelper;
import com.zaltevel.common.HTResourcesHelper;
import com.zaltevel.common.HTResourcesHelper.HTResType;
import com.zaltevel.openudid.HTOpenUDID_manager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import launch.Launch;

import org.cocos2dx.lib.Cocos2dxStorageStatus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Jobs O to S: the helpers the game's native side and the HT SDK call, with S2Pro up. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The started activity; its context serves system-service lookups, preferences and
	 * started-activity checks.
	 */
	S2Pro a;
	/**
	 * Shadow used to set or clear the active network that each network helper reads.
	 */
	ShadowConnectivityManager cm;
	ShadowTelephonyManager tm;

	@Before
	public void setUp() throws Exception {
		tm = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		// Set on the application's telephony manager before Launch.start, so the id is in place
		// from the first read; later asserts expect 860001.
		tm.setDeviceId("860001");
		a = Launch.start().get();
		cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	static NetworkInfo net(int type, int subtype, String name) {
		// A connected, available network of the given type; setSubtype also fills the subtype name
		// that a helper may read.
		NetworkInfo n = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, true);
		n.setSubtype(subtype, name);
		return n;
	}

	static AlertDialog dialog() {
		// Drains the main looper first, so a dialog shown from a posted task exists before the
		// latest one is taken.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aosiTools() {
		cm.setActiveNetworkInfo(null);
		assertFalse(AosiTools.checkNetWorkState());
		assertEquals(1, AosiTools.getNetStyle());
		// Each pair is {network type, expected style}, all with an LTE subtype: wifi gives 2, type
		// 0 (mobile) gives 3 and ethernet gives 0.
		for (int[] n : new int[][] {{ConnectivityManager.TYPE_WIFI, 2}, {0, 3}, {ConnectivityManager.TYPE_ETHERNET, 0}}) {
			cm.setActiveNetworkInfo(net(n[0], 13, "LTE"));
			assertTrue(AosiTools.checkNetWorkState());
			assertEquals(n[1], AosiTools.getNetStyle());
		}
		// Type 1 but DISCONNECTED and unavailable, which must count as no network.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 1, 0, false, false));
		assertFalse(AosiTools.checkNetWorkState());

		// The three-argument form must show a title, a message and a single positive button
		// carrying the third text.
		AosiTools.drawNetWorkError("网络错误", "请检查网络", "退出");
		AlertDialog d = dialog();
		assertEquals("网络错误", shadowOf(d).getTitle());
		assertEquals("请检查网络", shadowOf(d).getMessage());
		assertEquals("退出", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// With a fourth text a negative button exists; clicking it must close the dialog without
		// finishing the activity.
		AosiTools.drawNetWorkError("断线", "重试?", "退出", "取消");
		d = dialog();
		assertEquals("重试?", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing() || a.isFinishing());

		AosiTools.registerXGPush("u1");
		// registerXGPush is expected to store the account under key account in the xg_push
		// preferences.
		assertEquals("u1", a.getSharedPreferences("xg_push", 0).getString("account", null));
		// Expected: the package name of the test app and the device id set in setUp.
		assertEquals("com.anfeng.pay", AosiTools.getAppPackageName());
		assertEquals("860001", AosiTools.getDevicedId());
		// Surrounding spaces and the newline must be trimmed, so "  code 42 \n" becomes "code 42".
		AosiTools.setClipBoardString("  code 42 \n");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("code 42", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
	}

	@Test
	public void s2Interaction() throws Exception {
		File root = new File(a.getFilesDir(), "zt");
		// CreatePath makes the root; the test adds nested directories and files to show that
		// DeleteFileFromPath removes the whole tree, root included.
		S2Interaction.CreatePath(root.getPath());
		assertTrue(new File(root, "a/b").mkdirs() && new File(root, "c").mkdir());
		assertTrue(new File(root, "a/b/f").createNewFile() && new File(root, "a/g").createNewFile());
		S2Interaction.DeleteFileFromPath(root.getPath());
		assertFalse(root.exists());

		// getUUID is expected to give the telephony device id.
		assertEquals("860001", S2Interaction.getUUID());
		// Every data source reports 2500 ms, so the first duration comes from the media player
		// whatever the file's name or type.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new MediaInfo(2500, 0));
		assertEquals(2500, S2Interaction.GetMp3Duration("ht_splash.png"));
		// none.mp3 must give -1 even though the provider answers every source.
		assertEquals(-1, S2Interaction.GetMp3Duration("none.mp3"));

		// openUrl must start an ACTION_VIEW activity for the exact url.
		S2Interaction.openUrl("http://127.0.0.1/bbs");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/bbs", i.getDataString());
	}

	@Test
	public void storageAndVersion() {
		// Arguments are block count, free blocks and available blocks. Robolectric's StatFs shadow
		// uses 4096-byte blocks, so external available space is 10 × 4096 = 40960 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 50, 5, 4);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(10 * 4096, Cocos2dxStorageStatus.getAvailableExternalStorageSize());
		assertEquals(100 * 4096, Cocos2dxStorageStatus.getTotalExternalStorageSize());
		// With external storage removed, both external sizes are -1, while the internal sizes
		// still come from the data directory's stats.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(-1, Cocos2dxStorageStatus.getAvailableExternalStorageSize());
		assertEquals(-1, Cocos2dxStorageStatus.getTotalExternalStorageSize());
		assertEquals(4 * 4096, Cocos2dxStorageStatus.getAvailableInternalStorageSize());
		assertEquals(50 * 4096, Cocos2dxStorageStatus.getTotalInternalStorageSize());
		// Below 1 KiB no unit is added. 1536 bytes gives 1KiB, so the division truncates. 1234567
		// << 20 bytes gives 1,234,567MiB, with grouping commas.
		assertEquals("512", Cocos2dxStorageStatus.formatSize(512));
		assertEquals("1KiB", Cocos2dxStorageStatus.formatSize(1536));
		assertEquals("1,234,567MiB", Cocos2dxStorageStatus.formatSize(1234567L << 20));

		// Expected version code and version name of the test app.
		assertEquals(1, Version.getVersionCode());
		assertEquals("1.0", Version.getVersionName());
	}

	@Test
	public void htDevice() {
		// No active network gives "unknown".
		cm.setActiveNetworkInfo(null);
		assertEquals("unknown", HTDevice.getNetworkType());
		// Rows are {type, subtype, subtype name, expected}. Mobile subtypes 2, 3, 13 and 17 map to
		// 2g, 3g, 4g and 3g. Subtype 20 is expected as its name NR, and type 9 (ethernet) gives
		// unknown.
		Object[][] nets = {{1, 0, "", "wifi"}, {0, 2, "EDGE", "2g"}, {0, 3, "UMTS", "3g"}, {0, 13, "LTE", "4g"},
				{0, 17, "TD-SCDMA", "3g"}, {0, 20, "NR", "NR"}, {9, 0, "", "unknown"}};
		for (Object[] n : nets) {
			cm.setActiveNetworkInfo(net((Integer) n[0], (Integer) n[1], (String) n[2]));
			assertEquals(n[3], HTDevice.getNetworkType());
		}

		assertEquals("860001", HTDevice.getDeviceId());
		// Without a telephony id, getDeviceId must fall back to the OpenUDID. Both calls see one
		// value because HTOpenUDID_manager keeps the id it first makes in preferences.
		tm.setDeviceId(null);
		assertEquals(HTOpenUDID_manager.getOpenUDID(), HTDevice.getDeviceId());
		tm.setLine1Number("+86 138-0013-8000");
		assertEquals("+lj ftl-hhft-lhhh", HTDevice.getPhoneNumber());
		// A null line number must give an empty string, not null.
		tm.setLine1Number(null);
		assertEquals("", HTDevice.getPhoneNumber());
		// Expected as width*height of Robolectric's default display.
		assertEquals("320*470", HTDevice.getResolution());
	}

	@Test
	public void htHelpers() throws Exception {
		// Fixture with a plain value, an empty string, a number and a non-number, to reach each
		// default path below.
		Map<String, String> m = Map.of("s", "x", "e", "", "n", "42", "b", "12a");
		assertEquals("x", HTMapHelper.getString(m, "s"));
		// An empty value gets the default, as does a null map.
		assertEquals("d", HTMapHelper.getString(m, "e", "d"));
		assertEquals("d", HTMapHelper.getString(null, "s", "d"));
		assertEquals(42, HTMapHelper.getInt(m, "n"));
		// "12a" does not parse as an int, so the default 7 comes back.
		assertEquals(7, HTMapHelper.getInt(m, "b", 7));

		// org.json accepts this lenient text: unquoted keys and values, a single-quoted string and
		// a JSON null.
		JSONObject j = new JSONObject("{s:v, z:null, i:'12', o:{k:1}}");
		assertEquals("v", HTJSONHelper.getString(j, "s"));
		// A JSON null counts as absent and gives the default.
		assertEquals("d", HTJSONHelper.getString(j, "z", "d"));
		// getInt converts the string '12' to the number 12.
		assertEquals(12, HTJSONHelper.getInt(j, "i"));
		assertEquals(7, HTJSONHelper.getInt(j, "s", 7));
		assertEquals(1, HTJSONHelper.getJSONObject(j, "o").getInt("k"));
		// A value that is not an object gives null rather than throwing.
		assertNull(HTJSONHelper.getJSONObject(j, "s"));
		// A null object counts as null for any key.
		assertTrue(HTJSONHelper.isNull(null, "s"));

		// A known drawable name resolves to its R id; an unknown name gives 0.
		assertEquals(R.drawable.icon, HTResourcesHelper.getResourcesId(a, "icon", HTResType.Drawable));
		assertEquals(0, HTResourcesHelper.getResourcesId(a, "nope", HTResType.Drawable));

		HTFileReader reader = new HTFileReader();
		// The expected text is the asset's lines joined with no separator, so openTextFile must
		// drop line breaks.
		assertEquals(String.join("", Files.readAllLines(Paths.get("src/main/assets/ht_config.json"))),
				reader.openTextFile(a, "ht_config.json"));
		// A missing asset and a null context each give null.
		assertNull(reader.openTextFile(a, "none.json"));
		assertNull(reader.openTextFile(null, "ht_config.json"));

		// w0 is written with logging off and must not reach the log; only w1, written while
		// mLogEnable is true, is expected among the HTGameProxySDK messages.
		HTLog.w("w0");
		HTLog.mLogEnable = true;
		HTLog.w("w1");
		HTLog.mLogEnable = false;
		assertEquals("[w1]", Launch.log("HTGameProxySDK").stream()
				.filter(l -> l.matches("w\\d")).toList().toString());
	}
}
