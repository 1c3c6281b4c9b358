/*
 * Holds the SDK's shared context: the application context from attach, the activity most recently
 * created or resumed, and the game activity set by init. As a lifecycle callback it updates the
 * current activity as screens change and forgets it when that activity is destroyed.
 * sendUserHolder is where every login result ends: it starts the session side effects, reports to
 * the game, then shows the floating menu over the game activity.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.BillingHelper;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.floating.FloatManager;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.login.LoginNavigatorImpl;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.net.HeartBeatHelper;
import com.torrora.android.sdk.thirdparty.HelpshiftHelper;

import java.util.List;

/**
 * The SDK's context: application, current activity, settings and the glue between login results and the game.
 */
public class SdkContextProvider implements Application.ActivityLifecycleCallbacks {
    public static final SdkContextProvider instance = new SdkContextProvider();
    /**
     * Set from the init response, and empty until init succeeds.
     */
    public static String helpUrl = "";
    private Context context;
    private Activity activity;
    /**
     * Package-private so QuickGameManager.init can set it. sendUserHolder shows the floating menu
     * over it.
     */
    Activity gameActivity;
    private QuickGameManager.RegisterListener registerListener;

    public static SdkContextProvider getInstance() { return instance; }

    void attach(Application app) {
        context = app.getApplicationContext();
        // Without attach, getContext stays null for settings and the billing client, and the
        // current activity is never tracked.
        app.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() { return context; }

    public Activity getActivity() { return activity; }

    public QuickGameManager.QGPaymentCallback getReportListener() { return CallbackRegistry.INSTANCE.getPaymentCallback(); }

    public QuickGameManager.RegisterListener getRegisterListener() { return registerListener; }

    public void setRegisterListener(QuickGameManager.RegisterListener listener) { registerListener = listener; }

    public QGUserData getUserData() { return UserSession.INSTANCE.buildUserData(); }

    public void queryGoogleSkus(List<String> skus, QueryGoogleSkuListener listener) {
        BillingHelper.queryGoogleSkus(activity, skus, listener);
    }

    /** Login result from any login screen: on success the session starts and the game is told. */
    public void sendUserHolder(QGUserHolder holder) {
        QGUserData user = null;
        // State code 1 means success. For any other code the user stays null, nothing is started,
        // and the game still gets onLoginFinished with a null user.
        if (holder.getStateCode() == 1) {
            UserSession.INSTANCE.setLoggedIn(true);
            user = UserSession.INSTANCE.buildUserData();
            HeartBeatHelper.INSTANCE.startHeartBeat();
            // The help desk login needs a uid and a name, so it is skipped when buildUserData
            // returns null.
            if (user != null) HelpshiftHelper.INSTANCE.login(user.getUid(), user.getUserName());
            BillingHelper.restorePurchases(context);
        }
        CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(user, holder);
        // The floating menu appears only after the game has been told, and only for a built user.
        // enterGame also returns early when init never set gameActivity.
        if (user != null) enterGame(gameActivity);
    }

    /** Shows the floating menu over the game once logged in. */
    public void enterGame(Activity activity) {
        if (activity == null || !UserSession.INSTANCE.getLoggedIn()) return;
        LoginNavigatorImpl.INSTANCE.showUserMenu(activity);
        FloatManager.INSTANCE.initPosY(activity);
        FloatManager.INSTANCE.createWholeView(activity);
    }

    public void onUserCenterOpened(Activity activity) {
        FloatManager.INSTANCE.onPause(activity);
    }

    public void logout(Activity activity) {
        QuickGameManager.getInstance().logout(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) { this.activity = activity; }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { this.activity = activity; }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying a background
        // activity leaves the current one in place.
        if (this.activity == activity) this.activity = null;
    }
}
