/*
 * Gives the SDK's activities shared behaviour: each creation is reported to LoginNavigatorImpl, at
 * most one loading dialog is kept, toasts go through ToastHelper, and back presses go to
 * onBackKeyPressed when the subclass implements BackPressHandler.Listener.
 */
package com.torrora.android.sdk.base

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.handler.BackPressHandler
import com.torrora.android.sdk.login.LoginNavigatorImpl
import com.torrora.android.sdk.util.ToastHelper

open class BaseActivity : FragmentActivity() {
    private var loading: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginNavigatorImpl.onBaseActivityCreated(this)
    }

    fun showLoadingDialog(msg: String) {
        // Dismissing first makes a second call replace the open dialog instead of stacking
        // another.
        dismissLoadingDialog()
        loading = ProgressDialog.show(this, null, msg)
    }

    fun showLoading(msg: String) = showLoadingDialog(msg)

    fun dismissLoadingDialog() {
        loading?.dismiss()
        loading = null
    }

    fun showToast(msg: String?) = ToastHelper.showCustomToast(this, msg)

    fun releaseResources() = dismissLoadingDialog()

    @Deprecated("")
    override fun onBackPressed() {
        if (this is BackPressHandler.Listener) onBackKeyPressed() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Closes a still-open loading dialog before the window goes.
        dismissLoadingDialog()
        super.onDestroy()
    }
}
