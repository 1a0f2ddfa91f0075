package com.ixraro.isdk.core.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtil {

	/**
	 * Gateway signature: lower-case hex MD5 of the params text followed by the app secret.
	 */
	public static String createGatewaySign(Context context, String params) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest = md5.digest((params + AppInfoUtil.getAppSecret()).getBytes(StandardCharsets.UTF_8));
		StringBuilder sign = new StringBuilder();
		for (byte b : digest) {
			sign.append(String.format("%02x", b));
		}
		return sign.toString();
	}
}
