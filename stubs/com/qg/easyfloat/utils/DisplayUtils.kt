// Stand-in for EasyFloat's DisplayUtils: screen height and width.
package com.qg.easyfloat.utils

import android.app.Activity
import android.content.res.Resources

object DisplayUtils {
    fun getScreenHeight(activity: Activity?) = Resources.getSystem().displayMetrics.heightPixels
    fun getScreenWidth(activity: Activity?) = Resources.getSystem().displayMetrics.widthPixels
}
