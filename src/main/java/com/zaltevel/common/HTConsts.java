package com.zaltevel.common;

public class HTConsts
{
	/** Debug mode: HTLog.d logs, and a pay charges 1 yuan whatever was chosen. */
	public static boolean HTSDK_DEBUG = false;

	public static final String HTSDK_VERSION = "1.1.0";

	/** The settings file in the app's assets; "server_url" is the HT server's address. */
	public static final String HTSDK_CONFIG_FILE = "ht_config.json";
}
