/*
 * Covers resetting a password with a mailed code. codeSent creates an account and asks for a code
 * from the forgot-password form. It then waits for ResetPasswordFragment and types the new
 * password. The tests then submit either the right code or a wrong one.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.ResetPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends LoginHarness {

    private HWLoginActivity codeSent() throws Exception {
        SdkServer.newUser("cat@test.com", "oldpass1", "13");
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_forget);
        type(login, R.id.et_email, "cat@test.com");
        click(login, R.id.tv_submit);
        waitFor(() -> login.getSupportFragmentManager().getFragments().get(0) instanceof ResetPasswordFragment);
        type(login, R.id.et_password, "newpass1");
        return login;
    }

    @Test
    public void resetWithTheMailedCodeThenTheNewPasswordWorks() throws Exception {
        HWLoginActivity login = codeSent();
        type(login, R.id.et_code, SdkServer.lastCode("cat@test.com"));
        click(login, R.id.tv_submit);
        // After a reset the screen returns to the login form, which is detected by its submit
        // button.
        waitFor(() -> login.findViewById(R.id.btn_submit) != null);
        assertEquals("Password reset. Please log in with the new password.", toast());
        type(login, R.id.et_email, "cat@test.com");
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_submit);
        assertEquals("cat@test.com", welcomed(login).getUserName());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        HWLoginActivity login = codeSent();
        // Adds 1 to the real code modulo 1000000 and pads the result to six digits, so the code
        // always differs but keeps its format; for example, 999999 becomes 000000.
        type(login, R.id.et_code, String.format("%06d", (Integer.parseInt(SdkServer.lastCode("cat@test.com")) + 1) % 1000000));
        click(login, R.id.tv_submit);
        waitFor(() -> "code error".equals(toast()));
        // A wrong code leaves the reset form showing.
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof ResetPasswordFragment);
    }
}
