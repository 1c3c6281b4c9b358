/*
 * Covers the email login form of HWLoginActivity against accounts created in SdkServer. A good
 * login shows the login_success dialog with the user name and tells the game through the init
 * callback. Bad input is refused on the device with a toast, a wrong password shows the server's
 * message, and the exit button reports a cancel.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.LoginSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest extends LoginHarness {

    @Test
    public void emailLoginWelcomesTheUserAndTellsTheGame() throws Exception {
        // newUser returns the uid the server assigned, which is compared later with what the game
        // was told.
        String uid = SdkServer.newUser("ann@test.com", "secret1", "13");
        HWLoginActivity login = openLogin();
        type(login, R.id.et_email, "ann@test.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_submit);
        // The dialog is added only after the server replies, so the test polls for it before
        // reading its views.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("login_success") != null);
        LoginSuccessDialog dialog = (LoginSuccessDialog) login.getSupportFragmentManager().findFragmentByTag("login_success");
        assertEquals("ann@test.com", dialog.getDialog().<android.widget.TextView>findViewById(R.id.tv_userName).getText().toString());
        assertEquals(uid, welcomed(login).getUid());
        // After a successful login the floating icon appears on the game activity.
        assertNotNull(game.findViewById(R.id.iv_icon));
    }

    @Test
    public void badInputIsRefusedAndWrongPasswordShowsTheServerError() throws Exception {
        SdkServer.newUser("ann@test.com", "secret1", "13");
        HWLoginActivity login = openLogin();
        // Each row is email, password and the expected toast. All four are refused before any
        // request is sent, so the toast can be read right after the click.
        String[][] cases = {{"", "secret1", "Please enter your email"}, {"ann@", "secret1", "Please enter a valid email"},
                {"ann@test.com", "", "Please enter your password"}, {"ann@test.com", "abc", "The password must have 6 to 20 characters"}};
        for (String[] c : cases) {
            type(login, R.id.et_email, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.btn_submit);
            assertEquals(c[2], toast());
        }
        type(login, R.id.et_email, "ann@test.com");
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_submit);
        // The server's reply arrives asynchronously, so the toast is polled until it holds the
        // server's text.
        waitFor(() -> "password error".equals(toast()));
        assertFalse(login.isFinishing());
        // A failed login keeps the screen open and reports nothing to the game.
        assertTrue(results.isEmpty());
    }

    @Test
    public void closingTheScreenCancelsTheLogin() {
        HWLoginActivity login = openLogin();
        click(login, R.id.ib_exit);
        assertTrue(login.isFinishing());
        // Closing the screen reports state code 2, against the 1 that welcomed expects on success.
        assertEquals(2, results.get(0).getStateCode());
    }
}
