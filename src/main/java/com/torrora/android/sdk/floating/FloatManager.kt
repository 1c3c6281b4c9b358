/*
 * Draws a floating icon over the given Activity through EasyFloat in three forms: a draggable
 * whole icon, a half icon held against a screen edge, and a menu of four items. A shared showState
 * and the posX/posY position tie the forms together, and callbacks registered with each window
 * update them as it is created, shown, touched or dragged. The whole icon arms a 3 second
 * MSG_COLLAPSE_TO_HALF message on the main-thread handler, which swaps it for the half icon.
 * Touching the half icon, picking a menu item or pausing while the menu is open brings back the
 * whole icon. createWholeView needs a non-null UserSession.userData and a NO_SHOWING state, so
 * logout or resetAndShow must clear the state before a new whole icon can appear.
 */
package com.torrora.android.sdk.floating

import android.app.Activity
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.qg.easyfloat.EasyFloat
import com.qg.easyfloat.enums.SidePattern.RESULT_HORIZONTAL
import com.qg.easyfloat.interfaces.FloatCallbacks
import com.qg.easyfloat.utils.DisplayUtils
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.util.AnalyticsBridge
import com.torrora.android.sdk.tools.DensityUtil
import com.torrora.android.sdk.utils.log.QGLog

object FloatManager {
    /**
     * Message id read by MainHandler; WholeShownCallback, WholeDragEndCallback and onResume remove
     * any pending copy before re-sending it 3000 ms later, so a new event restarts the countdown
     * instead of queuing a second collapse.
     */
    internal const val MSG_COLLAPSE_TO_HALF = 1
    /**
     * EasyFloat tags naming the three windows so each can be hidden or dismissed on its own; WHOLE
     * is internal because MainHandler dismisses it.
     */
    private const val MENU = "3"
    private const val HALF = "2"
    internal const val WHOLE = "1"
    /**
     * Bound to the main looper, so the delayed collapse runs on the UI thread.
     */
    private val handler = MainHandler(Looper.getMainLooper())
    var callback: FloatCallback? = null
    /**
     * Held in dp and converted with dp2px; createMenuView subtracts it from posY only when posY is
     * larger.
     */
    private var edgeMargin = 0f
    /**
     * Last known left and top of the float in screen pixels, written by initPosY, reset and
     * WholeDragEndCallback and read by every create method.
     */
    private var posX = 0
    private var posY = 0
    /**
     * Sums to 315 dp; a right-side menu window starts this far left of the screen's right edge.
     */
    private var maxOffsetDp = 225f + 45f + 45f
    /**
     * Tells which window is up; the create and show callbacks set it, and logout and resetAndShow
     * clear it.
     */
    private var showState = ShowState.NO_SHOWING
    /**
     * Receives whole-icon clicks when SdkSettings turns the float menu off.
     */
    var clickListener: View.OnClickListener? = null

    private fun logDebug(msg: String) {
        if (QGLog.getDebugMod()) {
            Log.d("QGFloatManager", msg)
        }
    }

    /**
     * The default top is a third of the screen height (2400 px gives 800); a positive stored
     * FloatOffsetY replaces it, read as dp and converted to pixels.
     */
    fun initPosY(activity: Activity) {
        var midY = DisplayUtils.getScreenHeight(activity) / 3
        val edgeOffset = AnalyticsBridge.getInt(activity, "FloatOffsetY")
        if (edgeOffset > 0) {
            midY = DensityUtil.dp2px(activity, edgeOffset.toFloat())
        }
        posY = midY
    }

    /**
     * Restarts the 3 second collapse only when the whole icon is up, since onPause removed the
     * pending message.
     */
    fun onResume(activity: Activity) {
        logDebug("onResume $showState")
        when (showState) {
            ShowState.WHOLE_SHOWING -> {
                handler.removeMessages(MSG_COLLAPSE_TO_HALF)
                handler.sendEmptyMessageDelayed(MSG_COLLAPSE_TO_HALF, 3000L)
            }
            else -> {}
        }
    }

    /**
     * Beyond logout, it moves the position back to x 0 and a third of the screen height of the
     * activity SdkContextProvider holds.
     */
    fun reset() {
        logDebug("reset")
        logout()
        posX = 0
        val activity = SdkContextProvider.getInstance().getActivity()
        posY = DisplayUtils.getScreenHeight(activity) / 3
    }

    /**
     * Cancelling the collapse first keeps the half icon from appearing while paused; an open menu
     * is closed and replaced by the whole icon.
     */
    fun onPause(activity: Activity) {
        logDebug("onPause $showState")
        handler.removeMessages(MSG_COLLAPSE_TO_HALF)
        when (showState) {
            ShowState.MENU_SHOWING -> {
                resetAndShow(activity, MENU)
            }
            else -> {}
        }
    }

    /**
     * showState must be cleared before createWholeView, because createWholeView returns early for
     * any other state.
     */
    private fun resetAndShow(activity: Activity, tag: String) {
        EasyFloat.hide(tag)
        EasyFloat.dismiss(tag, true)
        showState = ShowState.NO_SHOWING
        createWholeView(activity)
    }

    /**
     * Dismisses all three tags whatever is showing, so it works from any state; removing the
     * collapse message first stops a queued collapse from bringing the half icon back.
     */
    fun logout() {
        logDebug("logout")
        handler.removeMessages(MSG_COLLAPSE_TO_HALF)
        EasyFloat.hide(WHOLE)
        EasyFloat.dismiss(WHOLE, true)
        EasyFloat.dismiss(HALF, true)
        EasyFloat.dismiss(MENU, true)

        showState = ShowState.NO_SHOWING
    }

    /**
     * The guard makes repeated calls do nothing while any window is up, and shows no icon until
     * UserSession.userData is set.
     */
    fun createWholeView(activity: Activity) {
        logDebug("createWholeView $posX $posY")
        if (UserSession.userData == null || showState != ShowState.NO_SHOWING) {
            logDebug("createWholeView return")
            return
        }
        EasyFloat.with(activity)
            .setSidePattern(RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, posX, posY)
            .setLayout(
                R.layout.qg_layout_floating_view
            ) { view: View ->
                this.bindWholeView(
                    view
                )
            }
            .setTag(WHOLE)
            .registerCallback(WholeRegistrar)
            .show()
    }

    private fun onEmptyClick(v: View) {

    }

    /**
     * With the menu enabled, the menu window is created before the whole window is dismissed, and
     * showState stays WHOLE_SHOWING until MenuCreateCallback runs; if no activity is available the
     * whole icon is still dismissed.
     */
    private fun onFloatIconClick(v: View) {
        logDebug("onClick")
        if (SdkSettings.getInstance().showFloatMenu) {
            val activity = SdkContextProvider.getInstance().getActivity()
            if (activity != null) {
                createMenuView(activity)
            }
            EasyFloat.dismiss(WHOLE, true)
        } else {
            clickListener?.onClick(v)
        }

    }

    private fun bindWholeView(v: View) {
        v.findViewById<ImageView>(R.id.iv_icon)?.setOnClickListener { view -> this.onFloatIconClick(view) }
    }

    /**
     * atRight picks between the two half-icon drawables to match the side the window sits on.
     */
    private fun bindHalfView(atRight: Boolean, view: View) {
        view.findViewById<ImageView>(R.id.iv_icon)?.apply {
            setOnClickListener { view -> this@FloatManager.onEmptyClick(view) }
            setImageResource(
                if (atRight) {
                    R.drawable.qg_float_main_icon_half_rs
                } else {
                    R.drawable.qg_float_main_icon_half_ls
                }
            )
        }
    }

    /**
     * Entry point for MainHandler, as createHalfView is private.
     */
    internal fun showHalfView(activity: Activity) {
        createHalfView(activity)
    }

    private fun createHalfView(activity: Activity) {
        logDebug("createHalfView $posX $posY")
        // The side comes from a fixed 500 px test on posX, so posX 600 goes right; there the Int
        // dp2px result is halved before subtracting, so with screenWidth 1080 and 165 px for 55
        // dp, x = 1080 - 82 = 998.
        val atRight = posX > 500
        val screenWidth: Int = DisplayUtils.getScreenWidth(activity)
        EasyFloat.with(activity)
            .setSidePattern(RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(
                Gravity.START,
                if (atRight) {
                    screenWidth - DensityUtil.dp2px(activity, 55f) / 2
                } else {
                    posX
                },
                posY
            )
            .setLayout(
                R.layout.qg_layout_hide_float
            ) { view: View ->
                bindHalfView(atRight, view)
            }
            .setDragEnable(false)
            .setTag(HALF)
            .registerCallback {
                createResult(HalfCreateCallback)
                show(HalfShownCallback)
                // Dragging is off for this window, so any ACTION_DOWN on it dismisses the half
                // icon and recreates the whole icon at posX/posY.
                touchEvent { view: View, motionEvent: MotionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        resetAndShow(activity, HALF)
                    }
                }
            }
            .show()
    }

    /**
     * Creation and display both set HALF_SHOWING; a failed create leaves the state untouched.
     */
    private object HalfCreateCallback : (Boolean, String?, View?) -> Unit {
        override fun invoke(success: Boolean, msg: String?, view: View?) {
            logDebug("half create result: ${success}")
            if (success) {
                showState = ShowState.HALF_SHOWING
            }
        }
    }

    private object HalfShownCallback : (View) -> Unit {
        override fun invoke(view: View) {
            logDebug("half show")
            showState = ShowState.HALF_SHOWING
        }
    }

    private fun createMenuView(activity: Activity) {
        logDebug("createMenuView $posX $posY")
        val atRight = posX > 500
        val screenWidth: Int = DisplayUtils.getScreenWidth(activity)
        EasyFloat.with(activity)
            .setSidePattern(RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(
                Gravity.START,
                if (atRight) {
                    // Mirrors the half view's 500 px test: at 3 px per dp, 315 dp is 945 px, so on
                    // a 1080 px screen the right-side menu starts at x 135 and uses the right
                    // layout.
                    screenWidth - DensityUtil.dp2px(activity, maxOffsetDp)
                } else {
                    posX
                },
                if (posY > DensityUtil.dp2px(activity, edgeMargin)) {
                    posY - DensityUtil.dp2px(activity, edgeMargin)
                } else {
                    posY
                }
            )
            .setLayout(
                if (atRight) {
                    R.layout.qg_layout_menu_float_right
                } else {
                    R.layout.qg_layout_menu_float_left
                }
            ) { view: View ->
                this.bindMenuItems(
                    activity, view
                )
            }
            .setDragEnable(false)
            .setTag(MENU)
            .registerCallback(MenuRegistrar)
            .show()
    }

    /**
     * Tapping the menu's own icon closes the menu and restores the whole icon without telling
     * callback.
     */
    private fun onIconClick(activity: Activity, v: View) {
        resetAndShow(activity, MENU)
    }

    /**
     * Each item closes the menu first, then reports the tapped row and its fixed index, 1 to 4, to
     * callback if one is set.
     */
    private fun onMenuItem1Click(
        activity: Activity,
        view: LinearLayout,
        v: View,
    ) {
        resetAndShow(activity, MENU)
        callback?.onItemSelected(view, 1)
    }

    private fun onMenuItem2Click(
        activity: Activity,
        view: LinearLayout,
        v: View,
    ) {
        resetAndShow(activity, MENU)
        callback?.onItemSelected(view, 2)
    }

    private fun onMenuItem3Click(
        activity: Activity,
        view: LinearLayout,
        v: View,
    ) {
        resetAndShow(activity, MENU)
        callback?.onItemSelected(view, 3)
    }

    private fun onMenuItem4Click(
        activity: Activity,
        view: LinearLayout,
        v: View,
    ) {
        resetAndShow(activity, MENU)
        callback?.onItemSelected(view, 4)
    }

    /**
     * Views missing from the chosen layout are skipped by the safe calls and get no listener.
     */
    private fun bindMenuItems(activity: Activity, view: View) {
        view.findViewById<ImageView>(R.id.icon)?.setOnClickListener { v: View ->
            this@FloatManager.onIconClick(activity, v)
        }
        view.findViewById<LinearLayout>(R.id.ll_menu1)?.apply {
            setOnClickListener { v ->
                this@FloatManager.onMenuItem1Click(activity, this, v)
            }
        }
        view.findViewById<LinearLayout>(R.id.ll_menu2)?.apply {
            setOnClickListener { v ->
                this@FloatManager.onMenuItem2Click(activity, this, v)
            }
        }
        view.findViewById<LinearLayout>(R.id.ll_menu3)?.apply {
            setOnClickListener { v ->
                this@FloatManager.onMenuItem3Click(activity, this, v)
            }
        }
        view.findViewById<LinearLayout>(R.id.ll_menu4)?.apply {
            setOnClickListener { v ->
                this@FloatManager.onMenuItem4Click(activity, this, v)
            }
        }
    }

    /**
     * Creation and display both mark MENU_SHOWING, which onPause checks to close the menu.
     */
    private object MenuCreateCallback : (Boolean, String?, View?) -> Unit {
        override fun invoke(success: Boolean, msg: String?, view: View?) {
            logDebug("menu create result: ${success}")
            if (success) {
                showState = ShowState.MENU_SHOWING
            }
        }
    }

    private object MenuShownCallback : (View) -> Unit {
        override fun invoke(view: View) {
            logDebug("menu show")
            showState = ShowState.MENU_SHOWING
        }
    }

    private object MenuTouchCallback : (View, MotionEvent) -> Unit {
        override fun invoke(view: View, motionEvent: MotionEvent) {
        }
    }

    private object MenuRegistrar : (FloatCallbacks) -> Unit {
        override fun invoke(callbacks: FloatCallbacks) {
            callbacks.createResult(MenuCreateCallback)
            callbacks.show(MenuShownCallback)
            callbacks.touchEvent(MenuTouchCallback)
        }
    }

    /**
     * Each show restarts the countdown, so the whole icon collapses 3 s after it last appeared.
     */
    private object WholeShownCallback : (View) -> Unit {
        override fun invoke(view: View) {
            logDebug("whole show")
            showState = ShowState.WHOLE_SHOWING
            handler.removeMessages(MSG_COLLAPSE_TO_HALF)
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE_TO_HALF, 3000L)
        }
    }

    /**
     * Only ACTION_DOWN cancels the collapse; WholeDragEndCallback arms it again when a drag ends.
     */
    private object WholeTouchCallback : (View, MotionEvent) -> Unit {
        override fun invoke(view: View, motionEvent: MotionEvent) {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                logDebug("touch ACTION_DOWN")
                handler.removeMessages(MSG_COLLAPSE_TO_HALF)
            }
        }
    }

    /**
     * Stores the dropped window's screen coordinates so later half, menu and whole windows open at
     * that spot, then restarts the 3 s countdown.
     */
    private object WholeDragEndCallback : (View) -> Unit {
        override fun invoke(view: View) {
            logDebug("dragEnd")
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            FloatManager.posX = location[0]
            FloatManager.posY = location[1]
            handler.removeMessages(MSG_COLLAPSE_TO_HALF)
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE_TO_HALF, 3000L)
        }
    }

    /**
     * A successful create arms the 3 s collapse; a failed one leaves showState at NO_SHOWING so
     * createWholeView can run again.
     */
    private object WholeCreateCallback : (Boolean, String?, View?) -> Unit {
        override fun invoke(success: Boolean, msg: String?, view: View?) {
            logDebug("whole create result: ${success}")
            if (success) {
                showState = ShowState.WHOLE_SHOWING
                handler.sendEmptyMessageDelayed(MSG_COLLAPSE_TO_HALF, 3000L)
            }
        }
    }

    /**
     * Registers the four whole-icon callbacks with EasyFloat for createWholeView.
     */
    private object WholeRegistrar : (FloatCallbacks) -> Unit {
        override fun invoke(callbacks: FloatCallbacks) {
            callbacks.createResult(WholeCreateCallback)
            callbacks.show(WholeShownCallback)
            callbacks.touchEvent(WholeTouchCallback)
            callbacks.dragEnd(WholeDragEndCallback)
        }
    }
}
