/*
 * Checks that connectivity broadcasts reach the page as event 3 only after init command 101. It
 * also checks that onTrimMemory reports memory figures under 401 for TRIM_MEMORY_RUNNING_CRITICAL
 * (15), but sends nothing for TRIM_MEMORY_RUNNING_LOW (10).
 */
package game;

import static org.junit.Assert.*;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest extends GameHarness {

    @Test
    public void networkChangeReachesPageOnlyAfterInit() throws Exception {
        start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // js() is null when no script has run yet, which also counts as no event.
        assertTrue(js() == null || !js().contains("onPlatformBackEvent(3,"));
        send(101, "");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(reply(3).has("isConnected"));
    }

    @Test
    public void lowMemoryReportsFiguresAboveThresholdOnly() throws Exception {
        MainActivity activity = start();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        JSONObject r = reply(401);
        assertEquals(15, r.getInt("level"));
        assertTrue(r.getLong("java_maxMemory") > 0);
        String before = js();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // An unchanged last script shows no report was evaluated for the lower level.
        assertEquals(before, js());
    }
}
