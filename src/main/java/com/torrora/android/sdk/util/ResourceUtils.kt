package com.torrora.android.sdk.util

import android.content.Context

/** Looks up a resource id by type and name. */
object ResourceUtils {
    fun getResourceId(context: Context, type: String, name: String?): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
