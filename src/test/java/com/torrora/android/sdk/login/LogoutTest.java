/*
 * Checks that logout after a silent login with a saved token clears UserSession, calls onLogout
 * once and removes the token from SdkServer.tokens.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends LoginHarness {

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheGame() throws Exception {
        String uid = SdkServer.newUser("eve@test.com", "secret1", "13");
        // Saves credentials with a token the server issued, so login(game, true) logs in without a
        // screen.
        UserManager.instance.save("eve@test.com", "secret1", SdkServer.loginReply(uid, false).getString("authToken"));
        QuickGameManager.getInstance().login(game, true);
        waitFor(() -> !results.isEmpty());
        // The token is read before logout, because the session is cleared afterwards.
        String token = UserSession.INSTANCE.getAuthToken();
        QuickGameManager.getInstance().logout(game);
        waitFor(() -> logouts == 1);
        assertFalse(UserSession.INSTANCE.getLoggedIn());
        assertNull(UserSession.INSTANCE.getUserData());
        assertFalse(SdkServer.tokens.containsKey(token));
    }
}
