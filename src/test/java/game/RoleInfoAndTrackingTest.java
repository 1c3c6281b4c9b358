/*
 * Inits the SDK against SdkServer and checks that Kochava's app GUID is set and Crashlytics
 * collection is on. It then checks that commands 208 and 207 both store the role in UserSession,
 * and that silent login 201 links the user id in Kochava. Finally it sets noFirebaseLog in the
 * server's init config and checks that Crashlytics collection is off after the next init.
 */
package game;

import static org.junit.Assert.assertEquals;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kochava.tracker.Tracker;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoAndTrackingTest extends GameHarness {

    /**
     * Reads the static roleInfo by reflection. serverId is left out of the summary string.
     */
    private static String role() throws Exception {
        Field f = UserSession.class.getDeclaredField("roleInfo");
        f.setAccessible(true);
        QGRoleInfo r = (QGRoleInfo) f.get(null);
        return r.getRoleId() + " " + r.getRoleName() + " " + r.getRoleLevel() + " " + r.getServerName() + " " + r.getVipLevel();
    }

    private void init() throws Exception {
        // Clearing the ready flag first makes the wait depend on this start's init, not an earlier
        // one.
        UserSession.INSTANCE.setSdkReady(false);
        start();
        waitFor(UserSession.INSTANCE::getSdkReady);
    }

    @Test
    public void roleInfoLoginTrackingAndCrashlyticsSwitch() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        init();
        assertEquals("kosecurity-android-0001", Tracker.getInstance().appGuid);
        assertEquals(Boolean.TRUE, FirebaseCrashlytics.getInstance().collectionEnabled);
        String role = "{\"roleId\":\"r7\",\"roleName\":\"Knight\",\"roleLevel\":\"%s\",\"serverId\":\"s2\",\"serverName\":\"Alpha\",\"vipLevel\":\"3\"}";
        send(208, String.format(role, "1"));
        assertEquals("r7 Knight 1 Alpha 3", role());
        // 207 with level 2 overwrites what 208 stored.
        send(207, String.format(role, "2"));
        assertEquals("r7 Knight 2 Alpha 3", role());
        String uid = SdkServer.newUser("track@test.com", "secret1", "13");
        // A saved account with a server token lets silent login sign in without any input.
        UserManager.instance.save("track@test.com", "secret1", SdkServer.loginReply(uid, false).getString("authToken"));
        send(201, "{\"silent\":true}");
        waitFor(() -> uid.equals(Tracker.getInstance().identityLinks.get("User ID")));
        SdkServer.initConfig.getJSONObject("productConfig").put("noFirebaseLog", 1);
        init();
        assertEquals(Boolean.FALSE, FirebaseCrashlytics.getInstance().collectionEnabled);
        SdkServer.reset();
    }
}
