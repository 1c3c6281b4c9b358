/*
 * A run to read rather than to assert: nothing fails on a wrong result. The page WebView is taken
 * as the first child of the content view, and run() idles the main looper on both sides of a real
 * sleep, so work that finishes on other threads in wall-clock time is posted and then handled
 * before the page's last script is read.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torrora.android.sdk.floating.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import game.JSBridge;
import game.MainActivity;
import sdkserver.SdkServer;

/**
 * The app's start (not a test): the SDK server stand-in, AFApplication and MainActivity from the manifest, then the
 * page's opening commands; prints every script that reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private WebView page;
    private String last;

    @Test
    public void start() throws Exception {
        SdkServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("page loaded: " + shadowOf(page).getLastLoadedUrl());
        // Polls at most 250 times with a 20 ms sleep each, so it gives up after about five seconds
        // of sleeping if the SDK never reports ready.
        for (int i = 0; i < 250 && !UserSession.INSTANCE.getSdkReady(); i++) run(20);
        System.out.println("SDK ready: " + UserSession.INSTANCE.getSdkReady());
        send(101, "{}");
        send(102, "{}");
        send(201, "{\"silent\":true}");
        System.out.println("login screen: " + shadowOf(activity).getNextStartedActivity());
        SdkServer.stop();
    }

    private void send(int cmd, String json) throws InterruptedException {
        System.out.println("page -> " + cmd + " " + json);
        JSBridge.dispatchMessage(cmd, json);
        run(200);
    }

    private void run(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Prints only when the last evaluated script differs from the one printed before, so a
        // reply identical to the previous one is not shown again.
        if (js != null && !js.equals(last)) System.out.println("page <- " + (last = js));
    }
}
