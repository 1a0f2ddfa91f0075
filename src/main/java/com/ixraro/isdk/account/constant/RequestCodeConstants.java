/*
 * Holds a fixed request code meant for Google Plus sign-in results.
 */
package com.ixraro.isdk.account.constant;

public class RequestCodeConstants {

	/**
	 * GooglePlus请求code
	 */
	public static final int GOOGLE_PLUS_RC_REQUEST = 11001;
	
}
