package com.torrora.android.sdk.tools

import android.content.Context

/** dp to px on the device's density. */
object DensityUtil {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
