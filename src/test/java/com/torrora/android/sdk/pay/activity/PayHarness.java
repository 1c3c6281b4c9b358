/*
 * Test helpers for paying through the SDK under Robolectric. login creates an email account on
 * SdkServer and signs it in. pay builds an order, hands it to QuickGameManager from a new game
 * activity, opens the billing screen the SDK launched, and blocks until the payment callback
 * appends to told. waitFor and settle drain the main looper between real sleeps, so main-thread
 * callbacks run while background network work gets wall-clock time.
 */
package com.torrora.android.sdk.pay.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.login.api.LoginApi;
import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.ResponseCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Logs an account in on the server stand-in and pays as the game does, recording what the game is told. */
public abstract class PayHarness {
    /**
     * Holds one line per outcome, in arrival order, for example "failed o1 msg". A cancel line
     * carries only the order number, so tests that expect these exact strings change with any
     * format here.
     */
    public final List<String> told = new ArrayList<>();
    public final QuickGameManager.QGPaymentCallback callback = new QuickGameManager.QGPaymentCallback() {
        public void onPaySuccess(String orderNo, String qkOrderNo, String goodsId, String extras) { told.add("success " + orderNo + " " + goodsId); }
        public void onPayFailed(String orderNo, String qkOrderNo, String msg) { told.add("failed " + orderNo + " " + msg); }
        public void onPayCancel(String orderNo, String qkOrderNo, String msg) { told.add("cancel " + orderNo); }
    };

    /**
     * Polls up to 250 times with 20 ms sleeps, which is about five seconds, and drains the main
     * looper each round. The last assertTrue fails the test if the condition never held, so a
     * timeout is never silent.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets late answers arrive for half a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Every account uses password "secret1" and open type "13". done is a one-element array
     * because the anonymous callback can only write through an effectively final reference. A
     * failed login leaves done false, so waitFor fails at its timeout.
     */
    public static void login(String email) throws Exception {
        SdkServer.start();
        SdkServer.newUser(email, "secret1", "13");
        boolean[] done = {false};
        LoginApi.loginWithAccount(email, "secret1", new ResponseCallback<JSONObject>() {
            public void onSuccess(JSONObject result) { done[0] = true; }
            public void onFailed(ErrorInfo error) { }
        });
        waitFor(() -> done[0]);
    }

    /** Opens the pay screen the SDK started. */
    public static GoogleBillingV5Activity payScreen() {
        // Started intents that come before the billing activity's intent are taken and dropped.
        // setup then creates, starts and resumes that activity with its own intent.
        Intent intent;
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(GoogleBillingV5Activity.class.getName()));
        return Robolectric.buildActivity(GoogleBillingV5Activity.class, intent).setup().get();
    }

    /** The game pays for goodsId as its order orderNo; waits until the game is told the outcome. */
    public void pay(String orderNo, String goodsId, String skuType) throws Exception {
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId(orderNo);
        order.setGoodsId(goodsId);
        order.setAmount(0.99);
        order.setOrderSubject("gems");
        order.setSuggestCurrency("USD");
        order.setExtrasParams("x");
        order.setSkuType(skuType);
        // Counting entries first means the wait ends only on an outcome from this call, not on one
        // left by an earlier pay.
        int before = told.size();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QuickGameManager.getInstance().pay(game, order, new QGRoleInfo(), callback);
        payScreen();
        waitFor(() -> told.size() > before);
    }
}
