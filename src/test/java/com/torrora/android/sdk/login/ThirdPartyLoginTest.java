/*
 * Drives Facebook, Google and QooApp login from the login screen. LoginManager, GoogleSignIn and
 * QooAppOpenSDK have static fields that set the account a sign-in returns, and for QooApp an init
 * error. signOut clears them after each test. Each login is checked by the open type reported to
 * the game and by the uid that SdkServer.names maps to the third-party id.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.FacebookLoginActivity;
import com.torrora.android.sdk.activity.GoogleLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoginHarness {

    @After
    public void signOut() {
        LoginManager.account = null;
        GoogleSignIn.account = null;
        QooAppOpenSDK.account = null;
        QooAppOpenSDK.initError = null;
    }

    @Test
    public void facebookGoogleAndQooAppAccountsReachTheServer() throws Exception {
        LoginManager.account = new String[]{"fb-1", "fb-token", "Fay"};
        HWLoginActivity login = openLogin();
        click(login, R.id.btn_facebook);
        started(login, FacebookLoginActivity.class);
        // The Facebook login reports open type 6 to the game.
        waitFor(() -> results.size() == 1);
        assertEquals("6", users.get(0).getOpenType());

        // Logs out and waits for the callback so the Google login starts without a session.
        QuickGameManager.getInstance().logout(game);
        waitFor(() -> logouts == 1);
        GoogleSignIn.account = new String[]{"g-1", "g-token", "Gus"};
        HWLoginActivity google = openLogin();
        click(google, R.id.btn_google);
        started(google, GoogleLoginActivity.class);
        waitFor(() -> results.size() == 2);
        assertEquals("8", users.get(1).getOpenType());
        // The reported uid is the one the server recorded for the Google id.
        assertEquals(SdkServer.names.get("g-1"), users.get(1).getUid());

        // No Facebook account is set this time, yet the test expects the login to complete with
        // fb-1's uid.
        LoginManager.account = null;
        HWLoginActivity again = openLogin();
        click(again, R.id.btn_facebook);
        started(again, FacebookLoginActivity.class);
        waitFor(() -> results.size() == 3);
        assertEquals(SdkServer.names.get("fb-1"), users.get(2).getUid());

        // Cleared so that welcomed, which reads index 0, sees only the QooApp login.
        users.clear();
        results.clear();
        HWLoginActivity qoo = openLogin();
        // QooApp's SDK fails to start: the login screen says so
        QooAppOpenSDK.initError = "QooApp unavailable";
        click(qoo, R.id.btn_qoo);
        assertEquals("QooApp unavailable", toast());
        QooAppOpenSDK.initError = null;
        QooAppOpenSDK.account = new String[]{"q-1", "Quinn"};
        // The second click succeeds on the same screen after the failed start.
        click(qoo, R.id.btn_qoo);
        assertEquals("24", welcomed(qoo).getOpenType());
        assertEquals(SdkServer.names.get("q-1"), users.get(0).getUid());
        // Mappings from the earlier logins stay on the server.
        assertTrue(SdkServer.names.containsKey("fb-1") && SdkServer.names.containsKey("g-1"));
    }

    @Test
    public void aCancelledSignInReturnsToTheLoginScreen() throws Exception {
        HWLoginActivity login = openLogin();
        click(login, R.id.btn_facebook);
        // With no account the Facebook screen finishes and starts the login screen again; no
        // result reaches the game.
        FacebookLoginActivity fb = started(login, FacebookLoginActivity.class);
        idle(0);
        assertTrue(fb.isFinishing());
        started(fb, HWLoginActivity.class);
        assertTrue(results.isEmpty());
    }
}
