/*
 * Runs one Facebook or Google login, chosen by the "type" extra, only to learn whether the
 * signed-in account matches the stored binding. BindCheckCallback receives the outcome and closes
 * this activity. Provider results return through onActivityResult, which passes them to both
 * helpers.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.`when`.FacebookLoginHelper
import com.torrora.android.sdk.`when`.GoogleLoginHelper

class CheckThirdLoginBindActivity : BaseActivity() {

    private val facebookHandler = FacebookLoginHelper()
    private val googleHandler = GoogleLoginHelper()

    private val callback by lazy { BindCheckCallback(this) }

    companion object Launcher {
        fun start(activity: Activity, type: String) {
            Intent(activity, CheckThirdLoginBindActivity::class.java).run {
                putExtra("type", type)
                activity.startActivity(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoadingDialog()
        // Both helpers get every result whatever the request code, because the activity does not
        // check which flow it started.
        facebookHandler.handleActivityResult(requestCode, resultCode, data)
        googleHandler.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showLoadingDialog("")

        when (intent.getStringExtra("type")) {
            "6" -> { // Facebook
                facebookHandler.setCallback(callback)
                facebookHandler.login(this)
            }
            "8" -> { // Google
                // The callback is bound, then reset runs, then sign-in starts, so the callback is
                // in place before sign-in can report.
                googleHandler.bindCallback(this, callback)
                googleHandler.reset()
                googleHandler.startSignIn(this)
            }
            else -> finish()
        }
    }
}
