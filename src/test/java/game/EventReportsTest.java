/*
 * Sends commands 702 to 705 and checks the record each tracking library keeps. Kochava gets params
 * either as one JSON string or as separate values, and Facebook and AppsFlyer each record the
 * named event.
 */
package game;

import static org.junit.Assert.*;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.tracker.events.Event;
import com.kochava.tracker.events.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReportsTest extends GameHarness {

    /**
     * Throws on an empty list, since index -1 is out of range.
     */
    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void reportsReachKochavaFacebookAndAppsFlyer() throws Exception {
        start();
        send(702, "{\"eventName\":\"level_up\",\"params\":{\"level\":3}}");
        Event e = last(Events.sent);
        assertEquals("level_up", e.eventName);
        // 702 keeps params as their JSON text under "data". 703 below spreads them into separate
        // entries, with the number 2 arriving as 2.0.
        assertEquals("{\"level\":3}", e.data.get("data"));
        send(703, "{\"eventName\":\"tutorial\",\"params\":{\"step\":2,\"skip\":false}}");
        e = last(Events.sent);
        assertEquals("tutorial", e.eventName);
        assertEquals(2.0, e.data.get("step"));
        assertEquals(false, e.data.get("skip"));
        send(704, "{\"eventName\":\"fb_mobile_level_achieved\",\"params\":{\"fb_level\":\"7\"}}");
        // The event name is exactly 24 characters, so only the start of the recorded entry is
        // compared, and whatever follows the name is not checked.
        assertEquals("fb_mobile_level_achieved", last(AppEventsLogger.events).substring(0, 24));
        send(705, "{\"eventName\":\"af_purchase\",\"params\":{\"af_revenue\":9.99}}");
        assertEquals("af_purchase{af_revenue=9.99}", last(AppsFlyerLib.getInstance().events));
    }
}
