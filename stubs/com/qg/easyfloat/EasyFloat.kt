// Stand-in for EasyFloat: shows a layout over the activity's content at gravity/x/y under a tag.
package com.qg.easyfloat

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qg.easyfloat.enums.SidePattern
import com.qg.easyfloat.interfaces.FloatCallbacks

class EasyFloat {
    companion object {
        val floats = HashMap<String, View>()
        fun with(activity: Activity) = Builder(activity)
        fun hide(tag: String) { floats[tag]?.visibility = View.GONE }
        /**
         * The force argument is ignored; the view is simply removed from its parent, with no exit
         * animation.
         */
        fun dismiss(tag: String, force: Boolean) { floats.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) } }
    }

    class Builder(private val activity: Activity) {
        private var gravity = 0; private var x = 0; private var y = 0; private var layout = 0
        private var drag = true; private var tag = ""
        private var invokeView: ((View) -> Unit)? = null
        private val callbacks = FloatCallbacks()
        /**
         * Both setters ignore their argument, so the float never snaps to a side or adjusts for
         * the status bar, as EasyFloat does.
         */
        fun setSidePattern(side: SidePattern) = this
        fun setImmersionStatusBar(immersion: Boolean) = this
        fun setGravity(gravity: Int, x: Int, y: Int) = apply { this.gravity = gravity; this.x = x; this.y = y }
        fun setLayout(layoutId: Int, f: (View) -> Unit) = apply { layout = layoutId; invokeView = f }
        fun setDragEnable(dragEnable: Boolean) = apply { drag = dragEnable }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun registerCallback(f: FloatCallbacks.() -> Unit) = apply { callbacks.f() }

        fun show() {
            if (floats.containsKey(tag)) return callbacks.create?.invoke(false, "Tag exists", null) ?: Unit
            val view = FloatView()
            LayoutInflater.from(activity).inflate(layout, view, true)
            view.tag = tag
            invokeView?.invoke(view)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity).apply { leftMargin = x; topMargin = y })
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
