/*
 * Entry point the game calls into: it wires the SDK into the application, fetches the server's
 * init data, and starts login, logout, payment and the floating menu, mostly by handing off to
 * singleton helpers. initApplication stores the application context that billing and settings read
 * later, so it must run before the other calls. init stores the game's SDKCallback in
 * CallbackRegistry, and the later login and logout flows report through that registry, so init
 * must come before them. Token login here and the login screen both deliver their result to
 * SdkContextProvider.sendUserHolder, which starts the session and tells the game.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.PayManager;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.floating.FloatManager;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.login.LoginNavigatorImpl;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.mvp.verify.LoginPresenter;
import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.HeartBeatHelper;
import com.torrora.android.sdk.net.HttpClient;
import com.torrora.android.sdk.net.ResponseCallback;
import com.torrora.android.sdk.support.ApplovinAds;
import com.torrora.android.sdk.support.CrashlyticsHelper;
import com.torrora.android.sdk.thirdparty.HelpshiftHelper;
import com.torrora.android.sdk.thirdparty.KochavaTracker;
import com.torrora.android.sdk.util.AnalyticsBridge;

import org.json.JSONObject;

/**
 * The SDK's entry points for the game.
 */
public class QuickGameManager {
    private static final QuickGameManager instance = new QuickGameManager();

    public static QuickGameManager getInstance() {
        return instance;
    }

    /**
     * SdkContextProvider keeps the application context and registers for activity lifecycle
     * callbacks here, which is how it tracks the current activity.
     */
    public void initApplication(Application app) {
        SdkContextProvider.instance.attach(app);
        HelpshiftHelper.INSTANCE.install(app);
        KochavaTracker.INSTANCE.initialize(app);
    }

    /** Fetches the init data from the server; a newer version opens the update prompt. */
    public void init(final Activity activity, final SDKCallback callback) {
        CallbackRegistry.INSTANCE.setSdkCallback(callback);
        // This activity is the one the floating menu is shown over after a successful login.
        SdkContextProvider.instance.gameActivity = activity;
        ApplovinAds.INSTANCE.initSdk(activity);
        HttpClient.INSTANCE.post("/v1/system/init", null, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                InitData initData = new Gson().fromJson(data.toString(), InitData.class);
                UserSession session = UserSession.INSTANCE;
                session.setInitData(initData);
                session.setServiceUrl(data.optString("serviceUrl"));
                session.setPolicyUrl(data.optString("policyUrl"));
                SdkContextProvider.helpUrl = data.optString("helpUrl");
                session.setUserCenterUrl(data.optString("userCenterUrl"));
                initData.checkLoginTypes();
                // The session is marked ready only after the init data and URLs have been stored.
                session.setSdkReady(true);
                // Crash reporting is switched on unless the product config sets noFirebaseLog.
                CrashlyticsHelper.INSTANCE.enableCrashlytics(!initData.getProductConfig().getNoFirebaseLog());
                // With no version in the init data, no prompt opens. Otherwise Version.isNewerThan
                // compares it with the installed version name: server 1.10 against installed 1.9
                // opens CheckActivity.
                if (initData.getVersion() != null
                        && initData.getVersion().isNewerThan(AnalyticsBridge.getAppVersionName(activity))) {
                    CheckActivity.start(activity);
                }
                // Success is reported even when the update prompt was just opened, because
                // starting CheckActivity does not wait.
                callback.onInitFinished(true, "");
            }

            @Override
            public void onFailed(ErrorInfo error) {
                // On failure the server's error message goes to the game, and setSdkReady is never
                // called.
                callback.onInitFinished(false, error.getMsg());
            }
        });
    }

    /** Silent login uses the saved token; without one, or when it is rejected, the login screen opens. */
    public void login(final Activity activity, boolean silent) {
        String token = UserManager.instance.token();
        // A non-silent call always shows the login screen. A silent call falls back to it when no
        // token is saved.
        if (!silent || TextUtils.isEmpty(token)) {
            HWLoginActivity.Companion.launch(activity, false);
            return;
        }
        // Token login goes through the presenter. On success, a holder with state code 1 goes to
        // sendUserHolder, the same route the login screen uses.
        new LoginPresenter(new SessionView() {
            @Override
            public void onLoginSuccess() {
                QGUserHolder holder = new QGUserHolder();
                holder.setStateCode(1);
                SdkContextProvider.instance.sendUserHolder(holder);
            }

            @Override
            public void onTokenLoginFailed(String message) {
                // A rejected token opens the full login screen instead of reporting a failure to
                // the game.
                HWLoginActivity.Companion.launch(activity, false);
            }
        }).loginWithToken(token);
    }

    /** Server logout, then the session, floating menu and customer service user are cleared and the game told. */
    public void logout(Activity activity) {
        new LoginPresenter(new SessionView() {
            @Override
            public void onRequestSuccess() {
                // Server success is routed into the error handler so both outcomes clear local
                // state the same way. The game is told onLogout whether or not the server call
                // worked.
                onError(null);
            }

            @Override
            public void onError(String message) {
                HeartBeatHelper.INSTANCE.stopHeartBeat();
                FloatManager.INSTANCE.logout();
                HelpshiftHelper.INSTANCE.logout();
                UserSession.INSTANCE.clearSession();
                // This needs init to have registered an SDKCallback, since getSdkCallback is used
                // without a null check.
                CallbackRegistry.INSTANCE.getSdkCallback().onLogout();
            }
        }).logout();
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        // SdkContextProvider.getReportListener reads this callback back from the registry. Each
        // pay call replaces the one stored before.
        CallbackRegistry.INSTANCE.setPaymentCallback(callback);
        PayManager.getInstance().callGooglePlay(activity, orderInfo, roleInfo);
    }

    public void enterUserCenter(Activity activity) {
        LoginNavigatorImpl.INSTANCE.openUserCenter(activity);
    }

    public void enterGame(Activity activity) {
        // The floating menu is shown only when a user is logged in and an activity is given; see
        // SdkContextProvider.enterGame.
        SdkContextProvider.instance.enterGame(activity);
    }

    public void setRoleInfo(QGRoleInfo roleInfo) {
        UserSession.INSTANCE.setRoleInfo(roleInfo);
    }

    public void onResume(Activity activity) {
        FloatManager.INSTANCE.onResume(activity);
    }

    public void onPause(Activity activity) {
        FloatManager.INSTANCE.onPause(activity);
    }

    /**
     * No-op LoginPresenter.LoginView, so login and logout above override only the callbacks they
     * need and the rest are ignored.
     */
    private static class SessionView implements LoginPresenter.LoginView {
        public void onRequestSuccess() { }

        public void onError(String message) { }

        public void onTokenLoginFailed(String message) { }

        public void onLoginSuccess() { }

        public void onVerifyCodeSent(String email, int type) { }

        public void onSendVerifyCodeFailed(String email, int type, String message) { }
    }

    public interface SDKCallback {
        void onInitFinished(boolean success, String error);

        /**
         * userData is null unless the holder carries state code 1, because sendUserHolder builds
         * it only then.
         */
        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String goodsId, String orderId, boolean autoRenew, boolean verified);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String goodsId, String extras);

        void onPayFailed(String orderId, String orderNo, String msg);

        void onPayCancel(String orderId, String orderNo, String msg);
    }

    /** Told when the user's bindings change; the game may override it. */
    public static class QGUserBindCallback {
        /**
         * BindEmailActivity calls this with bound set to true after an email bind succeeds.
         */
        public void onBindInfoChanged(String uid, boolean bound, QGUserBindInfo bindInfo) { }
    }

    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    public interface RegisterListener {
        void succeed(String uid, String userName);
    }
}
