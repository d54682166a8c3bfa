/*
 * Connects the shared channel base class to a third-party platform SDK. The SDK is created once,
 * activity lifecycle events are forwarded to it, and its login, logout, init, exit and pay
 * callbacks are turned into the base class's completion and failure methods. A login asked for
 * before init finishes is remembered, and the SDK's init callback starts it later. Payment has two
 * stages: the game server first creates an order number, then the SDK pay call carries that
 * number, and the pay callback reports the charge. Role creation, game entry and level changes are
 * sent to the SDK's data collection.
 */
package com.zaltevel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTNotificationListener;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.notification.HTNotification;
import com.zaltevel.notification.HTNotificationCenter;
import com.zaltevel.request.HTPayOrderNumber;
import com.hjr.sdkkit.framework.mw.entity.DataTypes;
import com.hjr.sdkkit.framework.mw.entity.ParamsContainer;
import com.hjr.sdkkit.framework.mw.openapi.YLSDKKitPlateformCore;
import com.hjr.sdkkit.framework.mw.openapi.callback.YLSDKKitPlateformCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTChannel extends HTBaseChannel {
	/**
	 * Null until initYLSDK runs. The lifecycle forwarders check for null; the other callers expect
	 * it to be set already.
	 */
	private YLSDKKitPlateformCore sdkObj;
	/**
	 * Set only when onEnterGame sees a new role. Otherwise it stays 0 and is sent as 0.
	 */
	private long mRoleCreatedTime = 0;
	/**
	 * While this is 0, onEnterGame sends the creation time as the upgrade time.
	 */
	private long mRoleUpGradeTime = 0;
	private String mUserName;
	/**
	 * Set by initCallBack. It decides whether doLogin opens the SDK login or starts init again.
	 */
	private boolean mIsInitSucceed = false;
	/**
	 * Stops initYLSDK from creating the SDK twice. Only the retry button in the init-failure
	 * dialog clears it.
	 */
	private boolean mIsDidCallInitSDKMethod = false;
	/**
	 * Remembers a login request so that a successful initCallBack can replay it.
	 */
	private boolean mIsDidCallDoLoginMethod = false;
	boolean isLoginSuccess;

	@Override
	protected void doCreateFuntionMenu(boolean isCreate) {

	}

	@Override
	public void doExit() {
		super.doExit();
		sdkObj.Base.exitGame((Activity) mContext);
	}

	@Override
	public void doLogin(Map<String, String> params) {
		super.doLogin(params);
		// Set before the init check so that a login asked for during init still runs once init
		// succeeds.
		mIsDidCallDoLoginMethod = true;
		if (!mIsInitSucceed) {
			// If init is still pending, the guard in initYLSDK makes this call do nothing, and
			// initCallBack starts the login later.
			initYLSDK();
			
		} else {
			sdkObj.User.login((Activity) mContext);
		}
	}

	@Override
	public void doLogout(Map<String, String> params) {
		super.doLogout(params);
		isLoginSuccess = false;
		sdkObj.User.logout();

	}

	@Override
	public void doPay(HTPayInfo payInfo) {
		super.doPay(payInfo);

		// Debug builds bill 1 unit. For example, price 30 and count 2 show 60 in the toast but set
		// price and count to 1.
		if (HTConsts.HTSDK_DEBUG) {
			HTUtils.doShowToast("当前为Debug模式，选择金额为"
					+ (mPayInfo.price * mPayInfo.count) + "元，实际充值金额为1元。");
			mPayInfo.price = 1;
			mPayInfo.count = 1;
		}
		final Map<String, String> parsMap = new HashMap<String, String>();
		parsMap.put("psid", mServerId == null ? "" : mServerId);
		parsMap.put("uid", mUser.userId);
		// Read after the debug override, so debug orders are created for 1.
		parsMap.put("amount", "" + mPayInfo.price * mPayInfo.count);
		parsMap.put("extinfo", payInfo.cpExtendInfo);// 透传参数
		parsMap.put("psname", mServerName);
		parsMap.put("rolename", mRoleName);
		parsMap.put("level", "" + mRoleLevel);
		parsMap.put("roleid", mRoleId);

		doRunnableOnMainLooper(new Runnable() {
			@Override
			public void run() {
				// The server order request is started on the main looper. Its listener receives
				// either the order number or an error.
				new HTPayOrderNumber().doCreatePayOrderNumber(parsMap,
						new HTPayOrderListener() {
							@Override
							public void onHTPayOrderNumberCompleted(
									String orderNumber, String serverId,
									JSONObject orderData) {
								// Stored in fields so that payCallBack can later report this order
								// number.
								mCustomOrderNumber = orderNumber;
								mCustomServerId = serverId;
								mCustomOrderData = orderData;
								
								ParamsContainer params = new ParamsContainer();
								// The int cast drops any fraction of the total.
								params.putInt("amount", (int)(mPayInfo.price*mPayInfo.count));
								params.putInt("product_num", mPayInfo.count);
								params.putString("appOrderId", mCustomOrderNumber);
								try {
									JSONObject customObj = new JSONObject(mPayInfo.custom);
									String is_pay_month = HTJSONHelper.getString(customObj, "is_pay_month");
									// A value of "0" sends the price as the product id; any other
									// value adds 100, so price 30 gives 130. If the custom JSON
									// fails to parse, productid is left out and the payment still
									// goes ahead.
									if (is_pay_month.equals("0")) {
										params.putInt("productid", (int) mPayInfo.price);
									}else {
										params.putInt("productid", (int) mPayInfo.price+100);
									}	
								} catch (JSONException e) {
									e.printStackTrace();
								}
								params.putString("productName", mPayInfo.name);
								params.putString("serviceid", mServerId);
								params.putString("servicename", mServerName);
								params.putString("roleId", mRoleId);
								params.putString("roleName", mRoleName);
								params.putString("roleLevel", mRoleLevel+"");
								params.putString("appUserId", mUser.platformUserId);
								params.putString("appUserName", mUserName);
								params.putString("productdesc", mPayInfo.description);
								// The server order number goes in extInfo; the game's own extend
								// info went only to the server order request.
								params.putString("extInfo", mCustomOrderNumber);
								sdkObj.Pay.pay(params);
							}

							@Override
							public void onHTPayOrderNumberFailed(HTError error) {
								// Cleared so that no stale order data is left behind after a
								// failed request.
								mCustomOrderNumber = null;
								mCustomServerId = null;
								mCustomOrderData = null;

								// A toast appears only when the error carries a non-empty message.
								if (error != null
										&& !HTUtils
												.isNullOrEmpty(error.message)) {
									HTUtils.doShowToast(error.message);
								}
							}
						});
			}
		});
	}

	@Override
	public String getChannelKey() {
		return "youliang";
	}

	@Override
	public String getChannelSDKVersion() {
		return "1.1.0";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sdkObj != null) {
			sdkObj.LifeCycle.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (sdkObj != null) {
			sdkObj.LifeCycle.onConfigurationChanged(newConfig);
		}

	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// Init starts here. A later doLogin reuses this SDK through the guard flag.
		initYLSDK();
		// The userObject of the save-state notification is cast to Bundle and passed to the SDK.
		HTNotificationCenter.getInstance().register("ONSAVEINSTANCESTATE",
				new HTNotificationListener() {
					@Override
					public void onHTNotificationReceived(HTNotification center) {
						HTLog.i("onSaveInstanceState");
						sdkObj.LifeCycle.onSaveInstanceState((Bundle) center.userObject);
					}
				});
	}

	// SDK主Activity的生命周期-退出销毁函数
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onDestroy();
		}

	}

	@Override
	public void onEnterGame(Map<String, String> params) {
		super.onEnterGame(params);
		// A new role is sent as a creation event before the enter-game event. Only a trimmed value
		// of "1" counts as new.
		if (mIsNewRole.trim().equals("1")) {
			mRoleCreatedTime = System.currentTimeMillis();
			ParamsContainer params1 = new ParamsContainer();
			params1.putString("role_id", mRoleId);
			params1.putString("role_name", mRoleName);
			params1.putString("serverno", mServerId);
			params1.putString("role_server_name", mServerName);
			sdkObj.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, params1);
		}
		ParamsContainer params2 = new ParamsContainer();
		params2.putString("role_id", mRoleId);
		params2.putString("role_name", mRoleName);
		params2.putInt("role_level", mRoleLevel);
		params2.putString("serverno", mServerId);
		params2.putString("role_server_name", mServerName);
		params2.put("role_createtime", mRoleCreatedTime);
		// With no recorded upgrade, the creation time is sent as the upgrade time.
		if (mRoleUpGradeTime == 0) {
			params2.put("role_upgradetime", mRoleCreatedTime);
		} else {
			params2.put("role_upgradetime", mRoleUpGradeTime);
		}
		sdkObj.Collections.onDatas(DataTypes.DATA_ENTER_GAME, params2);

	}

	@Override
	public void onGameLevelChanged(int level) {

		super.onGameLevelChanged(level);
		ParamsContainer params = new ParamsContainer();
		// Unlike onEnterGame, the level is sent as a string here, and the upgrade time is the
		// current time.
		params.putString("role_level", mRoleLevel + "");
		params.put("role_createtime", mRoleCreatedTime);
		params.put("role_upgradetime", System.currentTimeMillis());
		sdkObj.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, params);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (sdkObj != null) {
			sdkObj.LifeCycle.onNewIntent(intent);
		}

	}

	// SDK主Activity的生命周期-暂停函数
	@Override
	public void onPause() {
		super.onPause();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onPause();
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	// SDK主Activity的生命周期-重新获得焦点函数
	@Override
	public void onResume() {
		super.onResume();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onResume();
		}

	}

	// SDK主Activity的生命周期-停止函数
	@Override
	public void onStop() {
		super.onStop();
		if (sdkObj != null) {
			sdkObj.LifeCycle.onStop();
		}

	}

	private void initYLSDK() {

		// Only the first call creates the SDK, until the retry button resets the flag.
		if (!mIsDidCallInitSDKMethod) {
			mIsDidCallInitSDKMethod = true;
			sdkObj = YLSDKKitPlateformCore.initYLPlateform((Activity) mContext,
					new YLSDKKitPlateformCallBack() {

						@Override
						public void loginCallBack(String uid, String userName,
								String token, String openid, String accesstoken,
								boolean isTokenUpdate, int flag, String error) {
							// A flag of 1 means success. Any other value reports a generic login
							// failure.
							if (flag == 1) {// success
								// On a token update, a logout is reported first, so the base class
								// ends the old session before the new login completes.
								if (isTokenUpdate) {
									doLogoutCompleted(null);
								}
								mUserName = userName;
								Map<String, String> extras = new HashMap<String, String>();
								extras.put("uid", uid);
								extras.put("openid", openid);
								extras.put("token", token);
								// The SDK's uid, openid and token are passed on as extras for the
								// base class to use.
								doLoginCompleted(extras, null, true);
								isLoginSuccess = true;

							} else {
								HTLog.i("登录失败");
								doLoginFailed(HTError.getLoginFailError());
							}
						}

						@Override
						public void pushReceiveCallBack(int flag, String reason) {
						}

						@Override
						public void logoutCallBack(int flag, String reason) {
							// After a successful logout, the login is opened again 500 ms later.
							// The Handler posts to the looper of the thread this callback runs on.
							if (flag == 1) { // the logout success

								isLoginSuccess = false;
								doLogoutCompleted(null);
								new Handler().postDelayed(new Runnable() { 
									@Override
									public void run() {
										doLogin(null);
									}
								}, 500);

							}
						}

						@Override
						public void initCallBack(int flag, String message) {
							// On success, a login that was asked for earlier is replayed.
							if (flag == 1) {
								mIsInitSucceed = true;
								if (mIsDidCallDoLoginMethod) {
									doLogin(null);
								}
							} else {
								mIsInitSucceed = false;
								// On failure, a dialog that cannot be dismissed lets the player
								// retry or quit.
								onInitFailed();
							}
						}

						@Override
						public void exitGameCallBack(int flag, String message) {
							// The game exits only when the SDK confirms it.
							if (flag == 1) {
								doThirdPartyExit();
							}
						}

						@Override
						public void payCallBack(String order, int flag,
								String reason) {
							// On success, the total is reported with the last stored order number
							// before pay completion is signalled.
							if (flag == 1) {

								ParamsContainer params = new ParamsContainer();
								// The charged total, price × count, is reported with the last
								// created order number.
								params.putInt("amount",
										(int) (mPayInfo.price * mPayInfo.count));

								params.putString("ordernumber",
										mCustomOrderNumber);
								params.putString("productdesc",
										mPayInfo.description);
								sdkObj.Collections.onDatas(DataTypes.DATA_PAY,
										params);
								doPayCompleted(HTPayResult
										.getPayCompleteResult(null));
							} else {
								doPayFailed(HTError.getPayFailError());
							}
						}

						@Override
						public void getOrderResultCallBack(String result,
								int flag, String reason) {
							// Per the log messages, "0" means paid and delivered, and "4" means
							// paid but not delivered. Other results are only ignored.
							if (flag == 1) {
								if (result.equals("0")) {
									HTLog.i("支付成功，道具到账！");
								}
								if (result.equals("4")) {
									HTLog.i("支付成功，但是道具没到账！");
								}

							} else {
								HTLog.e("查询订单结果失败");
							}

						}
					});
		}
	}

	private void onInitFailed() {
		// Checked again because the dialog is shown later on the main looper.
		if (!mIsInitSucceed) {
			doRunnableOnMainLooper(new Runnable() {
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext);
					dialog.setTitle("提示");
					dialog.setMessage("游戏初始化失败，请检查网络连接是否正常");
					dialog.setCancelable(false);
					dialog.setPositiveButton("重试",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The guard must be cleared, or initYLSDK would return without
									// creating the SDK again.
									mIsDidCallInitSDKMethod = false;
									initYLSDK();
								}
							});
					dialog.setNegativeButton("退出游戏",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Quitting from the dialog uses the same exit path as the
									// SDK's exit callback.
									doThirdPartyExit();
								}
							});
					dialog.show();
				}
			});

		}
	}

}
