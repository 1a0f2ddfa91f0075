package com.ixraro.isdk.core.utils;

import android.content.Context;

public class ResourcesUtil {

	private static Context applicationContext;

	public static synchronized void init(Context context) {
		applicationContext = context.getApplicationContext();
	}

	/**
	 * Id of the app's string resource with that name, 0 when there is none.
	 */
	public static int getString(String name) {
		return applicationContext.getResources().getIdentifier(name, "string", applicationContext.getPackageName());
	}
}
