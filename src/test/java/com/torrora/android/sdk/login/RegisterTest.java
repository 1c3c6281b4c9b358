/*
 * Covers the registration form reached from the login screen: the code mailed by SdkServer, the
 * referral code, the agreement checkbox and the password filter. openRegister switches to the form
 * and fills in the email and password both tests share.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.torrora.android.sdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginHarness {

    private HWLoginActivity openRegister() {
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_register);
        type(login, R.id.et_email, "bob@test.com");
        type(login, R.id.et_password, "secret1");
        return login;
    }

    @Test
    public void registerWithTheMailedCodeAndReferralCodeLogsIn() throws Exception {
        // regInvite is turned on in the server's init config and init is run again, so the SDK
        // holds the setting before the screen opens.
        SdkServer.initConfig.getJSONObject("productConfig").put("regInvite", new JSONObject().put("open", true));
        init();
        HWLoginActivity login = openRegister();
        type(login, R.id.et_referral_code, "FRIEND7");
        click(login, R.id.btn_send_code);
        // The send button is disabled once the code request has gone out, after which lastCode
        // holds the code.
        waitFor(() -> !login.findViewById(R.id.btn_send_code).isEnabled());
        type(login, R.id.et_code, SdkServer.lastCode("bob@test.com"));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_submit);
        assertEquals("bob@test.com", welcomed(login).getUserName());
        assertTrue(users.get(0).getNewUser());
        // The server stores the referral code on the new user's record as referrer.
        assertEquals("FRIEND7", SdkServer.users.get(users.get(0).getUid()).getString("referrer"));
    }

    @Test
    public void registerNeedsTheAgreementAndPastedChineseIsDropped() throws Exception {
        HWLoginActivity login = openRegister();
        click(login, R.id.btn_submit);
        // Submitting without ticking the agreement is refused before any request is sent.
        assertEquals("Please read and accept the user agreement and privacy policy first", toast());
        // Chinese characters are dropped from the password as they are typed.
        type(login, R.id.et_password, "ab中中cd");
        assertEquals("abcd", ((android.widget.EditText) login.findViewById(R.id.et_password)).getText().toString());
        // Exit on the register form goes back to the login form instead of closing the screen; a
        // visible tv_forget shows the login form is back.
        click(login, R.id.ib_exit);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.tv_forget).isShown());
        // No code was requested in this test, so the server holds none for the email.
        assertNull(SdkServer.lastCode("bob@test.com"));
    }
}
