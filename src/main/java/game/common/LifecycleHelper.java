/*
 * Derives app foreground and background from activity starts and stops by counting started
 * activities, so the listener hears only when the count leaves or reaches zero; init registers an
 * instance, the constructor being private.
 */
package game.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private final AppStateChangeListener listener;
    private int started;

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();
    }

    private LifecycleHelper(AppStateChangeListener listener) {
        this.listener = listener;
    }

    public static void init(Application application, AppStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new LifecycleHelper(listener));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The old value is tested: the first start (0 to 1) reports foreground, a later one (1 to
        // 2) does not.
        if (started++ == 0) listener.appTurnIntoForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Moving from screen A to B starts B before A stops, so the count goes 1, 2, 1 with no
        // background event.
        if (--started == 0) listener.appTurnIntoBackGround();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
