/*
 * Robolectric tests of SDK initialization against SdkServer. A successful init fills the session
 * and the login switches. A forced or optional version in the config opens the update prompt. A
 * stopped server makes init report failure. The init helper registers a callback that stores
 * "success error" in finished[0] and then blocks in waitFor until that value is set. The @After
 * step restarts and resets the server, so a test that stopped it or changed its config leaves the
 * next test unaffected.
 */
package com.torrora.android.sdk;

import static com.torrora.android.sdk.pay.activity.PayHarness.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.model.QGUserHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * Holds the init result as "success error". null means the callback has not reported yet.
     */
    private final String[] finished = {null};
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private void init() throws Exception {
        QuickGameManager.getInstance().init(game, new QuickGameManager.SDKCallback() {
            public void onInitFinished(boolean success, String error) { finished[0] = success + " " + error; }
            public void onLoginFinished(QGUserData userData, QGUserHolder holder) { }
            public void onLogout() { }
            public void onGooglePlaySub(String goodsId, String orderId, boolean autoRenew, boolean verified) { }
        });
        // Returns only once onInitFinished has written a result, so the asserts see the finished
        // init.
        waitFor(() -> finished[0] != null);
    }

    @After
    public void restore() {
        SdkServer.start();
        SdkServer.reset();
    }

    @Test
    public void initDataReachesTheSessionAndChecksLoginTypes() throws Exception {
        SdkServer.start();
        init();
        // The expected text has a trailing space: success true followed by an empty error.
        assertEquals("true ", finished[0]);
        assertTrue(UserSession.INSTANCE.getSdkReady());
        InitData data = UserSession.INSTANCE.getInitData();
        assertTrue(data.getProductConfig().getRegMailVerify());
        // no Play services on this device: Google login is removed; Facebook (switch on) and guest stay
        assertEquals("[1, 6, 13, 24]", data.getLoginTypes().toString());
        assertTrue(InitData.Companion.getShowGuestLogin() && InitData.Companion.getShowFBLogin());
        assertFalse(InitData.Companion.getShowGoogleLogin());
        // No activity was started, so the default config asks for no update prompt.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void newerForcedVersionOpensThePromptThatCannotBeLeft() throws Exception {
        SdkServer.start();
        // The server now offers version 1.3.0 as a forced update. The app under test reports
        // 1.2.8, as the second text check expects.
        SdkServer.initConfig.put("version", new JSONObject().put("versionName", "1.3.0").put("downloadUrl", "https://play.google.com/x").put("forceUpdate", true));
        init();
        Intent prompt = shadowOf(game).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), prompt.getComponent().getClassName());
        ActivityController<CheckActivity> check = Robolectric.buildActivity(CheckActivity.class, prompt).setup();
        assertTrue(((TextView) check.get().findViewById(R.id.qg_txt_new_version)).getText().toString().endsWith("1.3.0"));
        assertTrue(((TextView) check.get().findViewById(R.id.qg_txt_cur_version)).getText().toString().endsWith("1.2.8"));
        // With a forced update, pressing back must leave the prompt open.
        check.get().getOnBackPressedDispatcher().onBackPressed();
        assertFalse(check.get().isFinishing());
        // an optional update closes on "later"
        SdkServer.initConfig.getJSONObject("version").put("forceUpdate", false);
        // Cleared so that waitFor in the second init waits for that init's own report instead of
        // returning at once on the old result.
        finished[0] = null;
        init();
        check = Robolectric.buildActivity(CheckActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        check.get().findViewById(R.id.qg_btn_update_later).performClick();
        // Unlike the forced case, the optional prompt finishes when the later button is clicked.
        assertTrue(check.get().isFinishing());
    }

    @Test
    public void serverDownFailsTheInit() throws Exception {
        SdkServer.stop();
        init();
        // The actual result is the assertion message. Only the false prefix is checked, not the
        // error text.
        assertTrue(finished[0], finished[0].startsWith("false "));
    }
}
