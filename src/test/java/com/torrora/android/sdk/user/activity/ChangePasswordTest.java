/*
 * Drives the user center's password form against SdkServer. A wrong current password brings up an
 * info dialog reading "password error", and the right one stores the new password on the server.
 */
package com.torrora.android.sdk.user.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment2.InfoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends UserCenterHarness {
    /**
     * Fills both fields and submits. The request answers asynchronously, so callers must wait for
     * the fragment it produces.
     */
    private static void change(UserCenterActivity uc, String old, String pw) {
        ((EditText) uc.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) uc.findViewById(R.id.et_new_password)).setText(pw);
        uc.findViewById(R.id.tv_change_password).performClick();
    }

    @Test
    public void passwordChangesOnlyWithTheCurrentPassword() throws Exception {
        login("pw@b.com", "13");
        UserCenterActivity uc = userCenter();
        change(uc, "wrong1", "secret2");
        waitFor(() -> uc.getSupportFragmentManager().findFragmentByTag("info") != null);
        InfoDialogFragment info = (InfoDialogFragment) uc.getSupportFragmentManager().findFragmentByTag("info");
        assertEquals("password error", ((android.widget.TextView) info.getView().findViewById(R.id.hw_dialog_fragment_content)).getText().toString());
        change(uc, "secret1", "secret2");
        // Waiting on this tag rather than "info" stops the dialog left from the failed attempt
        // from ending the wait early. "secret1" is the password the harness gave the account.
        waitFor(() -> uc.getSupportFragmentManager().findFragmentByTag("Password changed") != null);
        assertEquals("secret2", SdkServer.passwords.get("pw@b.com"));
    }
}
