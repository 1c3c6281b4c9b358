/*
 * Sends the two account-deletion requests and reports their outcome to the attached view. Both
 * requests share one callback, so the view receives the same success or failure call whichever
 * step answered. The view has to track which step it started.
 */
package com.torrora.android.sdk.mvp.verify

import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.Presenter
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

/** Account deletion: the first step files the request, the second deletes the account. */
class TrashAccountPresenter(view: TrashAccountView) : Presenter<TrashAccountPresenter.TrashAccountView>(view) {
    interface TrashAccountView {
        fun onTrashAccountSuccess()
        fun onTrashAccountFail(msg: String)
    }

    fun applyTrashAccount() = LoginApi.trashApply(callback)

    fun trashAccount() = LoginApi.trashAccount(callback)

    /**
     * view is read with ?., so a response that arrives while the view is null is dropped.
     */
    private val callback = object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            view?.onTrashAccountSuccess()
        }

        override fun onFailed(error: ErrorInfo) {
            view?.onTrashAccountFail(error.errorMessage)
        }
    }
}
