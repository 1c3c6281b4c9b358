/*
 * Hosts the game: onCreate makes the window full-screen and keeps the screen on, shows the splash
 * dialog, then starts either a WebView engine or a LayaAir engine chosen from manifest meta-data.
 * Each lifecycle, result, permission and configuration callback is passed on to PlatformSDK, and
 * the pause, resume and destroy callbacks also go to the engine when it exists. onCreate stores
 * the activity in the static context field, which the static helpers (getValue, getAppInfo,
 * isDebug) and other classes read, so none of them work before onCreate has run. The back key
 * opens an exit confirmation instead of finishing the activity.
 */
package game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import game.common.DeviceUuidFactory;
import game.common.NetWorkStateReceiver;

import java.util.Locale;

import layaair.LayaEngine;

import platform.PlatformSDK;

import x5.WebViewEngine;

public class MainActivity extends Activity {
    private final static String TAG="MainActivity";
    public static SplashDialog mSplashDialog;
    public static  DeviceUuidFactory deviceInfo;
    /**
     * Set in onCreate and read statically across the app; it is null until the first onCreate and
     * is replaced by each new instance.
     */
    public static MainActivity context;
    public BaseEngine engine;
    public NetWorkStateReceiver netReceiver;

    /**
     * Kept so later code can reach the launch bundle; it is null on a fresh start.
     */
    public Bundle saved_InstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        saved_InstanceState=savedInstanceState;

        context=this;
        // requestFeature throws once content has been added, so this must run before the engine is
        // initialised.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The keyboard pans the window to keep the focused field visible instead of resizing the
        // game view.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        deviceInfo = new DeviceUuidFactory(this);
		netReceiver = new NetWorkStateReceiver(this);

        // Shown before the engine starts so it covers loading; SplashDialog.hideSplash removes it
        // later.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // Immersive flags are cleared when the user brings the bars back, so they are re-applied
        // on every visibility change.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(getWindow());
            }
        });

        PlatformSDK.init();

        String webIndexPath=getValue("INDEX_PATH2");
        String type=getValue("engineType");
        // getValue turns a missing key into "0" (Bundle.getInt defaults to 0), so with no
        // INDEX_PATH2, or with engineType other than "webview", the LayaEngine branch runs; for
        // example INDEX_PATH2="0" and engineType="webview" still picks LayaEngine.
        if(!webIndexPath.isEmpty()&&!webIndexPath.equals("0")&&type.equals("webview")){
            engine = new WebViewEngine();
            engine.init(this, getValue("INDEX_PATH2"));
        }else{
            engine = new LayaEngine();
            engine.init(this, getValue("INDEX_PATH"));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory："+level);
        // Forwards the memory-pressure level to the script side through JSBridge.
        JSBridge.onTrimMemory(level);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PlatformSDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(engine!=null){
            engine.onPause();
        }
        PlatformSDK.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(engine!=null){
            engine.onResume();
        }
        PlatformSDK.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(engine!=null){
            engine.onResume();
        }
        PlatformSDK.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(engine!=null){
            engine.onDestroy();
        }
        unregisterReceiver(netReceiver);
        PlatformSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        PlatformSDK.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        PlatformSDK.attachBaseContext(newBase);
    }

    /**
     * 捕获用户按下返回按钮
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Skipping super for the back key keeps Activity from calling onBackPressed, so the
        // activity does not finish; exiting is left to the dialog's positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出确认弹窗
            showExitPopup();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    //弹窗 退出
    private void showExitPopup(){
        // The title is a string resource id and is resolved with getString; the message and button
        // labels are passed to the builder as they are.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(PlatformSDK.dialog_title()));
        dialog.setMessage(PlatformSDK.dialog_content());
        dialog.setPositiveButton(PlatformSDK.dialog_true(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSBridge.exit();
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        dialog.setNegativeButton(PlatformSDK.dialog_cancel(), null);
        dialog.show();
    }

    /**
     * On API 24+ this reads the first entry of the user's locale preference list, otherwise the
     * default Locale; both give the bare language code, for example "zh".
     */
    public static String getSystemLanguage(){
        String language = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language  = Locale.getDefault().getLanguage(); //返回地区语言编码 zh
        }
        return language;
    }

    /**
     * Same source choice as getSystemLanguage, returning the region code such as "CN", or "" if
     * the locale has none.
     */
    public static String getCountryOrRegion(){
        String country = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = LocaleList.getDefault().get(0).getCountry();
        } else {
            country  = Locale.getDefault().getCountry(); //返回地区语言编码 CN
        }
        return country;
    }

    /**
     * Reads application meta-data from the manifest. Bundle.getString gives null for a non-string
     * entry, so the fallback reads it as an int, and an absent key also yields "0". The result is
     * "" only when the package lookup throws.
     */
    public static String getValue(String key)
    {
        String returnValue = "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = ai.metaData.getString(key);
            if(value == null) {
                value = String.valueOf(ai.metaData.getInt(key));
            }
            Log.d(TAG, "获取metaData参数: key="+key+" value="+value);
            if(value != null) {
                returnValue = value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public static String getAppInfo() {
        String appInfo = "";

        try {
            PackageManager pm = context.getPackageManager();
            // Builds packageName_versionName_versionCode, for example "a.b_1.2_12"; the result
            // stays "" if the lookup throws.
            appInfo = context.getPackageName() + "_" + pm.getPackageInfo(context.getPackageName(), 0).versionName + "_" + pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    public static boolean isDebug(){
        // True when the installed APK carries the FLAG_DEBUGGABLE bit.
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setHideVirtualKey(Window window) {

        int flag = 0;
        //高版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly; they hide again without
            // clearing these flags.
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        //低版本
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat there is no sticky immersive mode, so LOW_PROFILE only dims the bars.
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // Replaces the whole visibility bitmask, so any flags set earlier on the decor view are
        // dropped.
        window.getDecorView().setSystemUiVisibility(flag);
    }
}
