/*
 * Game description held in public fields: full name, short name and screen orientation.
 */
package com.zaltevel.model;

public class HTGameInfo
{
	public enum HTDirection
	{
		Landscape, Portrait
	}

	public String name;
	public String shortName;
	public HTDirection direction;
}
