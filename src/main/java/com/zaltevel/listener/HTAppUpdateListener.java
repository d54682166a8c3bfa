/*
 * Callback that hands the game an app update's details.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTAppUpdateInfo;

public interface HTAppUpdateListener
{
	public void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo);
}
