// Stand-in for EasyFloat's FloatCallbacks: keeps the float's callbacks.
package com.qg.easyfloat.interfaces

import android.view.MotionEvent
import android.view.View

/**
 * Keeps four callbacks; EasyFloat's hide, dismiss and drag registrations are absent.
 */
class FloatCallbacks {
    var create: ((Boolean, String?, View?) -> Unit)? = null
    var show: ((View) -> Unit)? = null
    var touch: ((View, MotionEvent) -> Unit)? = null
    var dragEnd: ((View) -> Unit)? = null
    fun createResult(f: (Boolean, String?, View?) -> Unit) { create = f }
    fun show(f: (View) -> Unit) { show = f }
    fun touchEvent(f: (View, MotionEvent) -> Unit) { touch = f }
    fun dragEnd(f: (View) -> Unit) { dragEnd = f }
}
