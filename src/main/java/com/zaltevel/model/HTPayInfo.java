package com.zaltevel.model;

public class HTPayInfo
{
	/** Unit price in yuan. */
	public float price;
	public int count;
	public String name;
	public String description;
	/** JSON from the game, e.g. {"is_pay_month":"0"}. */
	public String custom;
	/** Handed back untouched with the order. */
	public String cpExtendInfo;
}
