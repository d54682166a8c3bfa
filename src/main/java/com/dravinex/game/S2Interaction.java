/*
 * Static bridge methods for the game engine's side of the app: file helpers, device-id and
 * MP3-duration lookups, URL opening and an update download. Most game-event, voice and account
 * hooks have empty bodies or return a fixed false. Five methods are declared native and
 * implemented outside Java. Calls that need a Context go through the S2Pro instance, so they
 * assume that activity has been created.
 */
package com.dravinex.game;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dravinex.mobilezt.S2Pro;
import com.dravinex.mobilezt.ZTMP3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class S2Interaction {
	public static void logEvent(String event, String key) {
	}

	public static void logEvent(String event) {
	}

	public static void logEventBegin(String event) {
	}

	public static void logEventEnd(String event) {
	}

	/**
	 * Creates only the last path element, because mkdir does not create missing parents, and its
	 * result is ignored.
	 */
	public static void CreatePath(String path) {
		File zhuanTuPath = new File(path);
		if (!zhuanTuPath.exists()) {
			zhuanTuPath.mkdir();
		}
	}

	/**
	 * Deletes depth-first, removing each child before its directory, because a non-empty directory
	 * cannot be deleted. A null listFiles result is treated like an empty directory.
	 */
	public static void DeleteFile(File file) {
		if (file.exists() == false) {
			return;
		} else {
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
		}
	}

	public static void DeleteFileFromPath(String filePath) {
		File f = new File(filePath);
		DeleteFile(f);
	}

	/**
	 * Returns the id S2Pro stored in onCreate, which is an empty string when the telephony service
	 * gave none. It is null if onCreate has not run yet.
	 */
	public static String getUUID() {
		return S2Pro.m_deviceId;
	}

	public static int GetMp3Duration(String resName) {
		return ZTMP3.GetMp3Duration(resName);
	}

	/**
	 * Starts an ACTION_VIEW intent from the current activity, so the system picks the handler for
	 * the URL's scheme.
	 */
	public static void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		S2Pro.getInstance().startActivity(intent);
	}

	/**
	 * Downloads the URL into a fixed APK path under /sdcard/update and overwrites any earlier
	 * file. It returns null for a malformed URL or an I/O error. A response code of 400 or more
	 * only shows a toast and still returns the file, which may then be empty.
	 */
	protected static File downLoadFile(String httpUrl) {
		File sdcard_updata = new File("/sdcard/update");
		if (!sdcard_updata.exists()) {// 如果不存在,
			sdcard_updata.mkdir();// 在SD更目录下建立一个文件夹
		}
		File apkFile = new File("/sdcard/update/updata.apk");
		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();// 获取流

			fos = new FileOutputStream(apkFile);
			byte[] buffer = new byte[256];// 缓冲数据
			double down_bit = 0;
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Codes below 400 count as success, and the body is copied in 256-byte chunks until
			// read reports end of stream.
			if (responseCode < 400) {
				while (down_bit <= 100.0) {// 循环去下载数据
					if (is != null) {
						int numRead = is.read(buffer);// 读取网络流放去了缓冲数据
						if (numRead <= 0) {
							break;

						} else {
							fos.write(buffer, 0, numRead);
						}

					} else
						break;
				}
			} else
				Toast.makeText(S2Pro.getInstance(), "连接超时", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
			try {
				if (fos != null)
					fos.close();// 关闭文件,
				if (is != null)
					is.close();// 关闭输入流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return apkFile;
	}

	/**
	 * Hands the file to the system as an APK, using ACTION_VIEW with the package-archive MIME
	 * type.
	 */
	private static void openFile(File file) {
		Log.e("OpenFile", file.getName());

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);

		S2Pro.getInstance().startActivity(intent);
	}

	public static void releaseSend() {
	}

	public static void pressRecord() {
	}

	public static void cancelSend() {
	}

	/**
	 * Implemented in native code. That code must be loaded and linked before any call, or the JVM
	 * throws UnsatisfiedLinkError.
	 */
	public native static void payActionOver();

	public native static void sendVIPData(String userId, String data);
	
	public native static void logoutGame();

	public native static void loginInGame(String userId, String pw, String time);

	public native static boolean sendVoiceId(long nameId);
	
	public static void playVoice(long nameId) {
	}

	public static void initVoice(int flag, int nameIdBegin, int soundIdBegin) {
	}

	static public void loginOKZTGame(String userId, String loginType,
			int level, String roleName, String serverName) {
	}

	static public void createRoleZTGame(String roleName, String serverName) {
	}

	static public void QuitZTGame() {
	}

	static public void roleLevelUpZTGame(String userId, String loginType,
			int level) {
	}

	/**
	 * Always reports false, as does isHasCenterZTGame, so callers see the switch-account and
	 * center features as unavailable.
	 */
	static public boolean isHasSwitchAccountZTGame() {
		return (false);
	}

	static public boolean isHasCenterZTGame() {
		return (false);
	}

	static public void switchAccountZTGame() {
	}

	static public void enterCenterZTGame() {
	}

	static public void openJurenBBS() {
	}
}
