/*
 * Stand-in for the Cocos2d-x plug-in framework's user plug-in interface: the calls the native game
 * makes on a user plug-in.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
	void configDeveloperInfo(Hashtable<String, String> devInfo);

	void login();

	void logout();

	boolean isLogined();

	String getSessionID();

	String getAccessToken();

	String getPlatformHT();

	void changeUser();

	void onEnterGame(Hashtable<String, String> jsonParam);

	void onGameLevelChanged(int level);

	void setExtendData(Hashtable<String, String> jsonParam);

	void showFloatButton(boolean show);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
