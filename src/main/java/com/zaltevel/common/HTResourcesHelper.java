/*
 * Looks up resource IDs by name at run time in the app's own package. Each HTResType is mapped to
 * the resource type string Android expects.
 */
package com.zaltevel.common;

import android.content.Context;

public class HTResourcesHelper 
{
	public enum HTResType 
	{
		Drawable, Layout, String, Style, Id, Color, Array
	}

	/**
	 * Returns 0 when no resource of that name and type exists, as getIdentifier does. For example,
	 * ("icon", Drawable) resolves the ID of drawable "icon".
	 */
	public static int getResourcesId(Context context, String resName, HTResType type) 
	{
		return context.getResources().getIdentifier(resName, getResourcesTypeString(type), context.getPackageName());
	}
	

	/* 获取资源类型 */
	private static String getResourcesTypeString(HTResType type) 
	{
		// Maps each enum constant to Android's lowercase type name.
		String typeString = null;
		switch (type) 
		{
			case Drawable:
				typeString = "drawable";
				break;
			case Layout:
				typeString = "layout";
				break;
			case String:
				typeString = "string";
				break;
			case Style:
				typeString = "style";
				break;
			case Id:
				typeString = "id";
				break;
			case Color:
				typeString = "color";
				break;
			case Array:
				typeString = "array";
			default:
				break;
		}
		return typeString;
	}
}
