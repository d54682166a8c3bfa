/*
 * Subclasses override the hooks and call the protected do...Completed and do...Failed methods when
 * a platform answers. Each of those reads its listener off HTChannelDispatcher, so that listener
 * must be set first. mUser alone marks the login state: doLoginCompleted sets it and
 * doLogoutCompleted clears it. onEnterGame and onGameLevelChanged keep the player's server and
 * role.
 */
package com.zaltevel.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTMapHelper;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * What every channel shares: the hooks keep what the game hands over, and the do...Completed and
 * do...Failed calls report a platform's answers to the dispatcher's listeners.
 */
public abstract class HTBaseChannel
{
	protected Context mContext;
	/**
	 * Null while logged out; isLogined reads only this.
	 */
	protected HTUser mUser;
	protected Map<String, String> mLoginParams;
	protected HTPayInfo mPayInfo;
	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	/**
	 * Set from role_level by onEnterGame, then by each onGameLevelChanged.
	 */
	protected int mRoleLevel;
	protected String mIsNewRole;
	protected String mCustomOrderNumber;
	protected String mCustomServerId;
	protected JSONObject mCustomOrderData;

	public abstract String getChannelKey();

	public abstract String getChannelSDKVersion();

	protected abstract void doCreateFuntionMenu(boolean isCreate);

	public void onCreate(Context context)
	{
		mContext = context;
	}

	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onConfigurationChanged(Configuration newConfig) {}

	public void onWindowFocusChanged(boolean hasFocus) {}

	public boolean isLogined()
	{
		return mUser != null;
	}

	public void doLogin(Map<String, String> params)
	{
		mLoginParams = params;
	}

	public void doLogout(Map<String, String> params) {}

	public void doPay(HTPayInfo payInfo)
	{
		mPayInfo = payInfo;
	}

	/** Asks the game for its own exit prompt. */
	public void doExit()
	{
		// Needs the dispatcher's exit listener set beforehand.
		HTChannelDispatcher.getInstance().mExitListener.onHTGameExit();
	}

	public void onEnterGame(Map<String, String> params)
	{
		// Overwrites every role field, so a second call replaces the first role entirely.
		mServerId = HTMapHelper.getString(params, "cp_server_id");
		mServerName = HTMapHelper.getString(params, "cp_server_name");
		mRoleId = HTMapHelper.getString(params, "role_id");
		mRoleName = HTMapHelper.getString(params, "role_name");
		mRoleLevel = HTMapHelper.getInt(params, "role_level");
		mIsNewRole = HTMapHelper.getString(params, "is_new_role");
	}

	public void onGameLevelChanged(int level)
	{
		mRoleLevel = level;
	}

	protected void doRunnableOnMainLooper(Runnable runnable)
	{
		// Makes a new Handler per call; the runnable runs later on the main looper, never inline,
		// even when called from it.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Makes the user from the platform's "uid", "openid" and "token"; the login listener hears of it
	 * when notifyListener is set.
	 */
	protected void doLoginCompleted(Map<String, String> extras, Map<String, String> params, boolean notifyListener)
	{
		HTUser user = new HTUser();
		user.userId = HTMapHelper.getString(extras, "uid");
		// The platform's uid serves as both ids: uid "1001" sets userId and platformUserId to
		// "1001".
		user.platformUserId = user.userId;
		user.openId = HTMapHelper.getString(extras, "openid");
		user.token = HTMapHelper.getString(extras, "token");
		// Records which channel made the user.
		user.platformId = getChannelKey();
		// Set before notifying, so isLogined is already true inside the login listener.
		mUser = user;
		if(notifyListener)
		{
			HTChannelDispatcher.getInstance().mLoginListener.onHTLoginCompleted(user, params);
		}
	}

	protected void doLoginFailed(HTError error)
	{
		HTChannelDispatcher.getInstance().mLoginListener.onHTLoginFailed(error);
	}

	protected void doLogoutCompleted(Map<String, String> params)
	{
		HTUser user = mUser;
		// Cleared first, so isLogined is false while the listener runs, yet the listener still
		// gets the user who left.
		mUser = null;
		HTChannelDispatcher.getInstance().mLogoutListener.onHTLogoutCompleted(user, params);
	}

	protected void doPayCompleted(HTPayResult result)
	{
		HTChannelDispatcher.getInstance().mPayListener.onHTPayCompleted(result);
	}

	protected void doPayFailed(HTError error)
	{
		HTChannelDispatcher.getInstance().mPayListener.onHTPayFailed(error);
	}

	protected void doThirdPartyExit()
	{
		HTChannelDispatcher.getInstance().mExitListener.onHTThirdPartyExit();
	}
}
