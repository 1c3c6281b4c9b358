/*
 * Checks CheckThirdLoginBindActivity, which compares the account from a third-party sign-in with
 * the account bound to the current session. It reports the result through the
 * CheckThirdLoginListener in CallbackRegistry. The test first logs in as fb-1 through LoginApi. It
 * then runs the activity three times, with a matching account, a different account and no account,
 * and reads the outcomes in order from heard.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.torrora.android.sdk.activity.CheckThirdLoginBindActivity;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.listener.CheckThirdLoginListener;
import com.torrora.android.sdk.login.api.LoginApi;
import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.ResponseCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckThirdLoginBindTest extends LoginHarness {
    /**
     * Holds listener callbacks in call order; check compares its length before and after to know a
     * new outcome arrived.
     */
    private final StringBuilder heard = new StringBuilder();

    /**
     * Clears the static account so later tests do not start with a signed-in Facebook account.
     */
    @After
    public void signOut() {
        LoginManager.account = null;
    }

    /**
     * Sets the account LoginManager hands out (null for none) and fully starts the activity with
     * type "6". It then waits until the listener has appended an outcome, so the three calls
     * cannot overlap.
     */
    private void check(String[] account) throws Exception {
        LoginManager.account = account;
        int before = heard.length();
        Robolectric.buildActivity(CheckThirdLoginBindActivity.class,
                new Intent(game, CheckThirdLoginBindActivity.class).putExtra("type", "6")).setup();
        waitFor(() -> heard.length() > before);
    }

    @Test
    public void theFacebookAccountIsComparedWithTheBoundOne() throws Exception {
        boolean[] in = {false};
        // Logs in as fb-1 first, so that id is the bound account the activity compares against.
        LoginApi.loginWithThirdParty("6", "fb-1", null, "tok", "", new ResponseCallback<JSONObject>() {
            public void onSuccess(JSONObject result) { in[0] = true; }
            public void onFailed(ErrorInfo error) { }
        });
        waitFor(() -> in[0]);
        CallbackRegistry.INSTANCE.setThirdLoginListener(new CheckThirdLoginListener() {
            public void onError(String s) { heard.append("error "); }
            public void onCancel() { heard.append("cancel "); }
            public void onSameAccount() { heard.append("same "); }
            public void onAnotherAccount() { heard.append("another "); }
        });
        check(new String[]{"fb-1", "tok", "Fay"});
        check(new String[]{"fb-2", "tok", "Fay"});
        // With no account the outcome is cancel.
        check(null);
        assertEquals("same another cancel ", heard.toString());
    }
}
