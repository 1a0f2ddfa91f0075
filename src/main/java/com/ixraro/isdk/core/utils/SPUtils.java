/*
 * Reads and writes the stored account token and uid in one private preferences file.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account token and uid kept in SharedPreferences.
 */
public class SPUtils {

	private static final String SP_FILE_NAME = "ISDK_ACCOUNT";
	private static final String SP_KEY_TOKEN = "token";
	private static final String SP_KEY_UID = "uid";

	public static String getTokenSP(Context context) {
		// Before any set, both getters return "" rather than null.
		return getSP(context).getString(SP_KEY_TOKEN, "");
	}

	public static void setTokenSP(Context context, String token) {
		// commit writes synchronously, so the value is on disk before the setter returns; its
		// boolean result is dropped.
		getSP(context).edit().putString(SP_KEY_TOKEN, token).commit();
	}

	public static String getUidSP(Context context) {
		return getSP(context).getString(SP_KEY_UID, "");
	}

	public static void setUidSP(Context context, String uid) {
		getSP(context).edit().putString(SP_KEY_UID, uid).commit();
	}

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}
}
