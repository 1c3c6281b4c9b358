package com.torrora.android.sdk.utils.log;

import android.util.Log;

import com.cyralio.androiden.BuildConfig;

/** SDK logging; debug output only in debug builds. */
public class QGLog {
    public static boolean getDebugMod() {
        return BuildConfig.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (getDebugMod()) Log.d(tag, msg);
    }
}
