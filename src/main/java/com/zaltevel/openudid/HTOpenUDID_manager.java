package com.zaltevel.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltevel.common.HTDataCenter;

import java.util.UUID;

/**
 * An id for this device, made once and kept in the app's SharedPreferences.
 */
public class HTOpenUDID_manager
{
	public static String getOpenUDID()
	{
		SharedPreferences prefs = HTDataCenter.getInstance().mContext.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String openUDID = prefs.getString("openudid", null);
		if(openUDID == null)
		{
			openUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openudid", openUDID).commit();
		}
		return openUDID;
	}
}
