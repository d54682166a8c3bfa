/*
 * Connects the HTGameProxy SDK to the plugin's InterfaceUser. Login, account switching, version
 * queries and game events are passed on to HTGameProxy. SDK results come back through the static
 * mProxyListener, which reports them to UserWrapper using the instance stored in m_ub. The
 * constructor must run before any callback arrives, because the listener reads m_ub and appctx.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.model.HTBaseEntity;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTUser;
import com.dravinex.mobilezt.S2Pro;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class UserHT implements InterfaceUser {
	public static HTGameInfo gameinfo = null;
	public static Activity appctx = null;
	public static UserHT m_ub = null;
	public static HTUser user = null;
	
	/**
	 * Maps HTGameProxy call states to UserWrapper codes: 0 login, 1 switch failed, 2 switched, 6
	 * exit. Login failure, logout failure, update and bind states are not reported.
	 */
	public static HTProxyListener mProxyListener = new HTProxyListener(){
		@Override
		public void onCallBack(int callState, HTBaseEntity entity) {
			switch (callState) {
			case 20: // 切换用户
				UserWrapper.onActionResult(m_ub, 2, "switch user");
				break;
			case 21: // 切换账号失败
				UserWrapper.onActionResult(m_ub, 1, "switch user failed");
				break;
			case 10: // 登录成功
				user = (HTUser)entity;
				UserWrapper.onActionResult(m_ub, 0, "login succeed");
				break;
			case 11: // 登录失败
				break;
			case 31: // 注销失败
				break;
			case 40: // 第三方平台退出
				// The SDK confirms the exit first, then the wrapper gets code 6, then S2Pro's
				// confirmExit is called with 0.
				HTGameProxy.onConfirmExit();
				UserWrapper.onActionResult(m_ub, 6, "third exit");
				S2Pro.getInstance().confirmExit(0);
				break;
			case 41: // 自定义游戏退出界面
				// Only the positive button exits; the negative button just logs.
				new AlertDialog.Builder(appctx)
						.setTitle("傲世九重天")
						.setMessage("确定退出游戏 ?")
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// 关闭资源，退出
										HTGameProxy.onConfirmExit();

										UserWrapper.onActionResult(m_ub, 6, "cunstom exit");
										
										// 通过反射调用Activity的confirmExit(0)
										try {
											// Searches only the Activity class's own declared
											// methods, not inherited ones, and calls every method
											// named confirmExit with the single argument 0. Any
											// exception is printed and ignored.
											Method[] methods = appctx.getClass().getDeclaredMethods();
											for (int i = 0; i < methods.length; i++)
												if (methods[i].getName().equals("confirmExit")) {
													Object[] parameters = { 0 };
													methods[i].invoke(appctx, parameters);
												}
										} catch(Exception e){ e.printStackTrace(); }
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Log.d("S2Pro:onKeyDown", "cancel");
									}
								}).show();
				break;
			case 50: // 应用升级回调
				break;
			case 60: // 微信版绑定
				break;
			default:
				break;
			}
		}
		
	};
	
	UserHT(Context ctx){
		// The cast fails if ctx is not an Activity. Each new instance overwrites the static m_ub,
		// so the most recent one receives all callbacks.
		appctx = (Activity) ctx;
		m_ub = this;
	}
	
	public static void useGiftCode(String code) {
		// A null code is ignored; otherwise the code is sent as cardno with the gamegiftuse
		// action.
		if (code != null) {
			Map<String, String> serverParams = new HashMap<String, String>();
			serverParams.put("cardno", code); //cardno  礼包码
			HTGameProxy.doSendData("gamegiftuse", serverParams);
		}
	}
	
	@Override
	public void changeUser() {
		HTGameProxy.doSwitchAccount();
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		// No SDK call is made; init success (code 3) is reported at once.
		UserWrapper.onActionResult(this, 3,"init success");
	}

	@Override
	public String getAccessToken() {
		// Like getPlatformHT and getSessionID, this returns an empty string unless HTGameProxy
		// reports a login, and otherwise reads the stored user.
		return isLogined() ? user.token : "";
	}

	
	
	@Override
	public String getPlatformHT() {
		return isLogined() ? user.platformId : "";
	}
	
	@Override
	public String getPluginVersion() {
		return HTGameProxy.getChannelSDKVersion();
	}

	@Override
	public String getSDKVersion() {
		return HTGameProxy.getSDKVersion();
	}

	@Override
	public String getSessionID() {
		return isLogined() ? user.userId : "";
	}

	@Override
	public boolean isLogined() {
		return HTGameProxy.isLogined(false);
	}

	@Override
	public void login() {
		Log.d("baidu user", "User begin login");
		// When already logged in, doLogin is skipped, so no new login callback (code 10) follows.
		if (!isLogined()) {
			HTGameProxy.doLogin();
		}
	}

	@Override
	public void logout() {
	}

	@Override
	public void onEnterGame(Hashtable<String, String> jsonParam) {
		
		// Maps game-side keys to the SDK's names, e.g. serverID to cp_server_id and VIPLv to
		// vip_level. A missing key becomes a null value.
		Map<String, String> serverParams = new HashMap<String, String>();
		serverParams.put("cp_server_id", jsonParam.get("serverID")); // cp_server_id   游戏服id
		serverParams.put("cp_server_name", jsonParam.get("serverName")); //	cp_server_name	游戏服名称
		serverParams.put("role_id", jsonParam.get("userID")); //	role_id			游戏角色id
		serverParams.put("role_name", jsonParam.get("userName"));//	role_name		游戏角色名称
		serverParams.put("role_level", jsonParam.get("userLv")); // role_level		游戏角色等级
		serverParams.put("is_new_role", jsonParam.get("isNewRole"));//0|1	is_new_role		是否新角色，0表示非新角色，1表示新角色
		serverParams.put("user_balance", jsonParam.get("balance")); //user_balance	用户虚拟币余额
		serverParams.put("user_party", jsonParam.get("party")); //  user_party		用户帮派id
		serverParams.put("vip_level", jsonParam.get("VIPLv"));//vip_level			vip等级
		
		HTGameProxy.onEnterGame(serverParams);
				
	}

	@Override
	public void onGameLevelChanged(int level) {
		HTGameProxy.onGameLevelChanged(level);
	}

	@Override
	public void setDebugMode(boolean debug) {
		HTGameProxy.setDebugEnable(debug);
	}

	@Override
	public void setExtendData(Hashtable<String, String> jsonParam) {
	}

	@Override
	public void showFloatButton(boolean show) {
		
	}

}
