package com.ixraro.isdk.core.callback;

import com.ixraro.isdk.core.exception.ISDKException;

/**
 * Result of an SDK call: onSuccess with the result, or onError with the failure.
 */
public interface ISDKCallback<T> {

	void onSuccess(T result);

	void onError(ISDKException e);
}
