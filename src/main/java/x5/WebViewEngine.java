/*
 * Runs the game page in a plain Android WebView: init builds and configures the view, fills the
 * activity with it, records the engine name and a value from the user-agent string in Global, and
 * loads indexPath; RunJS and the lifecycle hooks then act on that view, so init must come first.
 */
package x5;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import game.BaseEngine;
import game.Global;
import game.JSBridge;

public class WebViewEngine extends BaseEngine {
    private WebView webView;

    @Override
    public void init(Activity activity, String indexPath) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links load inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // the page calls JSBridge.dispatchMessage(cmd, json); replies go to its PlatformJava.onPlatformBackEvent
        webView.addJavascriptInterface(new JSBridge(), "JSBridge");
        activity.setContentView(webView);
        Global.engin = "webview";
        Global.Chromium = Global.getX5ChromiumVer(settings.getUserAgentString());
        webView.loadUrl(indexPath);
    }

    @Override
    public void RunJS(String script) {
        // Must be called on the UI thread; the null callback drops the script's result.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
