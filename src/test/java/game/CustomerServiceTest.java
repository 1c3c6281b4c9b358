/*
 * Checks Helpshift customer service end to end. Its app id and notification channel are set at app
 * start. Its user is set by silent login through command 201 and cleared by logout 202.
 * Conversations opened from the page with 211, or from the float menu, carry the current user, or
 * null after logout.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.helpshift.Helpshift;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.floating.FloatManager;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends GameHarness {

    @Test
    public void conversationOpensWithTheLoggedInUserFromPageAndFloatMenu() throws Exception {
        assertEquals("security_platform_20261210", Helpshift.appId);
        assertEquals("qg_support", Helpshift.config.get("notificationChannelId"));
        SdkServer.start();
        SdkServer.reset();
        UserSession.INSTANCE.setSdkReady(false);
        MainActivity activity = start();
        waitFor(UserSession.INSTANCE::getSdkReady);
        String uid = SdkServer.newUser("cs@test.com", "secret1", "13");
        // Saving the credentials with a token from SdkServer gives the silent login a stored
        // account to use.
        UserManager.instance.save("cs@test.com", "secret1", SdkServer.loginReply(uid, false).getString("authToken"));
        Helpshift.user = null;
        // Logging out first means Helpshift.user can become non-null only through the login below.
        FloatManager.INSTANCE.logout();
        send(201, "{\"silent\":true}");
        waitFor(() -> Helpshift.user != null);
        assertEquals(uid, Helpshift.user.get("userId"));
        Helpshift.conversations.clear();
        send(211, "");
        View root = activity.getWindow().getDecorView();
        // Clicking the float icon tagged "1" shows the menu tagged "3", whose ll_menu3 item opens
        // a second conversation.
        root.findViewWithTag("1").findViewById(R.id.iv_icon).performClick();
        root.findViewWithTag("3").findViewById(R.id.ll_menu3).performClick();
        assertEquals(Arrays.asList(Helpshift.user, Helpshift.user), Helpshift.conversations);
        send(202, "");
        waitFor(() -> Helpshift.user == null);
        send(211, "");
        // The two entries before this one came while logged in, so index 2 is the conversation
        // opened after logout.
        assertNull(Helpshift.conversations.get(2));
    }
}
