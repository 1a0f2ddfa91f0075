/*
 * Signs a user in with Google and hands the account to the caller as JSON. One shared instance
 * keeps the API client built by init, plus the context and listener of the login in progress, so
 * login must follow init. login starts the sign-in activity; handleActivityResult then answers the
 * waiting listener once and clears it, so a second result, or a result for another request code,
 * is ignored.
 */
package com.ixraro.isdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixraro.isdk.account.constant.RequestCodeConstants;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in. login opens the sign-in activity with GOOGLE_PLUS_RC_REQUEST, and
 * handleActivityResult hands its result to the listener: 90001 no network, 90002 cancel, 99999
 * otherwise.
 */
public class GooglePlusHelper extends BaseHelper {

	private static GooglePlusHelper instance = new GooglePlusHelper();
	private GoogleApiClient mGoogleApiClient;
	private Context mContext;
	private RequestListener<String> mLoginListener;

	private GooglePlusHelper() {

	}

	public static GooglePlusHelper getInstance() {
		return instance;
	}

	@Override
	public void init(Context context) {
		mGoogleApiClient = new GoogleApiClient.Builder(context).build();
	}

	@Override
	public void login(Context context, boolean isBind, RequestListener<String> listener) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			// Fails at once with 90001 and stores nothing, so an earlier login that is still
			// waiting keeps its listener.
			listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
			return;
		}
		mContext = context;
		mLoginListener = listener;
		// mGoogleApiClient is null until init has run, and the context must be an Activity for the
		// cast below.
		mGoogleApiClient.connect();
		((Activity) context).startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient),
				RequestCodeConstants.GOOGLE_PLUS_RC_REQUEST);
	}

	@Override
	public void logout(Context context, boolean isUnBind) {
		// Signs out only while the client is connected; isUnBind is not used here.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(mGoogleApiClient);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Drops results of other request codes and results that arrive when no login is waiting.
		if (requestCode != RequestCodeConstants.GOOGLE_PLUS_RC_REQUEST || mLoginListener == null) {
			return;
		}
		// The listener is cleared before it is answered, so each login is answered at most once,
		// even if the listener starts a new login from its callback.
		RequestListener<String> listener = mLoginListener;
		mLoginListener = null;
		// A canceled sign-in is reported as 90002 without reading its intent.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onFailed(90002, mContext.getString(ResourcesUtil.getString("isdk_core_cancel")));
			return;
		}
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		if (!result.isSuccess()) {
			listener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
			return;
		}
		GoogleSignInAccount account = result.getSignInAccount();
		JSONObject json = new JSONObject();
		try {
			json.put("id", account.getId());
			json.put("name", account.getDisplayName());
			json.put("token", account.getIdToken());
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		// Code 0 marks success. If the account has no display name, the name key is left out, and
		// AccountManager.loginAndPost then fails with 99999.
		listener.onSuccess(0, json.toString());
	}

	/**
	 * Disconnects from Google when the activity stops.
	 */
	public void onStop() {
		// Does nothing before init, when no client exists.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * No work on resume, pause or destroy; the Google client is disconnected in onStop instead.
	 */
	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onDestroy() {

	}
}
