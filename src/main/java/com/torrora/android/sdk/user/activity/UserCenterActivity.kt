/*
 * Shows the current account's name, uid and its Email, Facebook and Google bind states, and wires
 * the account actions to buttons. onCreate draws the screen from UserSession at once, and onResume
 * asks TokenPresenter for fresh user info, whose success redraws it through onLoadSuccess. The
 * bind buttons hand off to BindFlow, the password form goes through ChangePasswordPresenter,
 * delete first asks the server for the trash state, and logout asks for confirmation. When the
 * init data enables sharing, a share fragment is added and pointed at the user center URL on each
 * redraw once its view exists.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.view.ConfirmDialog
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.fragment.AutoDismissDialog
import com.torrora.android.sdk.fragment2.InfoDialogFragment
import com.torrora.android.sdk.fragment2.ShareGiftFragment
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.verify.ChangePasswordPresenter
import com.torrora.android.sdk.mvp.verify.TokenPresenter
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.support.BindFlow
import org.json.JSONObject

/** The account, its bindings, and the account actions: bind, change password, delete, log out. */
class UserCenterActivity : BaseActivity(), TokenPresenter.TokenView {
    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, UserCenterActivity::class.java))
    }

    private val tokenPresenter = TokenPresenter(this)
    private val passwordPresenter = ChangePasswordPresenter(object : ChangePasswordPresenter.ChangePasswordView {
        override fun onPasswordChanged() = AutoDismissDialog.newInstance().show(supportFragmentManager, getString(R.string.qg_uc_password_changed))
        override fun onPasswordChangeFailed(message: String?) = info(message)
    })
    /**
     * Decided once when the activity is constructed, from initData.showShare.
     */
    private val share = if (UserSession.initData.showShare) ShareGiftFragment.newInstance() else null

    private fun info(message: String?) = InfoDialogFragment.newInstance(message).show(supportFragmentManager, "info")

    private fun on(id: Int, action: () -> Unit) = findViewById<View>(id).setOnClickListener { action() }

    private fun text(id: Int) = findViewById<TextView>(id).text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_user_center)
        on(R.id.ib_exit) { finish() }
        // The email button passes "13"; "6" and "8" are the same types ThirdBindHelpActivity signs
        // in with for Facebook and Google.
        on(R.id.tv_bind_email) { BindFlow.checkBindState("13") }
        on(R.id.tv_bind_fb) { BindFlow.checkBindState("6") }
        on(R.id.tv_bind_google) { BindFlow.checkBindState("8") }
        // Both fields are read at click time.
        on(R.id.tv_change_password) { passwordPresenter.changePassword(text(R.id.et_old_password), text(R.id.et_new_password)) }
        on(R.id.tv_trash_account) {
            LoginApi.trashState(object : ResponseCallback<JSONObject> {
                // trashState 1 passes true, any other value false; a missing key reads as 0
                // through optInt.
                override fun onSuccess(result: JSONObject) =
                    TrashAccountActivity.start(this@UserCenterActivity, result.getJSONObject("data").optInt("trashState") == 1)
                override fun onFailed(error: ErrorInfo) = info(error.errorMessage)
            })
        }
        on(R.id.tv_logout) {
            ConfirmDialog(this, true, object : ConfirmDialog.ConfirmListener {
                override fun onLeftClick() {}
                override fun onRightClick() {
                    // The activity finishes as soon as the logout call returns.
                    QuickGameManager.getInstance().logout(this@UserCenterActivity)
                    finish()
                }
                override fun onExitClick() {}
            }).show()
        }
        // The delete button shows only when initData.nodes.deleteAccount is 1; null nodes hide it.
        findViewById<View>(R.id.tv_trash_account).visibility = if (UserSession.initData.nodes?.deleteAccount == 1) View.VISIBLE else View.GONE
        // commit is asynchronous, so the share fragment has no view yet when onLoadSuccess runs
        // just below.
        share?.let { supportFragmentManager.beginTransaction().add(R.id.fl_share, it).commit() }
        onLoadSuccess()
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh user info on every resume, including returns from the bind and trash
        // screens.
        tokenPresenter.loadUserInfo()
    }

    override fun onLoadSuccess() {
        val user = UserSession.userData
        // A null user formats as "null" in these strings.
        findViewById<TextView>(R.id.tv_account).text = getString(R.string.qg_uc_account, user?.username)
        findViewById<TextView>(R.id.tv_uid).text = getString(R.string.qg_uc_uid, user?.displayUid)
        val bind = UserSession.buildBindInfo()
        // Each row pairs a button, its label and the bound flag from buildBindInfo, shown as the
        // label with a bound or unbound word.
        for ((id, name, bound) in listOf(Triple(R.id.tv_bind_email, getString(R.string.qg_uc_email), bind.isBindEmail),
                Triple(R.id.tv_bind_fb, "Facebook", bind.isBindFacebook), Triple(R.id.tv_bind_google, "Google", bind.isBindGoogle)))
            findViewById<TextView>(id).text = getString(R.string.qg_uc_bind_state, name, getString(if (bound) R.string.qg_uc_bound else R.string.qg_uc_unbound))
        // Skipped while the share fragment has no view, which is always the case on the call from
        // onCreate.
        if (share?.view != null) share.loadUrl(UserSession.userCenterUrl)
    }

    override fun onLoadError(msg: String) = info(msg)

    override fun onVerifySuccess() {}

    override fun onVerifyError(msg: String) {}
}
