/*
 * Reads device and connection facts through Android system services: network class, Wi-Fi address
 * and MAC, a carrier label from the subscriber ID prefix, Android ID, a device identifier with
 * fallbacks, an encoded line number and the screen size. Every method is static and uses one
 * Context that is copied from HTDataCenter once, when the class is first loaded. That context must
 * therefore be set before anything here is first touched. Most failures return a fallback value
 * such as "unknown", "", null or a default string.
 */
package com.zaltevel.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.zaltevel.openudid.HTOpenUDID_manager;

public class HTDevice 
{
	/**
	 * Read once during class initialization, so a context that HTDataCenter sets later is not seen
	 * here.
	 */
	private static Context mContext = HTDataCenter.getInstance().mContext;
	
	/**
	 * Returns "wifi", "2g", "3g" or "4g", or the raw subtype name for mobile subtypes not listed.
	 * It returns "unknown" when nothing is connected or the connection is neither Wi-Fi nor
	 * mobile.
	 */
	public static String getNetworkType() 
	{
		String type = "unknown";
		
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		
		if(networkInfo != null && networkInfo.isConnected())
		{
			if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) // 判断网络类型
			{
				type = "wifi";
			}
			else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				String subName = networkInfo.getSubtypeName();
				switch(networkInfo.getSubtype())
				{
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // CDMA（EVDO）电信 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A: // CDMA（EVDO）电信 3G
					type = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				    type = "3g";
				    break;
				case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA 电信 2G
				case TelephonyManager.NETWORK_TYPE_EDGE: // GSM 移动/联通 2.9G
				case TelephonyManager.NETWORK_TYPE_GPRS: // GSM 移动/联通 2.5G
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					type = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS: // WCDMA 电信/联通 3G
				case TelephonyManager.NETWORK_TYPE_HSDPA: // WCDMA 电信/联通 inter 3.5G
				case TelephonyManager.NETWORK_TYPE_HSPA: // WCDMA 移动 3G
				case TelephonyManager.NETWORK_TYPE_HSUPA: // WCDMA 移动 3G
					type = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD: // WCDMA 移动 3G
				case TelephonyManager.NETWORK_TYPE_HSPAP: // WCDMA 联通 3G
				    type = "3g";
				    break;
				case TelephonyManager.NETWORK_TYPE_LTE:
				    type = "4g";
				    break;
				default:
					// Unlisted subtypes fall back on their subtype name. These three names count
					// as 3g, and any other name is returned unchanged.
					if (subName.equalsIgnoreCase("TD-SCDMA") ||   
				                subName.equalsIgnoreCase("WCDMA") ||   
				                subName.equalsIgnoreCase("CDMA2000")){   
				            type = "3g";   
				        }  
					else
						type = subName;
					break;
				}
			}
		}
		
		return type;
	}
	
	public static String getIPAddress()
	{
		String ipString = null;
		try
		{
			WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);    
			WifiInfo info = wifiManager.getConnectionInfo();
			ipString = intToIp(info.getIpAddress());
		}
		catch (Exception e) 
		{
		}
		return ipString;
	}
	
	/**
	 * The int holds the address low byte first, so bytes are read from the lowest up: 0x0100A8C0
	 * gives 192.168.0.1. Each shift is masked with 0xFF so that sign bits from the arithmetic
	 * shift never leak in.
	 */
	private static String intToIp(int i) 
	{   
	    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);   
	}
	
	// 根据IMSI获取运营商
	public static String getCarrierType()
	{
		// Only the prefixes listed below get a label. A missing service, a null subscriber ID or
		// any other prefix leaves "unknown".
		String carrier = "unknown";
		TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(null != manager && null != manager.getSubscriberId())
		{
			String iNum = manager.getSubscriberId();
			if (iNum.startsWith("46000") || iNum.startsWith("46002") || iNum.startsWith("46007") || iNum.startsWith("46020")) 
			{
				carrier = "中国移动";
			} 
			else if (iNum.startsWith("46001") || iNum.startsWith("46006")) 
			{
				carrier = "中国联通";
			} 
			else if (iNum.startsWith("46003") || iNum.startsWith("46005") || iNum.startsWith("46011")) 
			{
				carrier = "中国电信";
			}
		}
		return carrier;
	}
	
	/**
	 * Returns "" only if the lookup throws. Otherwise it returns whatever Settings.Secure gives,
	 * which may be null.
	 */
	public static String getAndroidId()
	{
		String androidId = "";
		try
		{
			androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) 
		{
		}
		return androidId;
	}
	
	/**
	 * Returns null if any step throws.
	 */
	public static String getMacAddress()
	{
		String macAddress = null;
		try 
		{
		    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		    macAddress = wifiInfo.getMacAddress();
		} 
		catch (Exception e)
		{
		}
		return macAddress;
	}
	
	public static String getOpenUDID()
	{
		return HTOpenUDID_manager.getOpenUDID();
	}
	
	/**
	 * Tries the telephony device ID, then OpenUDID, then the fixed "default_device_id". The result
	 * is null only when the context is null.
	 */
	public static String getDeviceId()
	{
		String deviceId = null;
		
		if(mContext == null)
		{
			HTLog.e("获取设备ID Context为空");
		}
		else
		{
			try
			{
				TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null)
				{
					deviceId = manager.getDeviceId();
				}
				
				// 如果IMEI为空，则使用OpenUDID代替
				if(HTUtils.isNullOrEmpty(deviceId))
				{
					deviceId = HTOpenUDID_manager.getOpenUDID();
				}
			}
			catch (Exception e)
			{
				// An exception from either source discards any partial value, so the default below
				// applies.
				deviceId = null;
			}
			if (HTUtils.isNullOrEmpty(deviceId))
			{
				deviceId = "default_device_id";
			}
		}
		
		return deviceId;
	}
	
	/**
	 * Returns "" when the context is null, the number is unavailable or the lookup throws.
	 * Otherwise it returns the encoded number.
	 */
	public static String getPhoneNumber()
	{
		String number = "";
		
		if(mContext == null)
		{
			HTLog.e("获取设备ID Context为空");
		}
		else
		{
			try
			{
				TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				number = manager.getLine1Number();
				if(HTUtils.isNullOrEmpty(number))
				{
					number = "";
				}
			}
			catch (Exception e)
			{
				number = "";
			}
			
			// 将号码中的每个数字按字母表替换，非数字字符保持不变
			if(!HTUtils.isNullOrEmpty(number))
			{
				String renNumber = "";
				String numberk = "hfvtrwjolm";
				for(int i = 0; i < number.length(); i++)
				{
					char c = number.charAt(i);
					try 
					{
						// Each digit d becomes the table character at index d. A non-digit such as
						// '+' makes parseInt throw and is kept as is. For "+86", the '+' stays and
						// 8 and 6 become the ninth and seventh table characters.
						renNumber += numberk.charAt(Integer.parseInt("" + c));
					}
					catch (Exception e)
					{
						renNumber += c;
					}
				}
				number = renNumber;
			}
		}
		
		return number;
	}
	
	public static String getResolution()
	{
		String resolution = "";
		if(mContext == null)
		{
			HTLog.e("获取设备屏幕尺寸 Context为空");
		}
		else
		{
	        // Gives "width*height" in pixels, e.g. "1080*1920". The stored context must be an
	        // Activity for this cast to hold.
	        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
	        resolution = display.getWidth() + "*" + display.getHeight();
		}
        return resolution;
	}
}
