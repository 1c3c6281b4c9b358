/*
 * Abstract engine contract, implemented by WebViewEngine: init gets the activity and page path,
 * RunJS takes script text, and the other hooks follow the activity.
 */
package game;

import android.app.Activity;

public abstract class BaseEngine {
    public abstract void init(Activity activity, String indexPath);

    public abstract void RunJS(String script);

    public abstract void debug();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
