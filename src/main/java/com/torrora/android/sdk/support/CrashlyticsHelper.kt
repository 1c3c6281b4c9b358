/*
 * Turns Firebase Crashlytics collection on or off when that library is present, and only logs when
 * it is missing or the call throws.
 */
package com.torrora.android.sdk.support

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsHelper {
    /**
     * 是否允许收集崩溃信息
     */
    fun enableCrashlytics(enabled: Boolean) {
        var errorHint = ""
        try {
            // Checking the class first means a missing dependency ends as a logged
            // ClassNotFoundException instead of a crash.
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
            Log.d("QGExtendImpl", "set firebase crashlytics collect $enabled")
            return
        } catch (e: ClassNotFoundException) {
            errorHint = "not include firebase crashlytics"
        } catch (e: Exception) {
            errorHint = "set firebase crashlytics collect ex " + e.message
        }
        Log.d("QGExtendImpl", errorHint)
    }
}
