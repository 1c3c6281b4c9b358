/*
 * Builds the bind prompt from the base dialog layout and shows it on demand. Every button first
 * dismisses the dialog, then reports one callback: skip on the left, bind on the right, cancel on
 * the exit icon.
 */
package com.torrora.android.sdk.account.view

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.user.activity.UserCenterActivity

/** Asks a guest to bind the account; "bind" opens the user center, where the bindings are. */
class BindDialog(activity: Activity, showSkip: Boolean, callback: Callback) {
    interface Callback {
        fun onBound()
        fun onCancel()
        fun onSkip()
    }

    private val dialog = Dialog(activity, R.style.hw_activityDialog)

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.qg_base_dialog, null, false)
        fun text(id: Int, text: Int) = view.findViewById<TextView>(id).setText(text)
        // Dismissing before the action means the dialog is already closed when any callback runs.
        fun click(id: Int, action: () -> Unit) = view.findViewById<View>(id).setOnClickListener { dialog.dismiss(); action() }
        text(R.id.dialog_txt_title, R.string.qg_uc_bind_title)
        text(R.id.dialog_txt_message, R.string.qg_uc_bind_tip)
        text(R.id.dialog_left_btn, R.string.qg_uc_skip)
        text(R.id.dialog_right_btn, R.string.qg_uc_bind)
        // When showSkip is false the left button is GONE, leaving only bind and exit to press.
        view.findViewById<View>(R.id.dialog_left_btn).visibility = if (showSkip) View.VISIBLE else View.GONE
        click(R.id.dialog_left_btn) { callback.onSkip() }
        // onBound fires as soon as the user center is started, before any binding is made there.
        click(R.id.dialog_right_btn) { UserCenterActivity.start(activity); callback.onBound() }
        click(R.id.ib_exit) { callback.onCancel() }
        dialog.setContentView(view)
    }

    fun show() = dialog.show()
}
