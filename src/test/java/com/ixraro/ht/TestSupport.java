package com.ixraro.ht;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server on a free port and points the app's server settings at it; reads what
 * the activity sent to Unity.
 */
final class TestSupport {

    private TestSupport() {
    }

    static Bundle metaData(Activity activity) {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    static StubServer startServer(Activity activity, String friendsFile) throws IOException {
        Bundle metaData = metaData(activity);
        StubServer server = StubServer.start(0, friendsFile, metaData.getString("isdk.app_secret"));
        String url = "http://127.0.0.1:" + server.getPort();
        metaData.putString("isdk.prod.url_billing", url);
        metaData.putString("isdk.alpha.url_billing", url + "/alpha");
        metaData.putString("isdk.beta.url_billing", url + "/beta");
        metaData.putString("mbi.upload_url", url + "/mbi/upload");
        System.setProperty("facebook.graph_url", url);
        return server;
    }

    static StubServer startServer(Activity activity) throws IOException {
        return startServer(activity, "stubs/server/friends.json");
    }

    /** Runs the main looper until the value is there (at most 10 s). */
    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            result = value.get();
        }
        assertNotNull("timed out", result);
        return result;
    }

    /** The text of the last message sent to Unity's method, null before one was sent. */
    static String unityMessage(String method) {
        String result = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "UnitySendMessage SDKManagerObject." + method + " ";
            if (item.msg.startsWith(prefix)) {
                result = item.msg.substring(prefix.length());
            }
        }
        return result;
    }

    static String awaitUnityMessage(String method) {
        return await(() -> unityMessage(method));
    }

    /** Answers the last activity started for result, as the user's side of a dialog would. */
    static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no dialog was opened", started);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    static Intent facebookUser(String id, String name) {
        return new Intent().putExtra("user_id", id).putExtra("name", name).putExtra("access_token", "token-" + id);
    }
}
