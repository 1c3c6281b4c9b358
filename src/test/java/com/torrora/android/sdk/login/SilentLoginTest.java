/*
 * Checks login(game, true). A token saved in UserManager that SdkServer accepts logs in without
 * any screen. A missing or rejected token opens HWLoginActivity and reports nothing to the game.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest extends LoginHarness {

    @Test
    public void silentLoginWithTheSavedToken() throws Exception {
        String uid = SdkServer.newUser("dan@test.com", "secret1", "13");
        // loginReply issues a token that the server accepts for this uid.
        UserManager.instance.save("dan@test.com", "secret1", SdkServer.loginReply(uid, false).getString("authToken"));
        QuickGameManager.getInstance().login(game, true);
        waitFor(() -> !results.isEmpty());
        assertEquals(uid, users.get(0).getUid());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aRejectedOrMissingTokenOpensTheLoginScreen() throws Exception {
        QuickGameManager.getInstance().login(game, true);
        // With nothing saved the screen starts at once, so no wait is needed.
        started(game, HWLoginActivity.class);
        UserManager.instance.save("dan@test.com", "secret1", "stale-token");
        QuickGameManager.getInstance().login(game, true);
        // The stale token goes to the server first, so the screen starts only after the reply.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        started(game, HWLoginActivity.class);
        assertEquals(0, results.size());
    }
}
