package com.dravinex.game.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import platform.system.manager.SystemManager;

public class Version {
	public static int getVersionCode() {
		PackageManager pm = SystemManager.getContext().getPackageManager();
		int versionCode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(SystemManager.getContext().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(versionCode);
	}

	public static String getVersionName() {
		PackageManager pm = SystemManager.getContext().getPackageManager();
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(SystemManager.getContext().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(versionName);
	}
}
