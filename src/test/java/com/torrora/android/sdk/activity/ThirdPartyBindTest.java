/*
 * Robolectric tests of third-party binding from the user center. The sign-in result is set through
 * static account fields on LoginManager and GoogleSignIn. The Facebook test clicks the same button
 * twice. The first click binds and stores fb-42 on the server. The second click opens the helper
 * with type unbind and removes the binding. A Google sign-in with no account binds nothing.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.user.activity.UserCenterHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest extends UserCenterHarness {
    @Test
    public void facebookBindsThenUnbinds() throws Exception {
        login("fb@b.com", "13");
        // Sets the account the Facebook sign-in returns. It is set back to null at the end so
        // other tests start with no account.
        LoginManager.account = new String[]{"fb-42", "fb-token", "Fb User"};
        UserCenterActivity uc = userCenter();
        uc.findViewById(R.id.tv_bind_fb).performClick();
        ThirdBindHelpActivity bind = next(ThirdBindHelpActivity.class);
        waitFor(bind::isFinishing);
        assertTrue(bound);
        assertTrue(bindInfo.isBindFacebook());
        assertEquals("fb-42", SdkServer.bindings.values().iterator().next().get("6"));
        // Binding a third-party account must leave the current session logged in.
        assertTrue(UserSession.INSTANCE.getLoggedIn());
        // Facebook is bound now, so the same button starts the helper in unbind mode.
        uc.findViewById(R.id.tv_bind_fb).performClick();
        ThirdBindHelpActivity unbind = next(ThirdBindHelpActivity.class);
        assertEquals("unbind", unbind.getIntent().getStringExtra("type"));
        waitFor(unbind::isFinishing);
        assertFalse(bound);
        assertFalse(bindInfo.isBindFacebook());
        LoginManager.account = null;
    }

    @Test
    public void cancelledGoogleSignInBindsNothing() throws Exception {
        login("g@b.com", "13");
        GoogleSignIn.account = null;
        userCenter().findViewById(R.id.tv_bind_google).performClick();
        ThirdBindHelpActivity bind = next(ThirdBindHelpActivity.class);
        waitFor(bind::isFinishing);
        // null rather than false: the unbind above ends with false, while a cancelled sign-in must
        // produce no bind result at all.
        assertEquals(null, bound);
        // Checked on bind info built fresh from the session, not only on the harness's copy.
        assertFalse(UserSession.INSTANCE.buildBindInfo().isBindGoogle());
    }
}
