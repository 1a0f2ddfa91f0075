/*
 * Hosts the Unity player inside a NativeActivity and connects the game to the ISDKPlatform account
 * SDK. Each public SDK method packs its arguments into a Bundle and calls the ISDKPlatform
 * singleton. Its results arrive asynchronously and are pushed to the Unity game object
 * "SDKManagerObject" with UnitySendMessage, using a separate method name for success and for
 * failure. Failures send the exception's toString text. Lifecycle events and activity results are
 * forwarded to the Unity player, the SDK or both, and key, touch and motion input is injected into
 * the player.
 */
package com.ixraro.ht;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.heroes.ISDKPlatform;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity {
    /**
     * Created in onCreate, and the lifecycle and input forwarders below pass their events to it.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android only accepts window
        // feature requests before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // NativeActivity.onCreate claims the window surface for native code; passing null releases
        // it so the UnityPlayer view can render into the window instead.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        // The player view fills the window and takes focus so key events reach it.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    //初始化SDK
    public void initSDK(int releaseType) {
        System.out.println("xlym: initSDK");
        Bundle initBundle = new Bundle();
        // The log name is fixed, while releaseType is passed through to the SDK unchanged.
        initBundle.putString(ISDKPlatform.PROTOCOL_MBI_LOG_NAME, "HeroesThroneLog");
        initBundle.putInt(ISDKPlatform.PROTOCOL_RELEASE_TYPE, releaseType);
        ISDKPlatform.getInstance().init(this, initBundle);
        // Runs right after init, so the device details reach Unity as part of initialization and
        // the SDK device id is read after init.
        getDeviceInfo();
    }

    //调用登陆
    public void getToken() {
        System.out.println("xlym: getToken");;
        // On success the token goes to ReceiveTokenSuccess; on failure the exception text goes to
        // ReceiveTokenError.
        ISDKPlatform.getInstance().getAccountToken(this, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("xlym: getToken success result = " + result);;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveTokenSuccess",result);
            }
            @Override
            public void onError(ISDKException e) {
                LogUtil.d("xlym: getToken fail result = " + e.toString());;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveTokenError",e.toString());
            }
        });
    }

    //绑定账号
    public void bindPlatform(int key, String uid) {
        LogUtil.d("xlym: bindAccount platType = " + key +", uid = "+ uid);;
        Bundle bindBundle = new Bundle();
        // Key 0 selects Google Plus and key 1 Facebook; any other key leaves the account type out
        // of the bundle, and the SDK call is still made.
        switch (key) {
            case 0:
                bindBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
                break;
            case 1:
                bindBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
                break;
        }
        bindBundle.putString(ISDKPlatform.PROTOCOL_USER_ID, uid);
        // The result string goes to BindPlatformSuccess, or the exception text goes to
        // BindPlatformError.
        ISDKPlatform.getInstance().bindAccount(this, bindBundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("xlym: bindAccount success result = " + result);;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "BindPlatformSuccess",result);
            }

            @Override
            public void onError(ISDKException e) {
                LogUtil.d("xlym: bindAccount fail result = " + e.toString());; 
                UnityPlayer.UnitySendMessage("SDKManagerObject", "BindPlatformError",e.toString());
            }
        });
    }

    //解绑账号
    public void unbindPlatform(int key, String uid, String oid) {
        LogUtil.d("xlym: unbindAccount platType = " + key +" uid = "+ uid + ", oid = "+ oid);;
        Bundle unbindBundle = new Bundle();
        // Uses the same key mapping as bindPlatform, and also adds the open id alongside the user
        // id.
        switch (key) {
            case 0:
                unbindBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
                break;
            case 1:
                unbindBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
                break;
        }
        unbindBundle.putString(ISDKPlatform.PROTOCOL_USER_ID, uid);
        unbindBundle.putString(ISDKPlatform.PROTOCOL_OPEN_ID, oid);
        // The outcome is reported to UnbindPlatformSuccess or UnbindPlatformError.
        ISDKPlatform.getInstance().unbindAccount(this, unbindBundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("xlym: unbindAccount success result = " + result);;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "UnbindPlatformSuccess",result);
            }

            @Override
            public void onError(ISDKException e) {
                LogUtil.d("xlym: unbindAccount fail result = " + e.toString());;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "UnbindPlatformError",e.toString());
            }
        });
    }

    //切换账号
    public void changeAccount(int key, boolean needRelog){
        LogUtil.d("xlym: changeAccount platType = " + key +", needRelog = "+ needRelog);;
        Bundle changeAccountBundle = new Bundle();
        switch (key) {
            case 0:
                changeAccountBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
                break;
            case 1:
                changeAccountBundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
                break;
        }
        // needRelog is sent as the switch mode.
        changeAccountBundle.putBoolean(ISDKPlatform.PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN, needRelog);
        // The success value is the new login token, which is passed to SwitchAccountSuccess;
        // failures go to SwitchAccountError.
        ISDKPlatform.getInstance().switchAccount(this, changeAccountBundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginToken) {
                LogUtil.d("xlym: switchAccount success token = " + loginToken);
                UnityPlayer.UnitySendMessage("SDKManagerObject", "SwitchAccountSuccess",loginToken);
            }

            @Override
            public void onError(ISDKException e) {
                LogUtil.d("xlym: switchAccount fail  " + e.toString());;
                UnityPlayer.UnitySendMessage("SDKManagerObject", "SwitchAccountError",e.toString());
            }
        });
    }

    //调用GetDevice数据
    public void getDeviceInfo() {
        LogUtil.d("xlym: getDeviceInfo");;
        // Five values are sent, one message each, in this order: channel id, SDK device id, system
        // version, product and model.
        UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveChannelId", AppInfoUtil.getChannelID());
        UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveBIDeviceId", ISDKPlatform.getInstance().getMbiDeviceID(this));
        UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveSysVersion", SystemUtils.getSystemVersion());
        UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveProductInfo", SystemUtils.getProduct());
        UnityPlayer.UnitySendMessage("SDKManagerObject", "ReceiveModelInfo", SystemUtils.getModel());
    }

    /**
     * 打印游戏埋点内所具有数据信息
     */
    public void printGameBILog(String result) {
        LogUtil.d("xlym: printGameLog result = " + result);;
        // The string is logged and then handed to the SDK unchanged.
        ISDKPlatform.getInstance().printGameEventLog(this,result);
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown, and the SDK is
        // notified last.
        mUnityPlayer.quit();
        super.onDestroy();
        ISDKPlatform.getInstance().onDestroy(this);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        // Unity pauses after the framework's onPause and before the SDK is notified; onResume
        // mirrors this order.
        mUnityPlayer.pause();
        ISDKPlatform.getInstance().onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        ISDKPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the SDK receives onStop; the Unity player is not told.
        ISDKPlatform.getInstance().onStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity handles itself, and each
        // one is passed on to Unity.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unity is told about gaining or losing window focus.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeats or character strings) go straight to Unity. All other
        // key events take the normal dispatch path, which ends in onKeyDown or onKeyUp and is
        // injected there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value tells Android whether Unity consumed the touch.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Joystick, mouse and other generic motion also go to Unity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK after the default handling, whatever its request code.
        ISDKPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
