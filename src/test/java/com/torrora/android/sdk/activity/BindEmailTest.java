/*
 * Robolectric tests of binding an email from the user center. In the first test, the bind screen
 * takes an email, then a code and a password. A wrong code keeps the screen open with a toast and
 * nothing bound. The code that SdkServer issued for that address completes the binding, finishes
 * the screen with RESULT_OK and records the email. When the logged-in account already has an
 * email, clicking bind only reports the existing binding and opens nothing.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.BindEmailFragment;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.user.activity.UserCenterHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class BindEmailTest extends UserCenterHarness {
    /**
     * Sets the field's text directly instead of typing key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void guestBindsEmailWithCodeAndPassword() throws Exception {
        login("device-1", "1");
        userCenter().findViewById(R.id.tv_bind_email).performClick();
        BindEmailActivity bind = next(BindEmailActivity.class);
        type(bind, R.id.et_email, "guest@b.com");
        bind.findViewById(R.id.tv_submit).performClick();
        // The code step replaces the fragment inside the same activity, so the test waits until
        // BindEmailFragment fills the content area before typing the code.
        waitFor(() -> bind.getSupportFragmentManager().findFragmentById(R.id.qg_main_content) instanceof BindEmailFragment);
        // A fixed code that the following asserts expect the server to reject.
        type(bind, R.id.et_code, "000000");
        type(bind, R.id.et_password, "secret2");
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(bind.isFinishing());
        // bound still null shows that the rejected attempt reached no bind result at all.
        assertNull(bound);
        // lastCode returns the code the server issued for this address, so this attempt must
        // succeed.
        type(bind, R.id.et_code, SdkServer.lastCode("guest@b.com"));
        type(bind, R.id.et_password, "secret2");
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(bind::isFinishing);
        assertTrue(bound);
        assertEquals("guest@b.com", bindInfo.emailAccountName);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void boundEmailOnlyReportsTheBinding() throws Exception {
        login("mail@b.com", "13");
        UserCenterActivity uc = userCenter();
        uc.findViewById(R.id.tv_bind_email).performClick();
        assertTrue(bound);
        assertTrue(bindInfo.isBindEmail());
        // The application records no started activity, so the click opened no bind screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(uc.isFinishing());
    }
}
