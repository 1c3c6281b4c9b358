// Stand-in for EasyFloat's FloatCallbacks.Builder (obfuscated com.qg.easyfloat): keeps the float's callbacks.
package com.qg.easyfloat.break_.if_

import android.view.MotionEvent
import android.view.View

class if__2 {
    var create: ((Boolean, String?, View?) -> Unit)? = null
    var show: ((View) -> Unit)? = null
    var touch: ((View, MotionEvent) -> Unit)? = null
    var dragEnd: ((View) -> Unit)? = null
    fun if__6(f: (Boolean, String?, View?) -> Unit) { create = f }
    fun else__4(f: (View) -> Unit) { show = f }
    fun if__5(f: (View, MotionEvent) -> Unit) { touch = f }
    fun if__4(f: (View) -> Unit) { dragEnd = f }
}
