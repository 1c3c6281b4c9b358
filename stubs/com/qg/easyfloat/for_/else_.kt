// Stand-in for EasyFloat's DisplayUtils (obfuscated com.qg.easyfloat): screen height and width.
package com.qg.easyfloat.for_

import android.app.Activity
import android.content.res.Resources

class else_ {
    companion object if__3 {
        fun final__3(activity: Activity?) = Resources.getSystem().displayMetrics.heightPixels
        fun do__2(activity: Activity?) = Resources.getSystem().displayMetrics.widthPixels
    }
}
