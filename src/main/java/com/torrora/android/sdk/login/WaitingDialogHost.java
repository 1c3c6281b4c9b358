/*
 * Fragment base class that shows or dismisses a waiting dialog and holds a login view listener.
 */
package com.torrora.android.sdk.login;

import android.util.Log;

import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.fragment.WaitingDialogFragment;

/**
 * Description：定义一个Fragment，有添加加载弹窗和移除弹窗的方法
 */
public abstract class WaitingDialogHost extends BaseFragment {

    protected WaitingDialogFragment dialog;

    protected LoginViewListener listener = null;

    public void showWaitingDialog(String tag) {
        Log.d(getClass().getSimpleName(), "showWaitingDialog");
        // A new dialog replaces the field on each call, so only the latest can be dismissed.
        dialog = WaitingDialogFragment.newInstance();
        dialog.show(getFragmentManager(), tag);
    }

    public void dismissWaitingDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            // Clearing the field makes later calls do nothing until the next show.
            dialog = null;
        }
    }

    public void setListener(LoginViewListener listener) {
        this.listener = listener;
    }
}
