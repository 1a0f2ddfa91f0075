package com.ixraro.isdk.core.constant;

/**
 * Keys prefixed "isdk." are manifest meta-data names read through AppInfoUtil.getMetaData.
 */
public class AppInfoConstants {

	/**
	 * Values of the RELEASE_TYPE Bundle entry. A missing entry means PRODUCTION_TYPE, and unknown
	 * values fall back to production URLs.
	 */
	public static final int PRODUCTION_TYPE = 0;
	public static final int ALPHA_TYPE = 1;
	public static final int BETA_TYPE = 2;
	
	/**
	 * debug mode.
	 */
	public static final String APP_INFO_DEBUG_MODE = "isdk.debug_mode";

	/**
	 * debug mode.
	 */
	public static final String DEBUG_MODE = "1";

	

	/**
	 * current used by app.
	 */
	public static final String APP_INFO_CHANNEL_ID = "isdk.channel_id";

	/**
	 * alpha environment site host.
	 */
	public static final String APP_INFO_URL_BILLING_ALPHA = "isdk.alpha.url_billing";

	/**
	 * beta environment site host.
	 */
	public static final String APP_INFO_URL_BILLING_BETA = "isdk.beta.url_billing";

	/**
	 * production environment site host.
	 */
	public static final String APP_INFO_URL_BILLING_PRODUCT = "isdk.prod.url_billing";
	
	/**
     * isdk 平台发布类型
     * 渠道属性 区分内外网
     * */
    public static final String RELEASE_TYPE = "releaseType";
	/**
	 * app key
	 */
	public static final String APP_INFO_APP_KEY = "isdk.app_key";

	/**
	 * app secret
	 * */
	public static final String APP_INFO_APP_SECRET = "isdk.app_secret";


}
