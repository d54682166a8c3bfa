/*
 * Reads the installed package's version code and name through the PackageManager of the running
 * S2Pro activity. On any lookup failure it prints the error and returns the default instead: -1
 * for the code and null for the name.
 */
package com.dravinex.game.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dravinex.mobilezt.S2Pro;

public class Version {
	public static int getVersionCode() {
		PackageManager pm = S2Pro.getInstance().getPackageManager();
		int versionCode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(S2Pro.getInstance().getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(versionCode);
	}

	public static String getVersionName() {
		PackageManager pm = S2Pro.getInstance().getPackageManager();
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(S2Pro.getInstance().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(versionName);
	}
}
