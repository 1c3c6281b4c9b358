/*
 * Logs an email account in and checks the user center's account and binding labels and its share
 * fragment. It then logs out through the confirmation dialog and checks three things: the session
 * is cleared, the screen finishes, and the float view tagged "1" is gone from the game window.
 */
package com.torrora.android.sdk.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.floating.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends UserCenterHarness {
    @Test
    public void userCenterShowsAccountAndBindingsThenLogsOut() throws Exception {
        login("uc@b.com", "13");
        UserCenterActivity uc = userCenter();
        assertEquals("Account: uc@b.com", text(uc, R.id.tv_account));
        assertEquals("Email: bound", text(uc, R.id.tv_bind_email));
        assertEquals("Facebook: not bound", text(uc, R.id.tv_bind_fb));
        assertNotNull(uc.getSupportFragmentManager().findFragmentById(R.id.fl_share));
        uc.findViewById(R.id.tv_logout).performClick();
        // The logout click only opens a dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> UserSession.INSTANCE.getUserData() == null);
        assertTrue(uc.isFinishing());
        assertNull(game.getWindow().getDecorView().findViewWithTag("1"));
    }
}
