package com.ixraro.isdk.core.listener;

/**
 * Result of a provider request (login, invite, share, graph calls).
 */
public interface RequestListener<T> {

	void onSuccess(int code, T result);

	void onFailed(int code, String msg);
}
