/*
 * Two-way bridge between the game's JavaScript page and native code. JavaScript calls
 * dispatchMessage with a Command id and a JSON string, and the call is posted to the main-thread
 * handler. It is then parsed and routed by execute to local handlers or PlatformSDK, and
 * afterwards also passed to PlatformSDK.execute. Native results go back through callJs, which runs
 * PlatformJava.onPlatformBackEvent in the engine. Static state links the steps: isinit, set by
 * CMD_Init, gates network notifications; retryCount limits reloads after init errors; and
 * MainActivity.context supplies the engine and splash screen.
 */
package game;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformSDK;

public class JSBridge {
    /**
     * JavaScript interface calls arrive on a WebView background thread, so work that touches the
     * UI or the engine is posted through this main-looper handler.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static String TAG = "JSBridge";
    /**
     * Becomes true on the first CMD_Init and is never reset; until then the JSON form of callJs
     * drops CMD_Netwrok events.
     */
    private static boolean isinit = false;


    /**
     * Sends an id and payload to the page, guarded by hasOwnProperty so nothing runs if the page
     * has not defined PlatformJava. The JS side receives the payload as text, e.g. 405 with
     * {"path":"/x"} becomes onPlatformBackEvent(405,"{\"path\":\"/x\"}"). A null message arrives
     * as the string "null".
     */
    public static void callJs(final int cmd, final JSONObject message) {
        if (cmd == Command.CMD_Netwrok && !isinit) return;
        Log.d(TAG, "callJs>>>cmd=" + cmd + "; message=" + message);
        if (MainActivity.context != null && MainActivity.context.engine != null) {
            // quote the JSON text as a JS string literal so its contents cannot break out of the call
            MainActivity.context.engine.RunJS("if(this.hasOwnProperty('PlatformJava'))PlatformJava.onPlatformBackEvent(" + cmd + "," + JSONObject.quote(String.valueOf(message)) + ")");
        }
    }

    /**
     * Sends only the id, so the JS handler gets no payload; unlike the form above, it does not
     * drop CMD_Netwrok before init.
     */
    public static void callJs(final int cmd) {
        if (MainActivity.context != null && MainActivity.context.engine != null) {
            MainActivity.context.engine.RunJS("if(this.hasOwnProperty('PlatformJava'))PlatformJava.onPlatformBackEvent(" + cmd + ")");
        }
    }

    /**
     * Incremented only by onLayaInitError and never reset, so its three retries cover the whole
     * process lifetime.
     */
    private static Integer retryCount = 0;

    // cmd 命令id
    // data 内容
    @JavascriptInterface
    public static void dispatchMessage(final int cmd, final String data) {
        // Returns at once; the command runs later on the main thread, in posting order. An empty
        // string becomes an empty JSONObject, while malformed JSON is only printed and the command
        // is dropped.
        Log.d(TAG, "dispatchMessage>>>cmd=" + cmd + "; message=" + data);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData;
                    if (data.isEmpty()) {
                        jsonData = new JSONObject();
                    } else {
                        jsonData = new JSONObject(data);
                    }

                    execute(cmd, jsonData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Handles the ids below locally, then passes every id, handled or not, to PlatformSDK.execute.
     * A JSONException thrown by a case, such as a silent value that cannot be read as a boolean,
     * skips that forwarding and ends in the catch in dispatchMessage.
     */
    private static void execute(int cmd, JSONObject data) throws JSONException {
        Log.d(TAG, "execute>>>cmd=" + cmd + " data:" + data);
        switch (cmd) {
            case Command.CMD_Exit:
                exit();
                break;
            case Command.CMD_Init:
                init(data);
                break;
            case Command.CMD_HideBackground:
                hideSplash();
                break;
            case Command.CMD_Restart:
                reload();
                break;
            case Command.CMD_Debug:
                if (MainActivity.context != null && MainActivity.context.engine != null) {
                    MainActivity.context.engine.debug();
                }
                break;
            case Command.CMD_Login:
                // Logs in silently only when data has a silent field that reads true; a missing
                // field means false.
                PlatformSDK.login(data != null && data.has("silent") && data.getBoolean("silent"));
                break;
            case Command.CMD_Logout:
                PlatformSDK.logout();
                break;
            case Command.CMD_Get_Share_StoragePath:
                JSONObject jsonData = new JSONObject();
                // The reply reuses the same id and puts the app's private files directory under
                // path.
                jsonData.put("path", MainActivity.context.getFilesDir());
                callJs(Command.CMD_Get_Share_StoragePath, jsonData);
                break;
            case Command.CMD_Pay:
                PlatformSDK.pay(data);
                break;
            case Command.CMD_CopyToClipboard:
                // Missing content does nothing; getString turns non-string content into text.
                if (data != null && data.has("content")) {
                    copyToClipboard(data.getString("content"));
                }
                break;
            case Command.CMD_UpdateClient: //更新客户端
                reload();
                break;
            case Command.CMD_Game:
                PlatformSDK.onGame();
                break;
            case Command.CMD_CustomReport:
                // Errors are caught here, so a failing report still lets the id reach
                // PlatformSDK.execute below.
                try {
                    PlatformSDK.customReport(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Command.CMD_DetailReport:
                try {
                    PlatformSDK.detailReport(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Command.CMD_AppsFlyerReport:
                PlatformSDK.appsFlyerReport(data);
                break;
            case Command.CMD_FacebookReport:
                PlatformSDK.faceBookReport(data);
                break;
        }
        PlatformSDK.execute(cmd, data);
    }

    /**
     * 将文本内容放到系统剪贴板里。
     */
    public static boolean copyToClipboard(String copyStr) {
        // Returns false instead of throwing when the context or clipboard is unavailable; execute
        // ignores the result.
        try {
            ClipboardManager cm = (ClipboardManager) MainActivity.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr));

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets isinit before building the reply, so CMD_Netwrok events are sent even if building
     * fails. Replies with CMD_Init carrying device id and name, app and channel values from
     * MainActivity, and WebView data from Global. engineType comes from the game_Setting
     * preferences and is 0 when unset or when there is no activity.
     */
    private static void init(JSONObject data) {

        isinit = true;
        try {
            JSONObject jsonData = new JSONObject();
            int engineType = 0;
            if (MainActivity.context != null) {
                SharedPreferences settings = MainActivity.context.getSharedPreferences("game_Setting", Context.MODE_PRIVATE);
                engineType = settings.getInt("engineType", 0);
            }

            jsonData.put("dev_id", MainActivity.deviceInfo.getDeviceUuid().toString());
            jsonData.put("dev_name", MainActivity.deviceInfo.getMachineName());
            jsonData.put("appInfo", MainActivity.getAppInfo());
            jsonData.put("systemLanguage", MainActivity.getSystemLanguage());
            jsonData.put("countryOrRegion", MainActivity.getCountryOrRegion());
            jsonData.put("appName", MainActivity.getValue("appName"));
            jsonData.put("appID", MainActivity.getValue("appID"));
            jsonData.put("channel_id", MainActivity.getValue("CHANNEL_VALUE"));
            jsonData.put("channel_name", MainActivity.getValue("aid"));
            jsonData.put("channel", MainActivity.getValue("channel"));
            jsonData.put("cid", PlatformSDK.getChannel()); //渠道名
            jsonData.put("aid", MainActivity.getValue("aid")); //渠道细分名
            jsonData.put("chromiumVer", Global.getChromiumVer(MainActivity.context)); //内核版本支持
            jsonData.put("engineType", engineType); //端线配置
            jsonData.put("engine", Global.engin); //webview
            jsonData.put("ad_isOpen", MainActivity.getValue("ad_isOpen"));
            jsonData.put("hasAdviceText", true);
            jsonData.put("osPlatform", MainActivity.getValue("osPlatform"));


            Log.e(TAG, "[systemLanguage]: " + MainActivity.getSystemLanguage() + "/" + MainActivity.getCountryOrRegion());

            callJs(Command.CMD_Init, jsonData);

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    //onTrimMemory
    public static void onTrimMemory(int level) {
/*TRIM_MEMORY_COMPLETE       80   低
TRIM_MEMORY_MODERATE       60
TRIM_MEMORY_BACKGROUND     40
TRIM_MEMORY_UI_HIDDEN      20
--------------------------------------- 以上为后台运行，即不可见状态
TRIM_MEMORY_RUNNING_CRITICAL    15 高
TRIM_MEMORY_RUNNING_LOW         10
TRIM_MEMORY_RUNNING_MODERATE     5*/
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // Reached only for levels at or above TRIM_MEMORY_RUNNING_CRITICAL (15): levels 20,
            // 40, 60 and 80 are reported, while 10 and 5 are ignored.
            try {
                // 获取java可用内存(jvm)
                Runtime runtime = Runtime.getRuntime();
                // 1048576 is 1024 × 1024, so these log values are in megabytes.
                Log.e(TAG, "[memory]: java当前延迟分配的最大内存" + runtime.totalMemory() / 1048576L + " - 可用内存" + runtime.freeMemory() / 1048576L + " = 已使用内存" + (runtime.totalMemory() - runtime.freeMemory()) / 1048576L + "，java最大可用内存:" + runtime.maxMemory() / 1048576L);

                ActivityManager am = (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = am.getMemoryClass(); // 普通app最大可用内存
                int largeMemory = am.getLargeMemoryClass(); // 开启largeHeap后最大可用内存
                Log.e(TAG, "[memory]: 普通app/开启largeHeap后最大可用内存" + memoryClass + "/" + largeMemory);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                Log.e(TAG, "[memory]: 是否低内存运行：" + memInfo.lowMemory + "_系统剩余内存" + (memInfo.availMem / 1024 / 1024) + "M / 系统总内存" + (memInfo.totalMem / 1024 / 1024) + "M  低内存运行阀值" + (memInfo.threshold / 1024 / 1024));

                Debug.MemoryInfo debugMemInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(debugMemInfo);

                // The payload carries raw figures: Runtime and MemoryInfo values in bytes, memory
                // classes in megabytes, and TotalPss in kilobytes.
                JSONObject jsonData = new JSONObject();
                jsonData.put("level", level);
                jsonData.put("java_totalMemory", runtime.totalMemory());
                jsonData.put("java_freeMemory", runtime.freeMemory());
                jsonData.put("java_usedMemory", runtime.totalMemory() - runtime.freeMemory());
                jsonData.put("java_maxMemory", runtime.maxMemory());

                jsonData.put("java_memoryClass", am.getMemoryClass());
                jsonData.put("java_largeMemoryClass", am.getLargeMemoryClass());

                jsonData.put("isSysLowMemory", memInfo.lowMemory);
                jsonData.put("sysAvailMemory", memInfo.availMem);
                jsonData.put("sysTotalMemory", memInfo.totalMem);
                jsonData.put("sysLowMemoryThreshold", memInfo.threshold);
                jsonData.put("TotalPss", debugMemInfo.getTotalPss());
                JSBridge.callJs(Command.CMD_Mem_Warning, jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Callable from JavaScript; logs the same heap and system figures as onTrimMemory but sends
     * nothing back to the page.
     */
    @JavascriptInterface
    public static void logMemoryInfo() {
        // 获取java可用内存(jvm)
        Runtime runtime = Runtime.getRuntime();
        Log.e(TAG, "[memory]: java当前延迟分配的最大内存" + runtime.totalMemory() / 1048576L + " - 可用内存" + runtime.freeMemory() / 1048576L + " = 已使用内存" + (runtime.totalMemory() - runtime.freeMemory()) / 1048576L + "，java最大可用内存:" + runtime.maxMemory() / 1048576L);

        ActivityManager am = (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass(); // 普通app最大可用内存
        int largeMemory = am.getLargeMemoryClass(); // 开启largeHeap后最大可用内存
        Log.e(TAG, "[memory]: 普通app/开启largeHeap后最大可用内存" + memoryClass + "/" + largeMemory);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        Log.e(TAG, "[memory]: 是否低内存运行：" + memInfo.lowMemory + "_系统剩余内存" + (memInfo.availMem / 1024 / 1024) + "M / 系统总内存" + (memInfo.totalMem / 1024 / 1024) + "M  低内存运行阀值" + (memInfo.threshold / 1024 / 1024));


    }

    /**
     * Ends the process at once, so no activity or SDK shutdown callbacks run first.
     */
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * commit writes synchronously; the stored type is read back only when init next runs, not for
     * the current page.
     */
    @JavascriptInterface
    public static void setEngineType(final int type) {
        if (MainActivity.context != null) {
            MainActivity.context.getSharedPreferences("game_Setting", Context.MODE_PRIVATE).edit().putInt("engineType", type).commit();
        }
    }

    /**
     * System.gc is only a request, which the runtime may ignore.
     */
    @JavascriptInterface
    public static void GC() {
        System.gc();
    }

    /**
     * Posted to the main thread because it touches the splash dialog, so it may be called from any
     * thread.
     */
    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.hideSplash();
            }
        });

    }

    /**
     * Calls one to three reload the page, as retryCount goes from 0 to 3; from the fourth call on,
     * the page shows an Init Error alert instead.
     */
    public static void onLayaInitError() {
        if (retryCount < 3) {
            retryCount += 1;
            reload();
        } else {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.context != null && MainActivity.context.engine != null) {
                        MainActivity.context.engine.RunJS("alert('Init Error!');");
                    }
                }
            });
        }
    }

    /**
     * The splash is shown before the reload so the reload runs behind it; the reloaded page hides
     * it again with CMD_HideBackground.
     */
    public static void reload() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showSplash();
                if (MainActivity.context != null && MainActivity.context.engine != null) {
                    MainActivity.context.engine.RunJS("window.location.reload();");
                }
            }
        });
    }


}
