/*
 * Checks that the heartbeat runnable is posted when the activity returns to the foreground only
 * while the session is logged in, and is removed when the activity is stopped.
 */
package game;

import static org.junit.Assert.*;

import android.os.Handler;

import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.net.HeartBeatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ForegroundBackgroundTest extends GameHarness {

    @Test
    public void foregroundStartsHeartbeatWhenLoggedInAndBackgroundStopsIt() throws Exception {
        // The runnable comes from a static field by reflection, so hasCallbacks can look for that
        // exact instance.
        Field f = HeartBeatHelper.class.getDeclaredField("heartBeatRunnable");
        f.setAccessible(true);
        Runnable beat = (Runnable) f.get(null);
        Handler handler = HeartBeatHelper.INSTANCE.getHandler();
        UserSession.INSTANCE.setLoggedIn(false);
        start();
        assertFalse(handler.hasCallbacks(beat));
        controller.pause().stop();
        UserSession.INSTANCE.setLoggedIn(true);
        controller.restart();
        assertTrue(handler.hasCallbacks(beat));
        controller.stop();
        assertFalse(handler.hasCallbacks(beat));
        // UserSession is shared across tests, so the flag is put back.
        UserSession.INSTANCE.setLoggedIn(false);
    }
}
