package com.ixraro.isdk.core.constant;

/**
 * The DEV paths are appended only for ALPHA_TYPE. Beta and production both use the PROD paths
 * after their own host.
 */
public class HttpConstants {

	/**
	 * Header names set by HttpUtil.signParams on every signed request.
	 */
	public static final String HTTPCLIENT_HEADER_CHANNEL_ID = "channel_id";

	public static final String HTTPCLIENT_HEADER_APP_KEY = "app_key";

	public static final String HTTPCLIENT_HEADER_DEBUG = "debug";

	public static final String HTTPCLIENT_HEADER_SIGN = "sign";

	public static final String HTTPCLIENT_HEADER_TAG = "tag";

	public static final String HTTPCLIENT_HEADER_VERSION = "clientVersion";
	
	/**
	 * dev environment site path.
	 */
	public static String URL_DEV_ACOUNT = "/sdk-account-eu";

	/**
	 * prod environment site path.
	 */
	public static String URL_PROD_ACOUNT = "/account";

	/**
	 * dev environment site path.
	 */
	public static String URL_DEV_USER = "/sdk-user-eu";

	/**
	 * prod environment site path.
	 */
	public static String URL_PROD_USER = "/user";

	/**
	 * dev environment site path.
	 */
	public static String URL_DEV_BILLING = "/sdk-billing-eu";

	/**
	 * prod environment site path.
	 */
	public static String URL_PROD_BILLING = "/billing";
	
	

}
