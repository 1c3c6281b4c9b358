/*
 * Shows the confirmation step for trashing the account; the confirm button is enabled only when
 * the typed text matches a string resource. A tap on confirm shows loading and asks the presenter
 * for one of two requests, chosen by isSecondStep. The presenter reports back through
 * onTrashAccountSuccess or onTrashAccountFail. Both hide the loading indicator and end with
 * listener.onFinish, so the host closes the fragment either way. Only success also shows a toast
 * and logs the user out.
 */
package com.torrora.android.sdk.account.trash

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.mvp.MvpFragment
import com.torrora.android.sdk.mvp.verify.TrashAccountPresenter
import com.torrora.android.sdk.mvp.verify.TrashAccountPresenter.TrashAccountView
import com.torrora.android.sdk.util.ToastHelper

/**
 * isSecondStep picks both the request the confirm button sends and the success message shown;
 * listener is the single exit the fragment uses to close.
 */
class TrashAccountConfirmFragment(private val isSecondStep: Boolean, val listener : OnFinishListener) : MvpFragment<TrashAccountView, TrashAccountPresenter>(), TrashAccountView {


    override fun getLayoutId() = R.layout.qg_fragment_trash_account_confirm

    override fun createPresenter() = TrashAccountPresenter(this)

    override fun initViews(rootView: View) {
        Log.d("QGTrashAccountConfirm", "initView")
        rootView.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            showLoading()
            Log.d("QGTrashAccountConfirm", "请求cUserTrash接口")
            // true sends trashAccount, false sends applyTrashAccount; loading stays visible until
            // the presenter calls one of the result methods below.
            if (isSecondStep) {
                mPresenter.trashAccount()
            } else {
                mPresenter.applyTrashAccount()
            }
        }
        rootView.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            listener.onFinish()
        }

        // The confirm button is only enabled once the expected confirmation text is typed
        rootView.findViewById<EditText>(R.id.et_input)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val btn = rootView.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
                // The comparison is exact and case-sensitive, so the typed text plus one trailing
                // space leaves the button disabled; clearing the field disables it again.
                btn?.isEnabled = editable != null && editable.toString() == getString(R.string.hw_account_trash_content_confirm_input)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
            }
        })

    }

    override fun onTrashAccountSuccess() {
        hideLoading()
        // If the fragment is no longer attached to an activity, the toast and logout are skipped,
        // but onFinish below still runs.
        activity?.let {
            val tip = getString(if (isSecondStep) {
                R.string.hw_account_trash_success_content_2
            } else {
                R.string.hw_account_trash_success_content_1
            })
            ToastHelper.showCustomToast(it, tip)
            //注销成功
            SdkContextProvider.getInstance().logout(it)
        }
        listener.onFinish()
    }

    /**
     * The failure message is only logged, not shown to the user, before the fragment closes.
     */
    override fun onTrashAccountFail(msg: String) {
        Log.d("QGTrashAccountConfirm", "trashAccountFail $msg")
        hideLoading()
        listener.onFinish()
    }

    override fun onContentReady() {}

    interface OnFinishListener {
        fun onFinish()
    }

    companion object
}
