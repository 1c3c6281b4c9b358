/*
 * Drives BillingHelper.restorePurchases over purchases left open in BillingClient and checks what
 * reaches the game and SdkServer. The game's side is the told list filled by PayHarness. The first
 * test leaves a purchase owned because the server refuses it, and then lets the restore finish it.
 * The second grants a pre-registration reward and checks that it is reported through
 * CallbackRegistry, flagged on the server user and no longer owned.
 */
package com.torrora.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.pay.activity.PayHarness;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.BillingRoutes;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest extends PayHarness {
    /**
     * Restore and query are given the application context, so no activity has to be running for
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unconsumedPurchaseIsVerifiedConsumedAndReportedWhenBillingStarts() throws Exception {
        login("s18@test.com");
        BillingClient.approveNextPurchase();
        pay("r1", "gem_500", "inapp");
        // gem_500 is not yet in BillingRoutes.goods, so verification fails and the approved
        // purchase stays owned.
        assertEquals("failed r1 goods not on sale", told.get(0));
        // Putting the product on sale before the restore lets the same owned purchase pass
        // verification this time.
        BillingRoutes.goods.put("gem_500", 9.99);
        BillingHelper.restorePurchases(app);
        waitFor(() -> told.size() > 1);
        assertEquals("success r1 gem_500", told.get(1));
        // After the restore has finished r1, a new flow ends as "cancel r2", the third entry of
        // told.
        pay("r2", "gem_500", "inapp");
        assertEquals("cancel r2", told.get(2));
    }

    @Test
    public void preRegistrationRewardIsReportedAndConsumed() throws Exception {
        login("s18p@test.com");
        // A one-element array lets the lambda set a flag that the test then polls.
        boolean[] checked = {false};
        CallbackRegistry.INSTANCE.setPreRegisterListener(() -> checked[0] = true);
        BillingClient.grantPreRegistrationReward("prereg_gift");
        BillingHelper.restorePurchases(app);
        waitFor(() -> checked[0]);
        assertTrue(SdkServer.users.get(UserSession.INSTANCE.getUserData().getUid()).getBoolean("isPreRegister"));
        boolean[] consumed = {false};
        // Querying owned purchases afterwards must succeed with an empty list, which shows the
        // reward was consumed and not just reported.
        BillingHelper.INSTANCE.queryPurchases(app, true, (ok, owned, msg) -> {
            consumed[0] = ok && owned.isEmpty();
            return Unit.INSTANCE;
        });
        assertTrue(consumed[0]);
    }
}
