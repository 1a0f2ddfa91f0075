package com.ixraro.isdk.core.exception;

/**
 * SDK failure. Codes: 90001 no network, 90002 canceled, 99999 other. toString() is what Unity
 * receives, so it carries both the code and the message.
 */
public class ISDKException extends Exception {

	private final int code;

	public ISDKException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	@Override
	public String toString() {
		return "ISDKException{code=" + code + ", msg=" + getMessage() + "}";
	}
}
