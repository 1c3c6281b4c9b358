/*
 * Shows short centred toasts, using the SDK's custom toast layout inside a live activity. It falls
 * back to a plain system toast on the SDK-wide context when the activity is null, destroyed or
 * finishing.
 */
package com.torrora.android.sdk.util

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider

object ToastHelper {
    /**
     * Exposes the object itself as a static field, so Java callers can reach it as
     * `ToastHelper.instance`.
     */
    @JvmField val instance = this
    // Falls back to a system toast on the SDK context when no usable activity is available
    private fun showPlainToast(msg: String?) {
        val context = SdkContextProvider.getInstance().getContext()
        // The fallback shows nothing when the message is null or empty, or when the SDK context is
        // unavailable.
        if (msg != null && !TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(activity: Activity?, messageId: Int) {
        // With a null activity the message also resolves to null, so this path ends in the
        // fallback and displays nothing.
        showCustomToast(activity, activity?.getString(messageId))
    }

    fun showCustomToast(activity: Activity?, message: String?) {
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showPlainToast(message)
            return
        }
        // If the activity has a view with id `toast_layout`, the layout is inflated into it and
        // that root is returned. Otherwise the inflated layout comes back unattached.
        val root = activity.findViewById<ViewGroup>(R.id.toast_layout)
        val layout = View.inflate(activity, R.layout.qg_toast, root)
        // The layout must contain a TextView with id `android.R.id.message`; if it does not,
        // setting its text throws.
        val text = layout.findViewById<TextView>(android.R.id.message)
        text.text = message
        val toast = Toast(activity)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
