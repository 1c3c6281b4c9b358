/*
 * Base for user-center tests. login resets SdkServer and adds an account with password "secret1".
 * signIn then clears SDK state, inits QuickGameManager on a new FragmentActivity, logs in by email
 * or third party, and registers a bind callback that writes into bound and bindInfo. userCenter
 * opens UserCenterActivity from game and returns it once the account label has loaded.
 */
package com.torrora.android.sdk.user.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkContextProvider;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.floating.FloatManager;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.login.api.LoginApi;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.ResponseCallback;

import com.torrora.android.sdk.pay.activity.PayHarness;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the SDK against the server stand-in, logs an account in, and opens the user center from the game. */
public abstract class UserCenterHarness {
    protected FragmentActivity game;
    /**
     * Stays null until the bind callback fires after the latest signIn. It is a Boolean so that
     * "not yet called" differs from false.
     */
    protected Boolean bound;
    protected QGUserBindInfo bindInfo;

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        PayHarness.waitFor(condition);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until some activity has been started, then builds an activity of the given type with
     * that intent, whatever component the intent names. The cast only satisfies the generic return
     * type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (T) Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** An account of openType ("13" email, "1" guest) logs in; the game is told, as the login screen does. */
    protected void login(String name, String openType) throws Exception {
        SdkServer.start();
        SdkServer.reset();
        SdkServer.newUser(name, "secret1", openType);
        signIn(name, openType);
    }

    protected void signIn(String name, String openType) throws Exception {
        // Clearing float state, the session and the ready flag first makes the ready and logged-in
        // waits below depend on this run, not on a previous sign-in.
        FloatManager.INSTANCE.reset();
        UserSession.INSTANCE.clearSession();
        UserSession.INSTANCE.setSdkReady(false);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuickGameManager.getInstance().init(game, new QuickGameManager.SDKCallback() {
            public void onInitFinished(boolean ok, String msg) { }
            public void onLoginFinished(QGUserData data, QGUserHolder holder) { }
            public void onLogout() { }
            public void onGooglePlaySub(String a, String b, boolean c, boolean d) { }
        });
        waitFor(UserSession.INSTANCE::getSdkReady);
        ResponseCallback<JSONObject> ignore = new ResponseCallback<JSONObject>() {
            public void onSuccess(JSONObject result) { }
            public void onFailed(ErrorInfo error) { }
        };
        if (openType.equals("13")) LoginApi.loginWithEmail(name, "secret1", null, ignore);
        else LoginApi.loginWithThirdParty(openType, name, null, "secret1", "", ignore);
        waitFor(UserSession.INSTANCE::getLoggedIn);
        // The holder is sent only after the session reports logged in, so the game hears of a
        // login that has already completed.
        QGUserHolder ok = new QGUserHolder();
        ok.setStateCode(1);
        SdkContextProvider.getInstance().sendUserHolder(ok);
        // Cleared before the callback is registered, so values from the previous sign-in cannot
        // pass for a new notification.
        bound = null;
        bindInfo = null;
        CallbackRegistry.INSTANCE.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            public void onBindInfoChanged(String uid, boolean b, QGUserBindInfo info) {
                bound = b;
                bindInfo = info;
            }
        });
    }

    /** The user center as the game opens it (command 203 / float item 1). */
    protected UserCenterActivity userCenter() throws Exception {
        QuickGameManager.getInstance().enterUserCenter(game);
        UserCenterActivity uc = next(UserCenterActivity.class);
        // The account label fills asynchronously. Waiting for non-empty text keeps tests from
        // reading a blank screen.
        waitFor(() -> !text(uc, R.id.tv_account).isEmpty());
        return uc;
    }
}
