/*
 * Reads settings from the app's manifest meta-data and builds service base URLs from them. One of
 * the init methods must run first to store the application context that getMetaData uses. The
 * Bundle form also sets releaseType, which picks the host key and path set that the three URL
 * getters combine. Until a Bundle init runs, releaseType stays -1 and the getters use production
 * values.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixraro.isdk.core.constant.AppInfoConstants;
import com.ixraro.isdk.core.constant.HttpConstants;

public class AppInfoUtil {
	/**
	 * -1 matches no known type, so each URL switch sends it to the default branch, which is
	 * production.
	 */
	private static int releaseType = -1;
	private  static Context applicationContext;


	public static int getReleaseType() {
		return releaseType;
	}

	public static synchronized void init(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static synchronized void init(Context context, Bundle bundle) {
		applicationContext = context.getApplicationContext();
		// A Bundle without a releaseType entry gives PRODUCTION_TYPE (0).
		releaseType = bundle.getInt(AppInfoConstants.RELEASE_TYPE, AppInfoConstants.PRODUCTION_TYPE);
	}

	public static String getDebugMode() {
		return getMetaData(AppInfoConstants.APP_INFO_DEBUG_MODE);
	}

	public static String getAppKey() {
		return getMetaData(AppInfoConstants.APP_INFO_APP_KEY);
	}
	public static String getAppSecret() {
		return getMetaData(AppInfoConstants.APP_INFO_APP_SECRET);
	}

	public static String getUrlBilling() {
		String result;
		// Alpha pairs the alpha host with the dev path: releaseType 1 gives the alpha host value +
		// "/sdk-billing-eu". Beta uses its own host but the prod path "/billing".
		switch (releaseType) {
		case AppInfoConstants.ALPHA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_ALPHA) + HttpConstants.URL_DEV_BILLING;
			break;
		case AppInfoConstants.BETA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_BETA) + HttpConstants.URL_PROD_BILLING;
			break;
		case AppInfoConstants.PRODUCTION_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_BILLING;
			break;
		default:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_BILLING;
			break;
		}
		return result;
	}

	public static String getUrlUser() {
		String result;
		// The user and account URLs reuse the billing host keys and only change the path, e.g.
		// beta gives the beta host + "/user".
		switch (releaseType) {
		case AppInfoConstants.ALPHA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_ALPHA) + HttpConstants.URL_DEV_USER;
			break;
		case AppInfoConstants.BETA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_BETA) + HttpConstants.URL_PROD_USER;
			break;
		case AppInfoConstants.PRODUCTION_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_USER;
			break;
		default:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_USER;
			break;
		}
		return result;
	}

	public static String getUrlAccount() {
		String result;
		switch (releaseType) {
		case AppInfoConstants.ALPHA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_ALPHA) + HttpConstants.URL_DEV_ACOUNT;
			break;
		case AppInfoConstants.BETA_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_BETA) + HttpConstants.URL_PROD_ACOUNT;
			break;
		case AppInfoConstants.PRODUCTION_TYPE:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_ACOUNT;
			break;
		default:
			result = getMetaData(AppInfoConstants.APP_INFO_URL_BILLING_PRODUCT) + HttpConstants.URL_PROD_ACOUNT;
			break;
		}
		return result;
	}

	public static String getChannelID() {
		return getMetaData(AppInfoConstants.APP_INFO_CHANNEL_ID);
	}

	public static String getMetaData(String key) {

		String result = "";

		try {
			ApplicationInfo info;
			// applicationContext is null until an init method runs, so calling this earlier throws
			// NullPointerException.
			PackageManager packageManager = applicationContext.getPackageManager();
				info = packageManager.getApplicationInfo(applicationContext.getPackageName(),
						PackageManager.GET_META_DATA);
			// A missing key makes get return null, which String.valueOf turns into the text "null"
			// rather than "". Non-string values such as numbers come back in their string form.
			result = String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}
		return result;
	}

}
