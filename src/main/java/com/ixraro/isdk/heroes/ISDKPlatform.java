/*
 * Gives a game one entry point to Facebook and Google Plus accounts, MBI event logging and AdWords
 * conversion reporting, passing account work to AccountManager and logging to MBILogManager. init
 * must run first, with the host Activity and a Bundle, because it starts the Facebook and Google
 * Plus clients and the MBI service that later calls use. Account calls read the platform and ids
 * from the caller's Bundle, run the matching AccountManager operation, log a success or failure
 * point, then hand the outcome to the caller's callback. The token and uid kept through SPUtils
 * are shared state: getAccountToken reads them, while registration and account switching overwrite
 * them.
 */
package com.ixraro.isdk.heroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.isdk.account.constant.AccountConstants;
import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.account.manager.AccountManager;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.constant.AppInfoConstants;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.CheckUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.mbi.callback.MBICallBack;
import com.ixraro.isdk.mbi.manager.MBILogManager;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state. The keys below name Bundle entries that callers fill, and several
 * are aliases of account-layer constants, so a caller's Bundle can be passed straight to
 * AccountManager.
 */
public class ISDKPlatform {

    /**
     * Bundle key under which a caller supplies one of the PROTOCOL_RELEASE_TYPE_* ints declared
     * below.
     */
    public static final String PROTOCOL_RELEASE_TYPE = "releaseType";

    /**
     * Bundle key read by init; its String value becomes the MBI service's log name.
     */
    public static final String PROTOCOL_MBI_LOG_NAME = "mbiLog";

    /**
     * Bundle key naming the platform. bind and switch act only when its value equals one of the
     * two platform constants below; otherwise they return without calling the callback.
     */
    public static final String PROTOCOL_ACCOUNT_TYPE = PlatformConstants.PLATFORM;

    public static final String PROTOCOL_ACCOUNT_TYPE_FACEBOOK = PlatformConstants.PLATFORM_FACEBOOK;

    public static final String PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS = PlatformConstants.PLATFORM_GOOGLE_PLUS;

    /**
     * Bundle key for the game user id that the bind and unbind log points report.
     */
    public static final String PROTOCOL_USER_ID = AccountConstants.ACCOUNT_UID;

    /**
     * Bundle key for the open id, read only by the unbind success log.
     */
    public static final String PROTOCOL_OPEN_ID = AccountConstants.ACCOUNT_OID;

    /**
     * Share keys are not read here; share passes the whole Bundle to AccountManager.
     */
    public static final String PROTOCOL_SHARE_CONTENT_TITLE = "facebook_share_content_title";

    public static final String PROTOCOL_SHARE_CONTENT_URL = "facebook_share_content_url";

    public static final String PROTOCOL_SHARE_CONTENT_DESCRIPTION = "facebook_share_content_description";

    public static final String PROTOCOL_SHARE_IMAGE_URL = "facebook_share_image_url";

    public static final String PROTOCOL_INVITE_MESSAGE = "facebook_invite_message";

    /**
     * Boolean Bundle key read by switchAccount; when true, the current platform session is logged
     * out before switching. If it is absent, Bundle.getBoolean returns false.
     */
    public static final String PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN = "switchMode";

    /**
     * Release type values stored under PROTOCOL_RELEASE_TYPE.
     */
    public static final int PROTOCOL_RELEASE_TYPE_PRODUCTION = 0;

    public static final int PROTOCOL_RELEASE_TYPE_ALPHA = 1;

    public static final int PROTOCOL_RELEASE_TYPE_BETA = 2;

    /**
     * Created when the class loads, so getInstance normally returns it without entering the lock.
     */
    private static ISDKPlatform instance = new ISDKPlatform();

    private ISDKPlatform() {

    }

    /**
     * The second null check inside the lock keeps two threads from each creating an instance if
     * the field is null.
     */
    public static ISDKPlatform getInstance() {
        if (instance == null) {
            synchronized (ISDKPlatform.class) {
                if (instance == null) {
                    instance = new ISDKPlatform();
                }
            }
        }

        return instance;
    }


    /**
     * facebook、google plus、mbi和adwords初始化
     *
     * @param context 当前Activity
     */
    public void init(Context context, Bundle bundle) {
        // Runs the argument checks before any client is started.
        CheckUtil.checkInit(context, bundle);

        // facebook初始化
        AccountManager.getInstance().initFacebook(context);
        // google plus初始化
        AccountManager.getInstance().initGooglePlus(context);

        // MBI初始化
        String mbiAppKey = AppInfoUtil.getMetaData("mbi.app_key");
        // The MBI app key and upload URL are read through AppInfoUtil.getMetaData under mbi.*
        // keys.
        String mbiUploadUrl = AppInfoUtil.getMetaData("mbi.upload_url");
        // Casts context to Activity, so init needs an Activity; any other Context throws
        // ClassCastException here, after Facebook and Google Plus have already been set up. The
        // debug flag is true only when AppInfoUtil reports the DEBUG_MODE value.
        MBIServiceManager.getInstance().init((Activity) context
                , bundle.getString(PROTOCOL_MBI_LOG_NAME)
                , AppInfoConstants.DEBUG_MODE.equals(AppInfoUtil.getDebugMode())
                , mbiAppKey
                , mbiUploadUrl
                , new MBICallBack() {

                    @Override
                    public void onFinished() {
                        // The completion callback only writes a debug log; nothing else in init
                        // depends on it.
                        LogUtil.d("MBI init finish.");
                    }
                });

        // The AdWords conversion id and label also come from meta-data under mbi.* keys.
        String adwordsId = AppInfoUtil.getMetaData("mbi.adwords_id");
        String adwordsLable = AppInfoUtil.getMetaData("mbi.adwords_lable");
        // Reports a conversion on each init call, using the application context, value "0.00" and
        // false for the repeatable flag.
        AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext()
                , adwordsId, adwordsLable, "0.00", false);
    }

    /**
     * 获取account的token
     *
     * @param callback 结果回调
     */
    public void getAccountToken(final Context context, final ISDKCallback<String> callback) {
        // 获得token和uid
        String token = SPUtils.getTokenSP(context);
        // A stored token skips registration. The result is built from the saved token and uid, so
        // token "abc" with uid "42" gives a JSON object holding those two strings.
        if (!TextUtils.isEmpty(token)) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("uid", SPUtils.getUidSP(context));
                // 记录mbi
                MBILogManager.printGetTokenLog(context);
                callback.onSuccess(json.toString());
                // Returning here keeps the registration path below from running after a cached
                // success.
                return;
            } catch (JSONException e) {
                LogUtil.e(e.getCause());
                // JSON failures are wrapped in ISDKException with code 99999 and the exception's
                // message.
                ISDKException ex = new ISDKException(99999, e.getMessage());
                callback.onError(ex);
            }
        }
        // token为空的情况,重新注册
        AccountManager.getInstance().regist(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The registration result must be JSON with string fields token and uid;
                    // getString throws if either is missing, which leads to onError with code
                    // 99999.
                    JSONObject json = new JSONObject(result);
                    // 保存token和uid
                    SPUtils.setTokenSP(context, json.getString("token"));
                    // The caller receives the raw registration string, not a rebuilt object.
                    SPUtils.setUidSP(context, json.getString("uid"));
                    // 记录mbi
                    MBILogManager.printGetTokenLog(context);
                    // 回调
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    LogUtil.e(e.getCause());
                    ISDKException ex = new ISDKException(99999, e.getMessage());
                    callback.onError(ex);
                }
            }

            @Override
            public void onError(ISDKException e) {
                // Registration errors are forwarded unchanged.
                callback.onError(e);
            }
        });
    }


    /**
     * Delegates to the static MBIServiceManager.getDeviceId.
     */
    public String getMbiDeviceID(Context context) {
        return MBIServiceManager.getDeviceId(context);
    }


    /**
     * 游戏事件打点
     *
     * @param context   当前Activity
     * @param eventCode 游戏事件内容
     */
    public void printGameEventLog(Context context, String eventCode) {
        // Forwards the event code unchanged to MBILogManager.
        MBILogManager.printGameEventLog(context, eventCode);
    }


    /**
     * account绑定接口
     */
    public void bindAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Only Facebook and Google Plus are handled. Any other platform value, or none, returns
        // without calling the callback.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // Ends any current Facebook session, passing false as the second flag, before the bind
            // request starts.
            AccountManager.getInstance().logoutWithFacebook(context, false);

            // 绑定接口
            AccountManager.getInstance().bindWithFacebook(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // mbi 打点
                    try {
                        // The bind result must carry oid and name. If either is missing, the bind
                        // log is skipped but the caller still receives success.
                        JSONObject json = new JSONObject(result);
                        // Log fields are the platform and user id from the Bundle, "1" for
                        // success, then the open id and name from the result.
                        MBILogManager.printBindLog(context
                                , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                                , bundle.getString(PROTOCOL_USER_ID)
                                , "1"
                                , json.getString("oid")
                                , json.getString("name"));
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }

                    callback.onSuccess(result);


                }

                // On failure the log writes "0" for the status and "-1" for open id and name, then
                // forwards the error.
                @Override
                public void onError(ISDKException e) {

                    // mbi 打点
                    MBILogManager.printBindLog(context
                            , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                            , bundle.getString(PROTOCOL_USER_ID)
                            , "0"
                            , "-1"
                            , "-1");

                    callback.onError(e);
                }
            });
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // Same flow as the Facebook branch, applied to the Google Plus session and bind call.
            AccountManager.getInstance().logoutWithGooglePlus(context, false);

            // 绑定接口
            AccountManager.getInstance().bindWithGooglePlus(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // mbi 打点
                    try {
                        JSONObject json = new JSONObject(result);
                        MBILogManager.printBindLog(context
                                , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                                , bundle.getString(PROTOCOL_USER_ID)
                                , "1"
                                , json.getString("oid")
                                , json.getString("name"));
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }

                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {

                    // mbi 打点
                    MBILogManager.printBindLog(context
                            , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                            , bundle.getString(PROTOCOL_USER_ID)
                            , "0"
                            , "-1"
                            , "-1");

                    callback.onError(e);
                }
            });

        }
    }


    /**
     * account解绑接口
     */
    public void unbindAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Unlike bind, an unknown platform here skips only the logout; the unbind request still
        // goes to AccountManager.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            AccountManager.getInstance().logoutWithFacebook(context, false);
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            AccountManager.getInstance().logoutWithGooglePlus(context, false);
        }

        // Runs for any platform value and passes the caller's Bundle unchanged.
        AccountManager.getInstance().unbindAccount(context, bundle, new ISDKCallback<String>() {
            // The success log takes the open id from the Bundle, not from the result; the failure
            // log writes "-1" in its place.
            @Override
            public void onSuccess(String result) {
                // mbi 打点
                MBILogManager.printUnBindLog(context
                        , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                        , bundle.getString(PROTOCOL_USER_ID)
                        , "1"
                        , bundle.getString(PROTOCOL_OPEN_ID));

                callback.onSuccess(result);
            }

            @Override
            public void onError(ISDKException e) {

                // mbi 打点
                MBILogManager.printUnBindLog(context
                        , bundle.getString(PROTOCOL_ACCOUNT_TYPE)
                        , bundle.getString(PROTOCOL_USER_ID)
                        , "0"
                        , "-1");

                callback.onError(e);
            }
        });
    }


    /**
     * account切换
     */
    public void switchAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Before handing the Bundle on, the Facebook switch writes facebook_bind_flag into the
        // caller's Bundle: false after a logout when switchMode is true, true otherwise.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
                AccountManager.getInstance().logoutWithFacebook(context, false);

                bundle.putBoolean("facebook_bind_flag", false);
            } else {
                bundle.putBoolean("facebook_bind_flag", true);

            }

            AccountManager.getInstance().switchAccountWithFacebook(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Parsing comes first, so a malformed result logs nothing and yields error
                        // 99999. The switch log reads the uid stored before this switch, because
                        // it runs before the new values are saved.
                        JSONObject json = new JSONObject(result);

                        // mbi 打点
                        MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), SPUtils.getUidSP(context), "1");

                        // 更新token和uid
                        SPUtils.setTokenSP(context, json.getString("token"));
                        // From here on, getAccountToken returns the switched account's token and
                        // uid.
                        SPUtils.setUidSP(context, json.getString("uid"));

                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        LogUtil.e(e.getCause());
                        ISDKException ex = new ISDKException(99999, e.getMessage());
                        callback.onError(ex);
                    }
                }

                // The failure log also reads the uid still stored, which a failed switch leaves
                // unchanged.
                @Override
                public void onError(ISDKException e) {
                    // mbi 打点
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), SPUtils.getUidSP(context), "0");

                    callback.onError(e);
                }
            });
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // The Google Plus switch does the optional logout but writes no bind flag into the
            // Bundle.
            if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
                AccountManager.getInstance().logoutWithGooglePlus(context, false);
            }

            AccountManager.getInstance().switchAccountWithGooglePlus(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);

                        // mbi 打点
                        MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), SPUtils.getUidSP(context), "1");

                        // 更新token和uid
                        SPUtils.setTokenSP(context, json.getString("token"));
                        SPUtils.setUidSP(context, json.getString("uid"));

                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        LogUtil.e(e.getCause());
                        ISDKException ex = new ISDKException(99999, e.getMessage());
                        callback.onError(ex);
                    }
                }

                @Override
                public void onError(ISDKException e) {
                    // mbi 打点
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), SPUtils.getUidSP(context), "0");

                    callback.onError(e);
                }
            });
        }
    }


    /**
     * facebook分享接口
     */
    public void share(final Context context, Bundle bundle, final ISDKCallback<String> callback) {
        // 分享
        AccountManager.getInstance().shareWithFacebook(context, bundle, callback);
    }

    /**
     * facebook邀请接口
     */
    public void invite(final Context context, Bundle bundle, final ISDKCallback<String> callback) {
        // mbi 打点
        MBILogManager.printInvitationButLog(context);

        // The button log above is written before the result is known, so it is recorded even when
        // the invite fails.
        AccountManager.getInstance().inviteWithFacebook(context, bundle, new ISDKCallback<FacebookInviteEntity>() {
            @Override
            public void onSuccess(FacebookInviteEntity result) {

                // A null or empty request id is logged as "-1". A result with an id and three
                // friend ids logs that id and a count of 3.
                String requestId = TextUtils.isEmpty(result.getRequestId()) ? "-1" : result.getRequestId();
                // mbi 打点
                MBILogManager.printInvitationLog(context, requestId, result.getFriendsIdList().size());

                // The caller receives the entity serialised by toJson, not the entity object.
                callback.onSuccess(result.toJson());
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }


    /**
     * activity的onResume事件
     */
    public void onResume(final Context context) {
        // facebook
        AccountManager.getInstance().handleFacebookOnResume(context);
    }

    /**
     * activity的onPause事件
     */
    public void onPause(final Context context) {
        // facebook
        AccountManager.getInstance().handleFacebookOnPause(context);
    }

    /**
     * activity的onStop事件
     */
    public void onStop(final Context context) {
        // google plus
        AccountManager.getInstance().handleGooglePlusOnStop(context);
    }

    /**
     * activity的onDestroy事件
     */
    public void onDestroy(final Context context) {
        // mbi
        MBIServiceManager.getInstance().onDestroy();
        // facebook
        AccountManager.getInstance().handleFacebookOnDestroy(context);
    }

    /**
     * activity的onActivityResult事件
     */
    public void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        // facebook
        AccountManager.getInstance().handleFacebookOnActivityResult(context, requestCode, resultCode, data);
        // google plus
        AccountManager.getInstance().handleGooglePlusOnActivityResult(context, requestCode, resultCode, data);
    }

}
