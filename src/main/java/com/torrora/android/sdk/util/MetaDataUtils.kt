/*
 * Reads manifest meta-data values as text and converts that text for the boolean and int
 * accessors.
 */
package com.torrora.android.sdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** Reads the app's manifest meta-data. */
object MetaDataUtils {
    private fun bundle(context: Context): Bundle? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    @JvmStatic
    fun getString(context: Context, key: String): String = bundle(context)?.get(key)?.toString() ?: ""

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = getString(context, key).toBoolean()

    @JvmStatic
    fun getInt(context: Context, key: String, default: Int): Int = getString(context, key).toIntOrNull() ?: default
}
