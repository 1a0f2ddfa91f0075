/*
 * Base of the account platform helpers. Subclasses implement sign-in, sign-out, the lifecycle
 * hooks and activity-result handling, and all share sendUnBindInfo, which reports an unbind to the
 * account server. A login's outcome reaches its caller only through the RequestListener given to
 * login; a helper that signs in through another activity, as GooglePlusHelper does, gets the
 * result in handleActivityResult and answers that listener there.
 */
package com.ixraro.isdk.account.helper;

import android.content.Context;
import android.content.Intent;

import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A third-party account platform. login hands the signed-in account to the listener as JSON with
 * "id", "name" and "token".
 */
public abstract class BaseHelper {

	public abstract void init(Context context);

	/**
	 * isBind tells the helper whether the login is for binding; GooglePlusHelper does not use it.
	 */
	public abstract void login(Context context, boolean isBind, RequestListener<String> listener);

	public abstract void logout(Context context, boolean isUnBind);

	public abstract void onResume(Context context);

	public abstract void onPause(Context context);

	public abstract void onDestroy();

	public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Tells the account server that this platform account is no longer bound.
	 */
	public void sendUnBindInfo(Context context, String channelId, BindEntity bindEntity) {
		// If a put fails, the error is logged and the request still goes out with the fields put
		// so far.
		JSONObject params = new JSONObject();
		try {
			params.put("deviceId", bindEntity.getDeviceId());
			params.put("oid", bindEntity.getOid());
			params.put("platform", bindEntity.getPlatform());
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		// The response is only logged, on success or failure; the caller gets no result back, and
		// the channel id is the one the caller passes rather than one read from AppInfoUtil.
		HttpUtil.post(context, AppInfoUtil.getUrlAccount() + "/unbind", channelId, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("sendUnBindInfo success: " + responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.d("sendUnBindInfo failed: " + statusCode + " " + responseString);
			}
		});
	}
}
