/*
 * Checks the guest path: the guest link first shows GuestTipsFragment, and continuing from it logs
 * in a user whose guest flag is set.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertTrue;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.GuestTipsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest extends LoginHarness {

    @Test
    public void guestLoginAfterTheTips() throws Exception {
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_guest);
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof GuestTipsFragment);
        click(login, R.id.tv_continue);
        assertTrue(welcomed(login).getGuest());
    }
}
