/*
 * Shows the first screen of the trash-account flow, with two buttons whose taps go straight to the
 * listener: yes calls onConfirm and no calls onCancel. The host decides what follows, such as
 * opening the confirmation fragment.
 */
package com.torrora.android.sdk.account.trash

import android.view.View
import android.widget.Button
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragmentCore

class TrashAccountFragment(val listener : TrashAccountListener) : BaseFragmentCore() {
    interface TrashAccountListener {
        fun onConfirm()
        fun onCancel()
    }
    override fun getLayoutId() = R.layout.qg_fragment_trash_account

    /**
     * Returning false leaves the back press to the default handling instead of this fragment.
     */
    override fun isBackHandled() = false

    override fun initViews(rootView: View) {
        rootView.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            listener.onConfirm()
        }
        rootView.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            listener.onCancel()
        }
    }

    override fun onContentReady() {}
}
