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
        fun button(id: Int, text: Int, action: () -> Unit) = view.findViewById<TextView>(id).apply {
            if (text != 0) setText(text)
            setOnClickListener { dialog.dismiss(); action() }
        }
        view.findViewById<TextView>(R.id.dialog_txt_title).setText(R.string.qg_uc_bind_title)
        view.findViewById<TextView>(R.id.dialog_txt_message).setText(R.string.qg_uc_bind_tip)
        button(R.id.dialog_left_btn, R.string.qg_uc_skip) { callback.onSkip() }.visibility = if (showSkip) View.VISIBLE else View.GONE
        button(R.id.dialog_right_btn, R.string.qg_uc_bind) { UserCenterActivity.start(activity); callback.onBound() }
        button(R.id.ib_exit, 0) { callback.onCancel() }
        dialog.setContentView(view)
    }

    fun show() = dialog.show()
}
