package com.ixraro.ht;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.mbi.constant.MBIConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.ixraro.ht.TestSupport.answer;
import static com.ixraro.ht.TestSupport.awaitUnityMessage;
import static com.ixraro.ht.TestSupport.facebookUser;
import static com.ixraro.ht.TestSupport.unityMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private UnityPlayerActivity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        server = TestSupport.startServer(activity);
        activity.initSDK(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String record(String code) throws Exception {
        File file = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "mbi_" + code + ".log");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private JSONObject token() throws Exception {
        activity.getToken();
        JSONObject token = new JSONObject(awaitUnityMessage("ReceiveTokenSuccess"));
        ShadowLog.clear();
        return token;
    }

    private String bindFacebook(String uid, Intent user) {
        activity.bindPlatform(1, uid);
        answer(activity, user == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, user);
        String success = TestSupport.await(() -> unityMessage("BindPlatformSuccess") != null
                ? unityMessage("BindPlatformSuccess") : unityMessage("BindPlatformError"));
        ShadowLog.clear();
        return success;
    }

    @Test
    public void getTokenRegistersOnceThenAnswersFromStorage() throws Exception {
        JSONObject first = token();
        assertEquals(first.getString("token"), SPUtils.getTokenSP(activity));
        assertEquals(first.getString("uid"), SPUtils.getUidSP(activity));
        assertTrue(record("1007").contains("\u00011007\u0001"));

        server.stop();
        assertEquals(first.toString(), token().toString());
    }

    @Test
    public void getTokenWithTheServerDownSendsTheError() {
        server.stop();
        activity.getToken();
        assertTrue(awaitUnityMessage("ReceiveTokenError").startsWith("ISDKException{code=99999"));
        assertEquals("", SPUtils.getTokenSP(activity));
    }

    @Test
    public void bindWithFacebookBindsTheSignedInAccount() throws Exception {
        String uid = token().getString("uid");
        JSONObject bound = new JSONObject(bindFacebook(uid, facebookUser("30001", "Cleo")));
        assertEquals("30001", bound.getString("oid"));
        assertEquals("Cleo", bound.getString("name"));
        assertTrue(record("1008").endsWith("facebook\u0001" + uid + "\u00011\u000130001\u0001Cleo\n"));

        assertTrue(bindFacebook(uid, null).startsWith("ISDKException{code=90002"));
        assertTrue(record("1008").endsWith("facebook\u0001" + uid + "\u00010\u0001-1\u0001-1\n"));

        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.bindPlatform(1, uid);
        assertTrue(awaitUnityMessage("BindPlatformError").startsWith("ISDKException{code=90001"));
    }

    @Test
    public void bindWithGoogleBindsTheSignedInAccount() throws Exception {
        String uid = token().getString("uid");
        activity.bindPlatform(0, uid);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("name", "Dan"));
        assertEquals("g-1", new JSONObject(awaitUnityMessage("BindPlatformSuccess")).getString("oid"));
        assertTrue(record("1008").contains("googleplus\u0001" + uid + "\u00011\u0001g-1\u0001Dan"));

        activity.bindPlatform(0, uid);
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(awaitUnityMessage("BindPlatformError").startsWith("ISDKException{code=90002"));
    }

    @Test
    public void changeAccountSwitchesToTheBoundGameAccount() throws Exception {
        String uid = token().getString("uid");
        bindFacebook(uid, facebookUser("30001", "Cleo"));
        SPUtils.setUidSP(activity, "other");

        activity.changeAccount(1, true);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("WEB_ONLY", login.getStringExtra("behavior"));
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, facebookUser("30001", "Cleo"));
        JSONObject switched = new JSONObject(awaitUnityMessage("SwitchAccountSuccess"));
        assertEquals(uid, switched.getString("uid"));
        assertEquals(switched.getString("token"), SPUtils.getTokenSP(activity));
        assertTrue(record("1010").endsWith("facebook\u0001other\u00011\n"));

        String token = SPUtils.getTokenSP(activity);
        activity.changeAccount(1, false);
        assertEquals("NATIVE_WITH_FALLBACK", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("behavior"));
        answer(activity, Activity.RESULT_OK, facebookUser("30002", "Eve"));
        assertTrue(awaitUnityMessage("SwitchAccountError").contains("no game account bound"));
        assertEquals(token, SPUtils.getTokenSP(activity));
        assertEquals(uid, SPUtils.getUidSP(activity));
    }

    @Test
    public void unbindRemovesTheBinding() throws Exception {
        String uid = token().getString("uid");
        bindFacebook(uid, facebookUser("30001", "Cleo"));

        activity.unbindPlatform(1, uid, "30001");
        awaitUnityMessage("UnbindPlatformSuccess");
        assertTrue(record("1009").endsWith("facebook\u0001" + uid + "\u00011\u000130001\n"));

        activity.unbindPlatform(1, uid, "30001");
        assertTrue(awaitUnityMessage("UnbindPlatformError").contains("account not bound"));
        assertTrue(record("1009").endsWith("facebook\u0001" + uid + "\u00010\u0001-1\n"));
    }
}
