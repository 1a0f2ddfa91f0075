package com.ixraro.isdk.account.constant;

/**
 * Bundle keys of the game account id (uid) and the platform account id (oid).
 */
public class AccountConstants {

	public static final String ACCOUNT_UID = "uid";

	public static final String ACCOUNT_OID = "oid";

}
