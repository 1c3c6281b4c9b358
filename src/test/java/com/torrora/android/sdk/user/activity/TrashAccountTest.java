/*
 * Deletes an account in two rounds through TrashAccountActivity. The first request marks the
 * server record with trashState 1. After signing in again, a run with the "type" extra set removes
 * the user and its name entry. deleteStep covers the intro, the typed confirmation, a recreate and
 * the final logout.
 */
package com.torrora.android.sdk.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.floating.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TrashAccountTest extends UserCenterHarness {
    /** Delete account from the user center: intro, typed confirmation, server step, logout. */
    private TrashAccountActivity deleteStep(boolean second) throws Exception {
        UserCenterActivity uc = userCenter();
        uc.findViewById(R.id.tv_trash_account).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<TrashAccountActivity> screen = Robolectric.buildActivity(TrashAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The default of !second makes a missing extra fail too. With second false, an absent
        // extra yields true and the assertion breaks.
        assertEquals(second, screen.get().getIntent().getBooleanExtra("type", !second));
        screen.get().findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        waitFor(() -> screen.get().findViewById(R.id.et_input) != null);
        // turned while the confirmation shows: it comes back alone, and still works
        TrashAccountActivity trash = screen.recreate().get();
        // Exactly one visible fragment after recreate shows the confirmation was restored without
        // a second copy stacked over it.
        assertEquals(1, trash.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
        EditText input = trash.findViewById(R.id.et_input);
        // The intro also holds a view with this id, so the button is looked up next to the input
        // rather than from the whole activity.
        View yes = ((View) input.getParent()).findViewById(R.id.hw_btn_destroy_account_yes);
        // Only the exact upper-case word enables the button. A prefix or the lower-case form
        // leaves it disabled.
        input.setText("DELET");
        assertFalse(yes.isEnabled());
        input.setText("delete");
        assertFalse(yes.isEnabled());
        input.setText("DELETE");
        assertTrue(yes.isEnabled());
        yes.performClick();
        waitFor(() -> trash.isFinishing() && UserSession.INSTANCE.getUserData() == null);
        return trash;
    }

    @Test
    public void deletionIsRequestedThenConfirmedAtTheNextLogin() throws Exception {
        login("del@b.com", "13");
        String uid = UserSession.INSTANCE.getUserData().getUid();
        deleteStep(false);
        assertEquals(1, SdkServer.users.get(uid).getInt("trashState"));
        // Unlike login, signIn does not reset the server, so the marked account is still there.
        signIn("del@b.com", "13");
        deleteStep(true);
        assertTrue(SdkServer.users.isEmpty());
        assertNull(SdkServer.names.get("del@b.com"));
    }
}
