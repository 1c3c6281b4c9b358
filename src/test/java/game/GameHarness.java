/*
 * Base for game-shell tests. start launches MainActivity after clearing JSBridge's init flag. send
 * dispatches a page command and drains the main looper. reply reads the platform's answer from the
 * WebView's last evaluated script. Because only the last script is kept, reply sees just the most
 * recent answer.
 */
package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torrora.android.sdk.pay.activity.PayHarness;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the game shell from the manifest and plays the page's side of JSBridge. */
abstract class GameHarness {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;

    MainActivity start() throws Exception {
        Field init = JSBridge.class.getDeclaredField("isinit");
        init.setAccessible(true);
        // Clearing the static flag makes each start begin as if the page had not yet sent init
        // 101.
        init.set(null, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    void meta(String key, String value) {
        // Edits the installed application's metaData in place, so a change lasts until a test sets
        // it back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void send(int cmd, String json) {
        JSBridge.dispatchMessage(cmd, json);
        idle(0);
    }

    WebView web() {
        return (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    String js() {
        return shadowOf(web()).getLastEvaluatedJavascript();
    }

    JSONObject reply(int cmd) throws Exception {
        String js = js(), head = "onPlatformBackEvent(" + cmd + ",";
        assertTrue(js, js != null && js.contains(head));
        // The answer is a quoted JSON string. From onPlatformBackEvent(405,"{\"path\":\"/f\"}"),
        // the slice drops the head and the final ")". nextValue then unquotes it to {"path":"/f"},
        // and that text is parsed.
        return new JSONObject((String) new JSONTokener(js.substring(js.indexOf(head) + head.length(), js.length() - 1)).nextValue());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        PayHarness.waitFor(condition);
    }
}
