/*
 * Process-wide holders for WebView engine data that JSBridge.init sends to the page; both Chromium
 * versions start at -1, meaning not yet known.
 */
package game;

import android.content.Context;
import android.util.Log;

/**
 * 全局公用方法
 */

public class Global {

    public static int Chromium = -1; //系统webview chromium版本
    public static int X5Chromium = -1; //x5 webview chromium版本

    public static String engin = "";

    public static int getChromiumVer(Context context) {
        return Chromium;
    }

    //浏览器内核版本
    public static int getX5ChromiumVer(String UserAgent) {
        if (X5Chromium != -1) return X5Chromium;
        Log.i("TAG", "webview User Agent:" + UserAgent);
        if (UserAgent != null) {
            UserAgent = UserAgent.toLowerCase();
            int chrome_pos = UserAgent.indexOf("chrome");
            if (chrome_pos >= 0) {
                String chrome_Chromium = UserAgent.substring(chrome_pos);
                // Skips the seven characters of "chrome/" and parses up to the next dot, e.g.
                // "chrome/86.0.4240" gives 86, which is cached for later calls.
                X5Chromium = Integer.parseInt(chrome_Chromium.substring(7, chrome_Chromium.indexOf(".")));
            }
        }
        return X5Chromium;
    }

}
