/*
 * Sends debug and error logging through android.util.Log under one fixed tag, adding printf-style
 * formatting and a dump of every Bundle entry.
 */
package com.pelrenix.xpressolive.android.util;

import android.os.Bundle;

public class Log {

	private static final String TAG = "LillyPad";
	
	public static void d(String message){
		android.util.Log.d(TAG, message);
	}
	
	public static void d(String message, Object... values){
		// Skips String.format when no values are given, so a message containing % is logged
		// unchanged.
		if (values != null && values.length > 0)
			android.util.Log.d(TAG, String.format(message, values));
		else
			android.util.Log.d(TAG, message);
	}
	
	public static void e(String message, Throwable throwable){
		android.util.Log.e(TAG, message, throwable);
	}
	
	/**
	 * Logs one line per key, using the tag only as a text prefix; each line is already formatted,
	 * so it goes through the single-argument d.
	 */
	public static void d(String tag, Bundle values){
		for(String key: values.keySet())
		{
			Log.d(String.format("%s : key %s holds %s", tag, key, String.valueOf(values.get(key))));
		}
	}
	
}
