/*
 * Robolectric tests for the core helpers, each run on a freshly built UnityPlayerActivity. They
 * check that AppInfoUtil picks server URLs by release type, that HttpUtil signs POSTs which the
 * stub server accepts only with the matching app secret, that SystemUtils falls back to one kept
 * UUID as the device id, and that SystemUtils shows a dialog the user must confirm. Results from
 * asynchronous work are held in AtomicReferences and polled with TestSupport.await, which idles
 * the main looper until a value appears.
 */
package com.ixraro.ht;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own activity and no state
     * left by a dialog or request in another test.
     */
    private final UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    /**
     * Re-runs AppInfoUtil.init with a bundle holding only releaseType before reading, so the URLs
     * returned belong to that release type; the list is always in the order account, user,
     * billing.
     */
    private static List<String> urls(Context context, int releaseType) {
        Bundle bundle = new Bundle();
        bundle.putInt("releaseType", releaseType);
        AppInfoUtil.init(context, bundle);
        return Arrays.asList(AppInfoUtil.getUrlAccount(), AppInfoUtil.getUrlUser(), AppInfoUtil.getUrlBilling());
    }

    @Test
    public void releaseTypePicksTheServerUrls() {
        String host = "http://127.0.0.1:8765";
        // Release type 1 maps to the alpha paths with the -eu suffix, 2 to the beta paths, and 0
        // to the unprefixed production paths.
        assertEquals(Arrays.asList(host + "/alpha/sdk-account-eu", host + "/alpha/sdk-user-eu", host + "/alpha/sdk-billing-eu"), urls(activity, 1));
        assertEquals(Arrays.asList(host + "/beta/account", host + "/beta/user", host + "/beta/billing"), urls(activity, 2));
        assertEquals(Arrays.asList(host + "/account", host + "/user", host + "/billing"), urls(activity, 0));
        // 7 is not one of the known types and must give the same URLs as type 0.
        assertEquals(urls(activity, 0), urls(activity, 7));
    }

    @Test
    public void signedPostIsAcceptedOnlyWithTheRightSecret() throws Exception {
        StubServer server = TestSupport.startServer(activity);
        // Init runs after startServer has rewritten the metadata, so the account URL is read from
        // the changed settings.
        AppInfoUtil.init(activity, new Bundle());
        // The handler may be called off the test thread; await polls this reference until it is no
        // longer null.
        AtomicReference<String> reply = new AtomicReference<>();
        // Success and failure both store "status body", so one string comparison covers whichever
        // path the response takes.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                reply.set(statusCode + " " + body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                reply.set(statusCode + " " + body);
            }
        };
        JSONObject params = new JSONObject().put("deviceId", "device-1");
        HttpUtil.post(activity, AppInfoUtil.getUrlAccount() + "/regist", "4001", params, handler);
        // An accepted registration returns 200 with a JSON body that starts with the token field.
        assertTrue(TestSupport.await(reply::get).startsWith("200 {\"token\""));

        // Clearing the reply makes await wait for the second response instead of returning the
        // first one.
        reply.set(null);
        // The stub server was started with the original app secret, so a request signed with
        // "wrong" must be refused with 401 and "bad sign".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("isdk.app_secret", "wrong");
        HttpUtil.post(activity, AppInfoUtil.getUrlAccount() + "/regist", "4001", params, handler);
        assertEquals("401 bad sign", TestSupport.await(reply::get));
        server.stop();
    }

    @Test
    public void deviceIdFallsThroughEmptySourcesToOneKeptUuid() throws Exception {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(info);
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", null);
        try {
            String deviceId = SystemUtils.getDeviceId(activity);
            // Parsing and printing the id again must give the same text, so it is a UUID in
            // canonical form.
            assertEquals(deviceId, UUID.fromString(deviceId).toString());
            // A second call returns the same id, so the UUID is kept rather than made again on
            // each call.
            assertEquals(deviceId, SystemUtils.getDeviceId(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }
    }

    @Test
    public void systemDialogShowsTheMessageUntilOk() {
        AtomicReference<Integer> clicked = new AtomicReference<>();
        SystemUtils.showSystemDialog(activity, "Server busy", (dialog, which) -> clicked.set(which));
        // Runs any work queued on the main looper so the dialog exists before the latest one is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server busy", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so pressing the OK button is the only way to close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the click listener run before its recorded button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), clicked.get());
    }
}
