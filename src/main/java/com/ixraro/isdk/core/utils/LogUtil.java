/*
 * Writes SDK messages to the Android log under the tag ISDK.
 */
package com.ixraro.isdk.core.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "ISDK";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null" rather than passing null to
		// Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * Callers pass getCause() results, which may be null.
	 */
	public static void e(Throwable throwable) {
		// A null throwable is skipped without logging anything.
		if (throwable != null) {
			Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
		}
	}
}
