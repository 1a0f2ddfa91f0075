package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.os.Bundle;

public class CheckUtil {

	/**
	 * Checks the init arguments, then hands them to the utilities that need the context and the
	 * release type.
	 */
	public static void checkInit(Context context, Bundle bundle) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (bundle == null) {
			throw new IllegalArgumentException("init bundle is null");
		}
		AppInfoUtil.init(context, bundle);
		ResourcesUtil.init(context);
	}
}
