/*
 * Checks that GoogleSkuQuery returns the server's goods ids in map order while SdkServer runs, and
 * an empty list rather than null once the server stops.
 */
package com.torrora.android.sdk.support;

import static com.torrora.android.sdk.pay.activity.PayHarness.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.BillingRoutes;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    private List<String> skus;

    private List<String> query() throws Exception {
        // Clearing first makes the wait see only this query's answer. An empty list still ends the
        // wait, since only null blocks it.
        skus = null;
        GoogleSkuQuery.INSTANCE.queryGoogleSkus(result -> skus = result);
        waitFor(() -> skus != null);
        return skus;
    }

    @Test
    public void goodsListComesBackAsGooglePlayProductsAndEmptyWhenTheServerIsDown() throws Exception {
        SdkServer.start();
        assertEquals(new ArrayList<>(BillingRoutes.goods.keySet()), query());
        SdkServer.stop();
        try {
            assertEquals(List.of(), query());
        } finally {
            // Restarting in finally keeps the server up for later tests even when the assertion
            // fails.
            SdkServer.start();
        }
    }
}
