package com.ixraro.ht;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.isdk.account.helper.FacebookHelper;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.heroes.ISDKPlatform;
import com.ixraro.isdk.mbi.constant.MBIConstant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static com.ixraro.ht.TestSupport.answer;
import static com.ixraro.ht.TestSupport.await;
import static com.ixraro.ht.TestSupport.awaitUnityMessage;
import static com.ixraro.ht.TestSupport.facebookUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UnityPlayerActivity activity;
    private StubServer server;
    private final AtomicReference<String> result = new AtomicReference<>();

    private <T> ISDKCallback<T> callback() {
        return new ISDKCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set("success " + value);
            }

            @Override
            public void onError(ISDKException e) {
                result.set("error " + e);
            }
        };
    }

    private final RequestListener<String> listener = new RequestListener<String>() {
        @Override
        public void onSuccess(int code, String value) {
            result.set("success " + value);
        }

        @Override
        public void onFailed(int code, String msg) {
            result.set("failed " + code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        server = TestSupport.startServer(activity, folder.getRoot() + "/friends.json");
        activity.initSDK(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        activity.changeAccount(1, true);
        answer(activity, Activity.RESULT_OK, facebookUser("30001", "Cleo"));
        awaitUnityMessage("SwitchAccountError");
    }

    @Test
    public void shareReportsSuccessCancelAndError() {
        Bundle bundle = new Bundle();
        bundle.putString(ISDKPlatform.PROTOCOL_SHARE_CONTENT_URL, "http://127.0.0.1/news");
        bundle.putString(ISDKPlatform.PROTOCOL_SHARE_IMAGE_URL, "http://127.0.0.1/news.png");
        bundle.putString(ISDKPlatform.PROTOCOL_SHARE_CONTENT_TITLE, "News");
        bundle.putString(ISDKPlatform.PROTOCOL_SHARE_CONTENT_DESCRIPTION, "Read it");
        ISDKPlatform.getInstance().share(activity, bundle, callback());
        assertEquals("http://127.0.0.1/news", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("url"));
        answer(activity, Activity.RESULT_OK, new Intent());
        assertEquals("success Success.", result.get());

        ISDKPlatform.getInstance().share(activity, bundle, callback());
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(result.get().startsWith("error ISDKException{code=90002"));

        ISDKPlatform.getInstance().share(activity, bundle, callback());
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("error", "post refused"));
        assertEquals("error ISDKException{code=99999, msg=post refused}", result.get());

        bundle.remove(ISDKPlatform.PROTOCOL_SHARE_IMAGE_URL);
        ISDKPlatform.getInstance().share(activity, bundle, callback());
        assertEquals("http://127.0.0.1/news", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("url"));
    }

    @Test
    public void inviteRecordsTheButtonAndTheRequest() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(ISDKPlatform.PROTOCOL_INVITE_MESSAGE, "Join me");
        ISDKPlatform.getInstance().invite(activity, bundle, callback());
        assertEquals("Join me", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("message"));
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("request", "req-7")
                .putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("20001", "20002"))));

        JSONObject invite = new JSONObject(result.get().substring("success ".length()));
        assertEquals("req-7", invite.getString("requestId"));
        assertEquals(2, invite.getJSONArray("friendsIdList").length());
        File dir = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
        String button = new String(Files.readAllBytes(new File(dir, "mbi_1005.log").toPath()), "UTF-8");
        String request = new String(Files.readAllBytes(new File(dir, "mbi_1006.log").toPath()), "UTF-8");
        assertTrue(button.startsWith("time\u0001appkey\u0001uuid") && button.contains("\u00011005\u0001"));
        assertTrue(request.contains("invitationid\u0001invitationnum\n") && request.endsWith("\u0001req-7\u00012\n"));
    }

    @Test
    public void getFriendsMapsTheServersList() throws Exception {
        Files.write(new File(folder.getRoot(), "friends.json").toPath(),
                "{\"data\":[{\"id\":\"20001\",\"name\":\"Ana\",\"picture\":{\"data\":{\"url\":\"http://p/1\"}}}]}".getBytes("UTF-8"));
        signIn();
        FacebookHelper.getInstance().getFriends(activity, listener);
        JSONArray friends = new JSONArray(await(result::get).substring("success ".length()));
        assertEquals("{\"oid\":\"20001\",\"name\":\"Ana\",\"photo\":\"http:\\/\\/p\\/1\"}", friends.getJSONObject(0).toString());

        Files.write(new File(folder.getRoot(), "friends.json").toPath(), "{\"data\":[{\"id\":\"20002\"}]}".getBytes("UTF-8"));
        result.set(null);
        FacebookHelper.getInstance().getFriends(activity, listener);
        assertTrue(await(result::get).startsWith("failed 99999"));
    }

    @Test
    public void likeRecordsTheLikeAtTheServer() {
        signIn();
        FacebookHelper.getInstance().like(activity, listener);
        assertEquals("success {\"id\":\"like_1\"}", await(result::get));
        assertTrue(server.likes.get(0).contains("access_token=token-30001"));
    }

    @Test
    public void logoutWithUnbindTellsTheServer() throws Exception {
        activity.getToken();
        String uid = new JSONObject(awaitUnityMessage("ReceiveTokenSuccess")).getString("uid");
        activity.bindPlatform(1, uid);
        answer(activity, Activity.RESULT_OK, facebookUser("30001", "Cleo"));
        awaitUnityMessage("BindPlatformSuccess");
        assertTrue(FacebookHelper.getInstance().isConnected());

        FacebookHelper.getInstance().logout(activity, true);
        assertFalse(FacebookHelper.getInstance().isConnected());
        await(() -> ShadowLog.getLogsForTag("ISDK").stream().anyMatch(item -> item.msg.startsWith("sendUnBindInfo success")) ? true : null);
        activity.changeAccount(1, true);
        answer(activity, Activity.RESULT_OK, facebookUser("30001", "Cleo"));
        assertTrue(awaitUnityMessage("SwitchAccountError").contains("no game account bound"));
    }
}
