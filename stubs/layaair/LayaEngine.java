// Stand-in for the LayaAir native runtime: a blank view; RunJS keeps and logs each script the page would receive.
package layaair;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import game.BaseEngine;
import game.Global;

public class LayaEngine extends BaseEngine {
    public String url;
    public final List<String> scripts = new ArrayList<>();

    @Override
    public void init(Activity activity, String indexPath) {
        url = indexPath;
        Global.engin = "layaair";
        activity.setContentView(new View(activity));
        Log.d("LayaEngine", "load " + indexPath);
    }

    @Override
    public void RunJS(String script) {
        scripts.add(script);
        Log.d("LayaEngine", "RunJS " + script);
    }

    @Override
    public void debug() {
        Log.d("LayaEngine", "debug");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
