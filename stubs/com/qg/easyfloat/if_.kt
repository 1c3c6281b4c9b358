// Stand-in for EasyFloat (obfuscated com.qg.easyfloat): shows a layout over the activity's content at gravity/x/y under a tag.
package com.qg.easyfloat

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qg.easyfloat.break_.if_.if__2

class if_ {
    companion object if__3 {
        val floats = HashMap<String, View>()
        fun if__3(activity: Activity) = Builder(activity)
        fun if__4(tag: String) { floats[tag]?.visibility = View.GONE }
        fun if__5(tag: String, force: Boolean) { floats.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) } }
    }

    class Builder(private val activity: Activity) {
        private var gravity = 0; private var x = 0; private var y = 0; private var layout = 0
        private var drag = true; private var tag = ""
        private var invokeView: ((View) -> Unit)? = null
        private val callbacks = if__2()
        fun if__8(side: com.qg.easyfloat.do_.else_) = this
        fun final__3(b: Boolean) = this
        fun if__6(gravity: Int, x: Int, y: Int) = apply { this.gravity = gravity; this.x = x; this.y = y }
        fun if__7(layoutId: Int, f: (View) -> Unit) = apply { layout = layoutId; invokeView = f }
        fun else__5(dragEnable: Boolean) = apply { drag = dragEnable }
        fun else__4(tag: String) = apply { this.tag = tag }
        fun if__9(f: if__2.() -> Unit) = apply { callbacks.f() }

        fun final__4() {
            if (floats.containsKey(tag)) return callbacks.create?.invoke(false, "Tag exists", null) ?: Unit
            val view = FloatView()
            LayoutInflater.from(activity).inflate(layout, view, true)
            view.tag = tag
            invokeView?.invoke(view)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(view, FrameLayout.LayoutParams(-2, -2, gravity).apply { leftMargin = x; topMargin = y })
            floats[tag] = view
            callbacks.create?.invoke(true, null, view)
            callbacks.show?.invoke(view)
        }

        inner class FloatView : FrameLayout(activity) {
            private var lastX = 0f; private var lastY = 0f; private var moved = false
            override fun dispatchTouchEvent(e: MotionEvent): Boolean {
                callbacks.touch?.invoke(this, e)
                if (drag) when (e.action) {
                    MotionEvent.ACTION_DOWN -> { lastX = e.rawX; lastY = e.rawY; moved = false }
                    MotionEvent.ACTION_MOVE -> {
                        (layoutParams as FrameLayout.LayoutParams).apply { leftMargin += (e.rawX - lastX).toInt(); topMargin += (e.rawY - lastY).toInt() }
                        requestLayout(); lastX = e.rawX; lastY = e.rawY; moved = true
                    }
                    MotionEvent.ACTION_UP -> if (moved) { callbacks.dragEnd?.invoke(this); return true }
                }
                return super.dispatchTouchEvent(e) || drag
            }
        }
    }
}
