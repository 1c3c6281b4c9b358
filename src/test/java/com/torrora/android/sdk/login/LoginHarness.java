/*
 * Before each test, boot starts and resets SdkServer and ends any floating-menu session. It
 * registers the Google Play services package, opens a bare game Activity and inits the SDK through
 * QuickGameManager. The SDK callback fills results, users and logouts, which the tests read. The
 * helpers drive screens on the main looper, and waitFor delegates to PayHarness for conditions
 * that other threads fulfil.
 */
package com.torrora.android.sdk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrora.android.sdk.pay.activity.PayHarness;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.floating.FloatManager;
import com.torrora.android.sdk.model.QGUserHolder;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Inits the SDK against the server stand-in from a game activity and records what the SDK tells the game. */
abstract class LoginHarness {
    /**
     * One entry per onLoginFinished call, in call order; results and users share indexes, so index
     * 0 of each is the first login.
     */
    final List<QGUserHolder> results = new ArrayList<>();
    final List<QGUserData> users = new ArrayList<>();
    /**
     * Number of onLogout calls, polled by tests that log out.
     */
    int logouts;
    /**
     * Activity the SDK is inited with, and from which the login screen is started.
     */
    Activity game;

    @Before
    public void boot() throws Exception {
        SdkServer.start();
        // Each test starts from reset server data, so users and tokens from earlier tests do not
        // leak in.
        SdkServer.reset();
        // FloatManager is a static singleton, so a session left by an earlier test is ended here.
        FloatManager.INSTANCE.logout();
        // Installing a package named com.google.android.gms in the shadow package manager makes
        // Google Play services appear present on the device.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        game = Robolectric.setupActivity(Activity.class);
        init();
    }

    /** Inits the SDK with the server's current init data. */
    void init() throws InterruptedException {
        // Set only when init reports success; a failed init never sets it.
        boolean[] ready = {false};
        QuickGameManager.getInstance().init(game, new QuickGameManager.SDKCallback() {
            public void onInitFinished(boolean ok, String error) { ready[0] = ok; }
            public void onLoginFinished(QGUserData user, QGUserHolder holder) { users.add(user); results.add(holder); }
            public void onLogout() { logouts++; }
            public void onGooglePlaySub(String a, String b, boolean c, boolean d) { }
        });
        waitFor(() -> ready[0]);
    }

    /** The game asks for the login screen; returns the screen started from the manifest. */
    HWLoginActivity openLogin() {
        // The false flag opens the login screen here; SilentLoginTest passes true to try the saved
        // token first.
        QuickGameManager.getInstance().login(game, false);
        return started(game, HWLoginActivity.class);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next started intent and fails, showing the intent, if there is none or it
        // targets another class. Otherwise it builds and sets up that activity with the same
        // intent, so extras are kept.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper without moving the clock forward.
        idle(0);
    }

    /**
     * A toast with a custom view holds its text in android.R.id.message; otherwise the text comes
     * from ShadowToast. Returns null when no toast was shown.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView v = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Login and pay tests share the polling in PayHarness.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        PayHarness.waitFor(condition);
    }

    /** Waits for the welcome dialog, lets it close itself and returns what the game was told. */
    QGUserData welcomed(HWLoginActivity login) throws InterruptedException {
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("login_success") != null);
        // 1100 ms of looper time lets the welcome dialog run its timed close, which finishes the
        // login screen.
        idle(1100);
        assertTrue(login.isFinishing());
        waitFor(() -> !results.isEmpty());
        // State code 1 marks a successful login.
        assertTrue(results.get(0).getStateCode() == 1);
        return users.get(0);
    }
}
