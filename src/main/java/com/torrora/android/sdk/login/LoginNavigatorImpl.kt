/*
 * A singleton LoginNavigator that chooses the login fragment from SdkSettings and forwards the
 * menu, bind and user-center calls to LoginNavigatorDefaults, passing itself as the navigator.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Context
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.floating.SdkSettings

object LoginNavigatorImpl : LoginNavigator {
    /**
     * Returns this object, for callers that expect an instance accessor.
     */
    val instance get() = this

    /**
     * Creation of a BaseActivity and incoming params are both ignored; onActivityResult keeps the
     * interface's empty default.
     */
    override fun onBaseActivityCreated(activity: BaseActivity) {
    }

    override fun handleParams(params: Map<String, Any>) {
    }

    /**
     * The getter runs on every read, so each access builds a new fragment from the current
     * settings.
     */
    override val loginFragment: LoginFragment
        get() {
            // Email login wins when both email and phone login are enabled; with neither enabled,
            // an EmptyLoginFragment is returned.
            return if (SdkSettings.getInstance().isEmailLoginEnabled) {
                EmailLoginFragment.newInstance()
            } else if (SdkSettings.getInstance().isPhoneLoginEnabled) {
                PhoneLoginFragment.newInstance()
            } else {
                EmptyLoginFragment()
            }
        }

    override fun showUserMenu(context: Context) {
        LoginNavigator.LoginNavigatorDefaults.showUserMenu(this,context)
    }

    override fun startThirdPartyBind(activity: Activity, isUnbind: Boolean, loginOpenType: String) {
        LoginNavigator.LoginNavigatorDefaults.startThirdPartyBind(this,activity, isUnbind, loginOpenType)
    }

    override fun startUserCenter(activity: Activity?) {
        LoginNavigator.LoginNavigatorDefaults.startUserCenter(this,activity)
    }

    override fun openUserCenter(activity: Activity?) {
        LoginNavigator.LoginNavigatorDefaults.openUserCenter(this,activity)
    }


}
