package com.ixraro.isdk.account.constant;

/**
 * Account platform names; PLATFORM is the bundle key that holds one of them.
 */
public class PlatformConstants {

	public static final String PLATFORM = "platform";

	public static final String PLATFORM_FACEBOOK = "facebook";

	public static final String PLATFORM_GOOGLE_PLUS = "googleplus";

}
