package com.zaltevel.listener;

import com.zaltevel.model.HTBaseEntity;

/**
 * The game's one listener for every SDK result; the codes are listed in HTOutListenerBridge.
 */
public interface HTProxyListener
{
	public void onCallBack(int callState, HTBaseEntity entity);
}
