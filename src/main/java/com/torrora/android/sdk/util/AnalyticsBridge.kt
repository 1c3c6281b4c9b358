/*
 * Thin wrappers: switches and numbers come from MetaDataUtils, with 0 passed as the int default;
 * failures go to the warning log under tag QGAnalytics; a null version name becomes an empty
 * string.
 */
package com.torrora.android.sdk.util

import android.app.Activity
import android.content.Context
import android.util.Log

/** Settings and app facts the SDK's features read, and failure logging. */
object AnalyticsBridge {
    fun isEnabled(context: Context, key: String) = MetaDataUtils.getBoolean(context, key)

    fun getInt(activity: Activity, key: String) = MetaDataUtils.getInt(activity, key, 0)

    fun logFailure(event: String, msg: String?) {
        Log.w("QGAnalytics", "$event: $msg")
    }

    @JvmStatic
    fun getAppVersionName(activity: Activity): String =
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
}
