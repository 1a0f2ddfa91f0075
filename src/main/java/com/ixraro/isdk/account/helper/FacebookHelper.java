/*
 * Wraps the Facebook Android SDK, through one shared instance, for login, logout with unbinding,
 * game requests, link sharing, friend lists and page likes. init creates one CallbackManager
 * together with the request and share dialogs. login, invite and share register their
 * FacebookCallback on that manager, and their results arrive only when handleActivityResult passes
 * the host activity's results to it, so init has to come first. Outcomes go to a RequestListener
 * with code 0 on success, 90001 when the network check fails, 90002 on cancel and 99999 for other
 * errors. The lifecycle hooks log app activation for analytics and stop any profile tracker still
 * waiting.
 */
package com.ixraro.isdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.account.entity.FacebookAccountEntity;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper extends BaseHelper {
	
	/**
	 * Created eagerly when the class loads, so getInstance returns this object.
	 */
	private static FacebookHelper instance = new FacebookHelper();
	/**
	 * Shared by login, invite and share; it is created in init and fed results by
	 * handleActivityResult.
	 */
	private CallbackManager mCallbackManager;
	/**
	 * Kept as a field so the tracker can stop itself from inside its callback and onDestroy can
	 * stop one still waiting.
	 */
	private ProfileTracker mProfileTracker;
	private GameRequestDialog mRequestDialog;
	
	private ShareDialog mShareDialog;
	
	private FacebookHelper() {
		
	}
	
	public static FacebookHelper getInstance() {
		if (instance == null) {
			synchronized (FacebookHelper.class) {
				if (instance == null) {
					instance = new FacebookHelper();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void init(Context context) {
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		
		// The context must be an Activity, because it is cast here and for both dialogs; its
		// launch intent is checked for an app link target, which is only logged.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, ((Activity)context).getIntent());
        if (targetUrl != null) {
        	LogUtil.i("App Link Target URL: " + targetUrl.toString());
        }
		mCallbackManager = CallbackManager.Factory.create();
		mRequestDialog = new GameRequestDialog((Activity)context);
		mShareDialog = new ShareDialog((Activity)context);
	}

	@Override
	public void login(Context context, boolean isBind,
			final RequestListener<String> listener) {
		
		// Fails fast with 90001 and the localized network hint before any callback is registered
		// or login is started.
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
			return ;
		}
		
		// 注册登录回调
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			
			@Override
            public void onSuccess(final LoginResult loginResult) {
				LogUtil.d("FacebookHelper login:onSuccess");
				
				// 某些场景需要Profile更新完成才执行后续操作 ，所以需要ProfileTracker帮助实现
				
				if (Profile.getCurrentProfile() != null) {		// 资料已同步
					FacebookAccountEntity facebookAccountEntity;
					// The SDK's current token is preferred; the token in the login result is used
					// only when no current token is set.
					if (AccessToken.getCurrentAccessToken() == null) {
						facebookAccountEntity = makeFacebookEntity(Profile.getCurrentProfile(), loginResult.getAccessToken().getToken());
					}else {
						facebookAccountEntity = makeFacebookEntity(Profile.getCurrentProfile(), AccessToken.getCurrentAccessToken().getToken());
					}
					listener.onSuccess(0, facebookAccountEntity.toJson());
					
				}else {		// 资料未同步,  先同步资料
					// Waits for the first profile change, then stops tracking, so the listener is
					// called once for this login.
					mProfileTracker = new ProfileTracker() {
						 
			            @Override
			            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
	
			            	mProfileTracker.stopTracking();
			            	
			            	FacebookAccountEntity facebookAccountEntity;
							if (AccessToken.getCurrentAccessToken() == null) {
								facebookAccountEntity = makeFacebookEntity(currentProfile, loginResult.getAccessToken().getToken());
							}else {
								facebookAccountEntity = makeFacebookEntity(currentProfile, AccessToken.getCurrentAccessToken().getToken());
							}
							listener.onSuccess(0, facebookAccountEntity.toJson());
			            }
			        };
			        mProfileTracker.startTracking();
				}
			}
			
			@Override
            public void onCancel() {
				LogUtil.d("FacebookHelper login:onCancel");
				listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            }

            @Override
            public void onError(FacebookException exception) {
            	LogUtil.d("FacebookHelper login:onError");
            	LogUtil.e(exception.getCause());
            	listener.onFailed(99999, exception.getMessage());
            }
		});
		
		// A plain login forces the web dialog, while a bind login allows the native Facebook app
		// with the web as fallback.
		if (!isBind) {
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		}else {
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);	
		}
     
		// Requests the public_profile, user_friends and email read permissions; the outcome comes
		// back through handleActivityResult to the callback above.
		LoginManager.getInstance().logInWithReadPermissions((Activity)context, Arrays.asList("public_profile", "user_friends", "email"));
	}
	
	/**
	 * 根据Profile创建一个FacebookAccountEntity对象
	 * @param profile
	 * @return
	 */
	private FacebookAccountEntity makeFacebookEntity(Profile profile, String token) {
		FacebookAccountEntity facebookAccountEntity = new FacebookAccountEntity();
        facebookAccountEntity.setId(profile.getId());
        facebookAccountEntity.setName(profile.getName());
        facebookAccountEntity.setToken(token);
        facebookAccountEntity.setLinkUri(profile.getLinkUri().toString());
        // The meta-data holds width and height separated by a pipe, so "200|100" gives width 200
        // and height 100. A value without a pipe throws ArrayIndexOutOfBoundsException, and a
        // non-number throws NumberFormatException.
        String size = AppInfoUtil.getMetaData("facebook.account_picture_size");
        int width = Integer.valueOf(size.split("\\|")[0]);
        int height = Integer.valueOf(size.split("\\|")[1]);
        facebookAccountEntity.setProfilePictureUri(profile.getProfilePictureUri(width,height).toString());
        LogUtil.i(facebookAccountEntity.toJson());
        return facebookAccountEntity;
	}

	@Override
	public void logout(Context context, boolean isUnBind) {
		// 是否解绑账号
		if (isUnBind && (AccessToken.getCurrentAccessToken() != null) && (Profile.getCurrentProfile() != null)) {
			//facebook解绑回调
			sendUnBindInfo(context, AppInfoUtil.getChannelID(), 
					new BindEntity(SystemUtils.getDeviceId(context), Profile.getCurrentProfile().getId(), PlatformConstants.PLATFORM_FACEBOOK));
		}		
		// 退出账户
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onResume(Context context) {
		/**
		 *  Call the 'activateApp' method to log an app event for use in analytics and advertising 
		 *  reporting.  Do so in the onResume methods of the primary Activities that an app may be 
		 *  launched into.
		 */
		AppEventsLogger.activateApp(context);
	}

	@Override
	public void onDestroy() {
		
		// 停止资料变化监听
		if (mProfileTracker != null && mProfileTracker.isTracking()) {
			mProfileTracker.stopTracking();
		}
		
	}

	@Override
	public void onPause(Context context) {
		
		// 跟onResume对应,在onPause中调用
		/**
         * Call the 'deactivateApp' method to log an app event for use in analytics
         * and advertising reporting.  Do so in the onPause methods of the primary
         * Activities that an app may be launched into.
         */
		AppEventsLogger.deactivateApp(context);
	}
	
	/**
	 * 处理登录结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires init to have created mCallbackManager. Each result is offered to it whatever
		// the request code, and it runs the matching registered callback.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 好友邀请请求
	 * @param context
	 * @param bundle
	 * @param requestListener
	 */
	public void invite(final Context context, Bundle bundle, final RequestListener<FacebookInviteEntity> requestListener) {
		
		if (!NetWorkUtil.isNetworkConnected(context)) {
			requestListener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
			return ;
		}
		
		// 注册 好友邀请请求回调
		mRequestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				LogUtil.d("FacebookHelper invite:onSuccess");
				String id = result.getRequestId();
				// The request id and the list of recipient ids are wrapped into one entity for the
				// listener.
				List<String> list = result.getRequestRecipients();
				
				FacebookInviteEntity facebookInviteEntity = new FacebookInviteEntity(id, list);
				LogUtil.i(facebookInviteEntity.toJson());
				requestListener.onSuccess(0, facebookInviteEntity);
			}
			
			@Override
			public void onCancel() {
				LogUtil.d("FacebookHelper invite:onCancel");
				requestListener.onFailed(90002, context.getString(ResourcesUtil.getString("isdk_core_cancel")));
			}
			
			@Override
			public void onError(FacebookException error) {
				LogUtil.d("FacebookHelper invite:onError");
				LogUtil.e(error.getCause());
				requestListener.onFailed(99999, error.getMessage());
			}
		});
		
		// The invite text comes from the bundle key "facebook_invite_message".
		GameRequestContent content = new GameRequestContent.Builder()
        .setMessage(bundle.getString("facebook_invite_message"))
        .build();
        mRequestDialog.show(content);
		
	}
	
	/**
	 * 分享图片,链接
	 * @param context
	 * @param bundle
	 * @param listener
	 */
	public void share(final Context context, Bundle bundle, final RequestListener<String> listener) {
		
		// Same network precondition as login: 90001 is reported and nothing is shown.
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
			return ;
		}
		
		// 注册 分享 请求回调
		mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onSuccess(Sharer.Result result) {
				LogUtil.d("FacebookHelper share:onSuccess");
				listener.onSuccess(0, context.getString(ResourcesUtil.getString("isdk_core_success")));
			}
			
			@Override
			public void onCancel() {
				LogUtil.d("FacebookHelper share:onCancel");
				listener.onFailed(90002, context.getString(ResourcesUtil.getString("isdk_core_cancel")));
			}
			
			@Override
			public void onError(FacebookException e) {
				LogUtil.d("FacebookHelper share:onError");
				LogUtil.e(e.getCause());
				listener.onFailed(99999, e.getMessage());
			}
		});
		
		// When the share dialog cannot show link content, nothing is shown and the listener is
		// never called.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			// The image is optional: a link shared without one has no image URL to parse.
			String imageUrl = bundle.getString("facebook_share_image_url");
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setImageUrl(imageUrl == null ? null : Uri.parse(imageUrl))
                    .setContentTitle(bundle.getString("facebook_share_content_title"))
                    .setContentDescription(bundle.getString("facebook_share_content_description"))
                    .setContentUrl(Uri.parse(bundle.getString("facebook_share_content_url")))
                    .build();
            mShareDialog.show(linkContent);
		}
	}
	
	public boolean isConnected() {
		boolean isConnected = false;
		// Counts as connected only when both a profile and an access token are cached by the SDK.
		if ((Profile.getCurrentProfile() != null) && (AccessToken.getCurrentAccessToken() != null)) {
			isConnected = true;
		}
		return isConnected;
	}
	
	/**
	 *  获取好友列表
	 * @param context
	 * @param listener
	 */
	public void getFriends(final Context context, final RequestListener<String> listener) {
		
		Bundle parameters = new Bundle();
		// Asks for up to 10000 friends in one page, with only the id, name and picture fields.
		parameters.putInt("limit", 10000);
		parameters.putString("fields", "id,name,picture");
		// Uses the current access token, so it expects a logged-in session; the callback runs when
		// executeAsync completes.
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), 
				"/me/friends", 
				parameters, 
		        HttpMethod.GET,
		        new GraphRequest.Callback() {
					
					@Override
					public void onCompleted(GraphResponse response) {
						
						// A null response, or one without raw text, is reported as an unknown
						// error (99999).
						if (null != response && null != response.getRawResponse()) {
			                LogUtil.d(response.getRawResponse());
			                try {
								JSONArray tempArray = new JSONObject(response.getRawResponse()).getJSONArray("data");
								JSONArray jsonArray = new JSONArray();
								// Each friend becomes {oid, name, photo}, with photo taken from
								// picture.data.url. A missing field in any entry throws, and the
								// whole list fails with 99999.
								for (int i=0; i<tempArray.length(); i++) {
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("oid", tempArray.getJSONObject(i).getString("id"));
									jsonObj.put("name", tempArray.getJSONObject(i).getString("name"));
									jsonObj.put("photo", tempArray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
									jsonArray.put(jsonObj);
								}
								listener.onSuccess(0, jsonArray.toString());
							} catch (Exception e) {
								listener.onFailed(99999, e.getMessage());
							}
						}else {
							listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));		// 未明错误
						}
					}
				}); 
		request.executeAsync();
	}
	
	/**
	 * 点赞社群
	 * @param context
	 * @param listener
	 */
	public void like(final Context context, final RequestListener<String> listener ) {
		Bundle parameters = new Bundle();
		String pagePath = "https://social.example/sample-community-page";
        // Posts a like of one fixed page object on behalf of the current access token.
        parameters.putString("object", pagePath);
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), 
				"/me/og.likes", 
				parameters, 
		        HttpMethod.POST,
		        new GraphRequest.Callback() {
					
					@Override
					public void onCompleted(GraphResponse response) {
						
						if (null != response && null != response.getRawResponse()) {
			                LogUtil.d(response.getRawResponse());
			                // Any raw response text counts as success and is passed through
			                // unparsed.
			                listener.onSuccess(0, response.getRawResponse());
						}else {
							listener.onFailed(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));		// 未明错误
						}
					}
				}); 
		request.executeAsync();
	}

}
