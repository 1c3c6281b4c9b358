/*
 * Checks rewarded ads through AppLovin MAX for command 301. A successful load is followed by a 302
 * reply with amount 0, failed loads are retried before ending in 303, and nothing happens when
 * Applovin_Enable metadata is "false".
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.torrora.android.sdk.support.ApplovinAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest extends GameHarness {

    @Test
    public void rewardedAdLoadsShowsAndRewards() throws Exception {
        start();
        assertEquals("max", AppLovinSdk.getInstance(app).getMediationProvider());
        MaxRewardedAd.loads.clear();
        send(301, "{\"adUnitId\":\"unit-a\"}");
        idle(0);
        assertEquals(List.of("unit-a"), MaxRewardedAd.loads);
        assertEquals(0, reply(302).getInt("amount"));
    }

    @Test
    public void failedLoadIsRetriedTwiceThen303() throws Exception {
        start();
        MaxRewardedAd.loads.clear();
        // With three failures queued, two loads happen within 3999 ms and the third at exactly
        // 4000 ms. Its failure sends 303 with "No Fill".
        MaxRewardedAd.failNextLoads = 3;
        send(301, "{\"adUnitId\":\"unit-b\"}");
        idle(3999);
        assertEquals(2, MaxRewardedAd.loads.size());
        idle(1);
        assertEquals(3, MaxRewardedAd.loads.size());
        assertEquals("No Fill", reply(303).getString("msg"));
    }

    @Test
    public void disabledApplovinLoadsNothing() throws Exception {
        Field on = ApplovinAds.class.getDeclaredField("initialized");
        on.setAccessible(true);
        // Clearing ApplovinAds' static flag lets the disabled setting take effect on this start
        // instead of an earlier initialization.
        on.set(null, false);
        meta("Applovin_Enable", "false");
        start();
        MaxRewardedAd.loads.clear();
        send(301, "{\"adUnitId\":\"unit-c\"}");
        idle(5000);
        assertEquals(List.of(), MaxRewardedAd.loads);
        // The prefix matches any command starting with 30, so no ad reply at all was sent.
        // String.valueOf turns a null script into "null".
        assertFalse(String.valueOf(js()).contains("onPlatformBackEvent(30"));
        // The metadata change persists, so it is put back for later tests.
        meta("Applovin_Enable", "true");
    }
}
