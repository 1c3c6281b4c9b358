/*
 * Process-wide setup run before any activity: it reads the Chromium version through Global, relays
 * app foreground and background transitions from LifecycleHelper to PlatformSDK, and then
 * initialises the SDK with the application.
 */
package game;

import android.app.Application;

import game.common.LifecycleHelper;

import platform.PlatformSDK;

public class MyApplication extends Application {
    private final static String TAG="MyApplication";
    @Override
    public void onCreate() {
        super.onCreate();

        Global.getChromiumVer(this);

        LifecycleHelper.init(this,new LifecycleHelper.AppStateChangeListener() {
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
    }
}
