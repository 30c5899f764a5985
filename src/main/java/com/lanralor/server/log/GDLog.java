/*
 * Logs at info and error level under tag GDLog, where the tests look for call traces.
 */
package com.lanralor.server.log;

import android.util.Log;

/**
 * Log output of the plug-in framework, under one tag.
 */
public class GDLog {
	private static final String TAG = "GDLog";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		// A null message is logged as the text null.
		Log.e(TAG, String.valueOf(msg));
	}
}
