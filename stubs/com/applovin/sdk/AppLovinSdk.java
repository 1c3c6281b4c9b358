// Stand-in for AppLovin MAX AppLovinSdk: keeps the mediation provider and reports init finished.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk sdk;
    public static boolean initialized;
    private String mediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        if (sdk == null) sdk = new AppLovinSdk();
        return sdk;
    }

    public String getMediationProvider() { return mediationProvider; }

    public void setMediationProvider(String provider) { mediationProvider = provider; }

    /**
     * Posts the callback on the next main-looper turn with an empty configuration, doing none of
     * the real SDK's setup work.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
