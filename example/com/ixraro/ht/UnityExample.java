package com.ixraro.ht;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static com.ixraro.ht.TestSupport.answer;
import static com.ixraro.ht.TestSupport.awaitUnityMessage;
import static com.ixraro.ht.TestSupport.facebookUser;

/**
 * Does Unity's part against the stub server on the manifest's address: calls the activity's
 * methods by name as the C# scripts do, answers the Facebook login as the user would, and prints
 * every call the activity made into Unity. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void playUnitysPart() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();

        activity.initSDK(0);
        activity.getToken();
        String uid = new JSONObject(awaitUnityMessage("ReceiveTokenSuccess")).getString("uid");

        activity.bindPlatform(1, uid);
        answer(activity, Activity.RESULT_OK, facebookUser("30001", "Cleo"));
        String oid = new JSONObject(awaitUnityMessage("BindPlatformSuccess")).getString("oid");

        activity.changeAccount(1, true);
        answer(activity, Activity.RESULT_OK, facebookUser(oid, "Cleo"));
        awaitUnityMessage("SwitchAccountSuccess");

        activity.unbindPlatform(1, uid, oid);
        awaitUnityMessage("UnbindPlatformSuccess");

        activity.printGameBILog("2001");
        activity.getDeviceInfo();
        controller.pause().resume().pause().stop().destroy();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity <- " + item.msg);
        }
    }
}
