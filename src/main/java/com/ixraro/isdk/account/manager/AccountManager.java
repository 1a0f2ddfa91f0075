/*
 * Handles the SDK's account calls through one shared instance. Provider calls go to the
 * FacebookHelper and GooglePlusHelper singletons, and server calls go to the account URL from
 * AppInfoUtil plus a path. Bind and switch first sign in with the provider, then post the
 * signed-in account with the bundle's uid and platform; regist and unbind post directly. The
 * results of regist, bind, switch, unbind, share and invite reach the caller through an
 * ISDKCallback: provider failures keep the provider's code, and server or JSON failures carry
 * 99999.
 */
package com.ixraro.isdk.account.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.AccountConstants;
import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.account.helper.BaseHelper;
import com.ixraro.isdk.account.helper.FacebookHelper;
import com.ixraro.isdk.account.helper.GooglePlusHelper;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account calls of the SDK: provider logins through FacebookHelper and GooglePlusHelper, and
 * regist, bind, unbind and switch at the account server. Server failures arrive as ISDKException
 * 99999 with the server's message.
 */
public class AccountManager {

	private static AccountManager instance = new AccountManager();

	private AccountManager() {

	}

	public static AccountManager getInstance() {
		return instance;
	}

	public void initFacebook(Context context) {
		FacebookHelper.getInstance().init(context);
	}

	public void initGooglePlus(Context context) {
		GooglePlusHelper.getInstance().init(context);
	}

	/**
	 * Registers this device; the server answers {"token", "uid"}.
	 */
	public void regist(Context context, ISDKCallback<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("deviceId", SystemUtils.getDeviceId(context));
		} catch (JSONException e) {
			// A JSONException becomes error 99999, and nothing is posted.
			callback.onError(new ISDKException(99999, e.getMessage()));
			return;
		}
		post(context, "/regist", params, callback);
	}

	public void logoutWithFacebook(Context context, boolean isUnBind) {
		FacebookHelper.getInstance().logout(context, isUnBind);
	}

	public void logoutWithGooglePlus(Context context, boolean isUnBind) {
		GooglePlusHelper.getInstance().logout(context, isUnBind);
	}

	/**
	 * Binds the Facebook account the user signs in with to the bundle's uid; the server answers
	 * {"oid", "name"}.
	 */
	public void bindWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
		loginAndPost(context, FacebookHelper.getInstance(), true, bundle, "/bind", callback);
	}

	public void bindWithGooglePlus(Context context, Bundle bundle, ISDKCallback<String> callback) {
		// Same flow as bindWithFacebook, with the Google sign-in as the login.
		loginAndPost(context, GooglePlusHelper.getInstance(), true, bundle, "/bind", callback);
	}

	/**
	 * Gets the game account bound to the Facebook account the user signs in with; the server
	 * answers {"token", "uid"}. facebook_bind_flag picks the login behaviour.
	 */
	public void switchAccountWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
		// Unlike the Google switch, which always passes false, this passes the bundle's
		// facebook_bind_flag as isBind; a missing flag reads as false.
		loginAndPost(context, FacebookHelper.getInstance(), bundle.getBoolean("facebook_bind_flag"), bundle, "/switch", callback);
	}

	public void switchAccountWithGooglePlus(Context context, Bundle bundle, ISDKCallback<String> callback) {
		loginAndPost(context, GooglePlusHelper.getInstance(), false, bundle, "/switch", callback);
	}

	public void unbindAccount(Context context, Bundle bundle, ISDKCallback<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// Missing bundle entries read as null, and put leaves null keys out, so the server
			// then gets a request without them.
			params.put("uid", bundle.getString(AccountConstants.ACCOUNT_UID));
			params.put("oid", bundle.getString(AccountConstants.ACCOUNT_OID));
			params.put("platform", bundle.getString(PlatformConstants.PLATFORM));
		} catch (JSONException e) {
			callback.onError(new ISDKException(99999, e.getMessage()));
			return;
		}
		post(context, "/unbind", params, callback);
	}

	public void shareWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
		// toListener drops the provider's success code and keeps its failure code in the
		// ISDKException.
		FacebookHelper.getInstance().share(context, bundle, toListener(callback));
	}

	public void inviteWithFacebook(Context context, Bundle bundle, ISDKCallback<FacebookInviteEntity> callback) {
		FacebookHelper.getInstance().invite(context, bundle, toListener(callback));
	}

	public void handleFacebookOnResume(Context context) {
		FacebookHelper.getInstance().onResume(context);
	}

	public void handleFacebookOnPause(Context context) {
		FacebookHelper.getInstance().onPause(context);
	}

	/**
	 * The context is not used, because FacebookHelper.onDestroy takes none.
	 */
	public void handleFacebookOnDestroy(Context context) {
		FacebookHelper.getInstance().onDestroy();
	}

	public void handleFacebookOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		FacebookHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * GooglePlusHelper ignores results for other request codes, so this can be called for every
	 * activity result.
	 */
	public void handleGooglePlusOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		GooglePlusHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	public void handleGooglePlusOnStop(Context context) {
		GooglePlusHelper.getInstance().onStop();
	}

	/**
	 * Signs in with the provider, then posts the signed-in account (oid, name) with the bundle's
	 * uid and platform to the server path.
	 */
	private void loginAndPost(final Context context, BaseHelper helper, boolean isBind, final Bundle bundle,
			final String path, final ISDKCallback<String> callback) {
		// Example: bindWithFacebook with uid "u1", platform "facebook" and a login answering
		// {"id":"30001","name":"Cleo",...} posts
		// {"uid":"u1","oid":"30001","name":"Cleo","platform":"facebook"} to the account URL plus
		// "/bind".
		helper.login(context, isBind, new RequestListener<String>() {
			@Override
			public void onSuccess(int code, String account) {
				JSONObject params = new JSONObject();
				try {
					// A login JSON without an id or a name makes getString throw; that is reported
					// as 99999, and no request is sent.
					JSONObject json = new JSONObject(account);
					params.put("uid", bundle.getString(AccountConstants.ACCOUNT_UID));
					params.put("oid", json.getString("id"));
					params.put("name", json.getString("name"));
					params.put("platform", bundle.getString(PlatformConstants.PLATFORM));
				} catch (JSONException e) {
					callback.onError(new ISDKException(99999, e.getMessage()));
					return;
				}
				post(context, path, params, callback);
			}

			@Override
			public void onFailed(int code, String msg) {
				// Provider failures keep their code, e.g. 90001 when the Google sign-in finds no
				// network.
				callback.onError(new ISDKException(code, msg));
			}
		});
	}

	private void post(Context context, String path, JSONObject params, final ISDKCallback<String> callback) {
		// Every account request carries the channel id from AppInfoUtil; only the path and the
		// params differ.
		HttpUtil.post(context, AppInfoUtil.getUrlAccount() + path, AppInfoUtil.getChannelID(), params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The raw response text is passed on unparsed; callers read token and uid, or oid
				// and name, from it.
				callback.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// When the server sent no body, the throwable's text becomes the message, or
				// "null" if there is no throwable.
				callback.onError(new ISDKException(99999, responseString != null ? responseString : String.valueOf(throwable)));
			}
		});
	}

	/**
	 * Adapts an ISDKCallback to the helpers' RequestListener for share and invite.
	 */
	private <T> RequestListener<T> toListener(final ISDKCallback<T> callback) {
		return new RequestListener<T>() {
			@Override
			public void onSuccess(int code, T result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(int code, String msg) {
				callback.onError(new ISDKException(code, msg));
			}
		};
	}
}
