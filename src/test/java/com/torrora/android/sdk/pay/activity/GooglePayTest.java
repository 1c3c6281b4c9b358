/*
 * Tests Google Play purchases started by the game, either from its web page through JSBridge
 * message 205 or through PayHarness.pay. SdkServer's BillingRoutes decide verification. Replies to
 * the page are read back as the last JavaScript evaluated in its WebView, and outcomes of pay as
 * lines in told. The tests cover a verified consumable that also sends a Purchase event through
 * Events, and a refused purchase that stays owned and is completed on the next pay. They also
 * cover a subscription and the adZhifuSwt switch in init data.
 */
package com.torrora.android.sdk.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.kochava.tracker.events.Event;
import com.kochava.tracker.events.Events;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.http.bean.InitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import game.JSBridge;
import game.MainActivity;
import sdkserver.BillingRoutes;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends PayHarness {

    /**
     * Posts a gem_60 pay request as message 205 and runs the main looper so the pay screen starts,
     * then lets payScreen drive it. It polls until the page gets JavaScript mentioning this order
     * number, and returns that script.
     */
    private static String payFromPage(WebView page, String orderNo) throws Exception {
        JSBridge.dispatchMessage(205, "{\"orderNo\":\"" + orderNo + "\",\"goodsId\":\"gem_60\",\"amount\":0.99,\"subject\":\"60 gems\",\"currency\":\"EUR\",\"extras\":\"e\",\"skuType\":\"inapp\"}");
        shadowOf(Looper.getMainLooper()).idle();
        payScreen();
        waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(orderNo));
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void approvedPurchaseIsVerifiedConsumedAndAnswered206ThenTheDefaultFlowIsCancelled() throws Exception {
        login("s17@test.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page's WebView is the first child of game.MainActivity's content view.
        WebView page = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        BillingClient.approveNextPurchase();
        String reply = payFromPage(page, "g1");
        // Success answers the page with event 206 naming the goods.
        assertTrue(reply, reply.contains("onPlatformBackEvent(206,") && reply.contains("gem_60"));
        // The newest sent event is the purchase report; its name, price and currency mirror the
        // request.
        Event e = Events.sent.get(Events.sent.size() - 1);
        assertEquals("Purchase", e.eventName);
        assertEquals("60 gems", e.data.get("name"));
        assertEquals(0.99, e.data.get("price"));
        assertEquals("EUR", e.data.get("currency"));
        assertNotNull(e.data.get("receipt"));
        reply = payFromPage(page, "g2");
        // A second flow with no approved purchase comes back as 205 with cancel.
        assertTrue(reply, reply.contains("onPlatformBackEvent(205,") && reply.contains("cancel"));
    }

    @Test
    public void refusedVerificationFailsAndTheOwnedPurchaseIsHandledFirstOnTheNextPay() throws Exception {
        login("s17b@test.com");
        BillingClient.approveNextPurchase();
        pay("o1", "gem_300", "inapp");
        assertEquals("failed o1 goods not on sale", told.get(0));
        // Waiting for the refusal to show up in BillingRoutes.failures makes sure it was reported
        // before the product goes on sale.
        waitFor(() -> BillingRoutes.failures.stream().anyMatch(f -> "verify error 2002".equals(f.optString("msg"))));
        BillingRoutes.goods.put("gem_300", 4.99);
        pay("o2", "gem_300", "inapp");
        // The owned o1 purchase is completed first, so o1, not o2, is the second entry of told.
        assertEquals("success o1 gem_300", told.get(1));
    }

    @Test
    public void subscriptionIsVerifiedAndAcknowledgedAndDoesNotBlockTheNextFlow() throws Exception {
        login("s17c@test.com");
        BillingClient.approveNextPurchase();
        pay("s1", "vip_month", "subs");
        pay("s2", "vip_month", "subs");
        // Only s1 was approved; s2 is reported as cancel rather than being held up behind s1.
        assertEquals(List.of("success s1 vip_month", "cancel s2"), told);
    }

    @Test
    public void payReportTestSwitchTellsTheGameOnlyOnce() throws Exception {
        login("s17d@test.com");
        InitData before = UserSession.INSTANCE.getInitData();
        // Replaces the init data with one that sets only productConfig.adZhifuSwt to 1; the
        // finally restores the earlier data even if pay throws.
        UserSession.INSTANCE.setInitData(new Gson().fromJson("{\"productConfig\":{\"adZhifuSwt\":1}}", InitData.class));
        try {
            pay("t1", "gem_60", "inapp");
            // settle is called before the check so that any further report would already be in
            // told.
            settle();
        } finally {
            UserSession.INSTANCE.setInitData(before);
        }
        // Exactly one success line, not two.
        assertEquals(List.of("success t1 gem_60"), told);
    }
}
