/*
 * Sets up app-wide services once per process, before any activity starts: it initialises
 * PlatformSDK, sends foreground and background changes to PlatformSDK through LifecycleHelper, and
 * initialises AppsFlyer with a listener for conversion and attribution results.
 */
package com.cyralio.androiden;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import game.Global;
import game.common.LifecycleHelper;

import java.util.Map;

import platform.PlatformSDK;

public class AFApplication extends Application {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Global.getChromiumVer(this);
        // Each callback forwards straight to the matching PlatformSDK method and does no work of
        // its own.
        LifecycleHelper.init(this, new LifecycleHelper.AppStateChangeListener() {
            @Override
            public void appTurnIntoForeground() {
                PlatformSDK.appTurnIntoForeground();
            }

            @Override
            public void appTurnIntoBackGround() {
                PlatformSDK.appTurnIntoBackGround();
            }
        });
        PlatformSDK.initSDK(this);
        // Every callback only writes to the debug log under the tag LOG_TAG, one line per key for
        // the data maps; nothing is passed on to the game or to PlatformSDK.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // Passing the Application rather than an activity keeps the SDK's context valid for the
        // whole process.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
    }
}
