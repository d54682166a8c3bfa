/*
 * Holds compile-time constants for SDK, platform and analytics ids, plus getters that return fixed
 * configuration strings and a platform id. No value here is computed, so changing behaviour means
 * editing the literals. The plugin getters name user, payment and analytics plugins, and the ads
 * and social getters return empty strings.
 */
package com.dravinex.game.config;

public class SDKConfig {

	static public final int SDK_AUTO = -1;
	
	static public final int SDK_JR = 0;

	public static final int SDK_360 = 1;

	public static final int SDK_UC = 2;

	public static final int SDK_91 = 3;

	public static final int SDK_BD = 4;

	public static final int SDK_DCN = 5;
	
	public static final int SDK_XM = 6;

	public static final int SDK_WDJ = 7;

	public static final int SDK_MM = 8;
	
	public static final int SDK_TENCENT = 57;

	static public final int PLATFORM_ID_qh360 = 20;

	static public final int PLATFORM_ID_Baidu_1 = 23;

	static public final int PLATFORM_ID_UC = 26;
	
	static public final int PLATFORM_ID_YouKu = 50;
	
	static public final int PLATFORM_ID_Baidu_2 = 58;
	
	static public final int PLATFORM_ID_Baidu_3 = 59;

	public static final int UM_SDK_TESTIN = -1;

	public static final int UM_SDK_WANGDAO = 0;

	public static final int UM_SDK_ZHENGTU = 1;

	/**
	 * Returns a fixed 1, which is independent of the PLATFORM_ID constants declared above.
	 */
	static public int getPlatformID() {
		return 1;
	}

	static public String getAppKey() {
		return "YOUR_APP_KEY";
	}

	static public String getAppID() {
		return "YOUR_APP_ID";
	}

	static public String getBBSName() {
		return "18183论坛";
	}

	static public String getCenterName() {
		return "91社区";
	}

	static public String getPayUnit() {
		return "91豆";
	}

	static public String getUserPluginPlatform() {
		return "UserNd91";
	}

	static public String getIAPPluginPlatform() {
		return "IAPNd91";
	}

	static public String getAdsPluginPlatform() {
		return "";
	}

	static public String getSocialPluginPlatform() {
		return "";
	}

	static public String getAnalyticsPluginPlatform() {
		return "AnalyticsUmeng";
	}
}
