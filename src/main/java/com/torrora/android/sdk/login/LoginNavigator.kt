/*
 * Defines the navigation hooks the login flow relies on: which login fragment to show, what the
 * floating menu does when an item is tapped, and how the third-party bind screen and the user
 * center are launched. LoginNavigatorDefaults holds shared bodies that implementations forward to,
 * passing themselves in. Those bodies read and change shared state in UserSession.instance
 * (sdkReady, loggedIn, userData) and replace the global FloatManager.callback. The user center
 * opens only after the SDK reports sdkReady; before that, a call only logs a warning.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.account.view.BindDialog
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.FloatManager
import com.torrora.android.sdk.floating.FloatCallback
import com.torrora.android.sdk.floating.SdkSettings
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.user.activity.UserCenterActivity

interface LoginNavigator {

    /**
     * 返回登录片段。未启用登录方式时返回EmptyLoginFragment
     */
    val loginFragment: LoginFragment

    fun onBaseActivityCreated(activity: BaseActivity)

    /**
     * 处理Activity返回结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){}

    /**
     * 对配置参数进行操作
     */
    fun handleParams(params: Map<String,Any>){}

    /**设置悬浮菜单点击回调*/
    fun showUserMenu(context: Context)

    /**开始第三方绑定或解绑*/
    fun startThirdPartyBind(activity: Activity, isUnbind: Boolean, loginOpenType: String)

    /**跳转到用户中心*/
    fun startUserCenter(activity: Activity?)

    /**占位Fragment**/
    fun createPlaceholderFragment(): LoginFragment = EmptyLoginFragment()

    /**进入用户中心**/
    fun openUserCenter(activity: Activity?)

    object LoginNavigatorDefaults{
        // Installs the menu callback only while the user center is enabled; otherwise
        // FloatManager.callback keeps whatever value it already had.
        fun showUserMenu(navigator: LoginNavigator,context: Context) {
            if (SdkSettings.getInstance().isUserCenterEnabled) {

                // Each call builds a new callback object and replaces the previous one, so the
                // last navigator to call this owns the menu.
                FloatManager.callback = object : FloatCallback {
                    override fun onItemSelected(view: View, position: Short) {
                        // The Short position is widened to Int; any value other than 1 to 4 falls
                        // through and does nothing.
                        when (position.toInt()) {
                            1 -> QuickGameManager.getInstance().enterUserCenter(SdkContextProvider.getInstance().getActivity())
                            2 ->  HWWebViewActivity.start(SdkContextProvider.getInstance().getActivity(), "", SdkContextProvider.helpUrl)
                            3 -> CallbackRegistry.instance.getCustomerServiceCallback().onCustomerServiceClicked()
                            4 ->{
                                val userData = UserSession.instance.userData
                                // A guest is shown BindDialog only when
                                // productConfig.guestShowBind is true. For example, guest with the
                                // flag true shows the dialog, while guest with the flag false, or
                                // a non-guest, or null userData goes straight to enterGame.
                                if(userData != null && userData.isGuest){
                                    if(UserSession.instance.initData.productConfig.guestShowBind){
                                        BindDialog(SdkContextProvider.getInstance().getActivity(),true,GuestBindCallback()).show()
                                            // This returns from onItemSelected, so enterGame below
                                            // is skipped and GuestBindCallback decides what
                                            // happens next.
                                            return
                                    }
                                }
                                SdkContextProvider.getInstance().enterGame(SdkContextProvider.getInstance().getActivity())
                            }
                        }
                    }
                }
            }
        }

        fun startUserCenter(navigator: LoginNavigator,activity: Activity?) {
            if (activity != null && UserSession.instance.sdkReady) {
                val intent = Intent(activity, UserCenterActivity::class.java)
                // Together these flags make an existing UserCenterActivity in the task come to the
                // top, finishing the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } else {
                Log.w("QGError", "call userCenter fail: init not success")
            }
        }

        fun startThirdPartyBind(navigator: LoginNavigator,activity: Activity, isUnbind: Boolean, loginOpenType: String) {
            // The logged-in flag is cleared before the bind screen starts, whether binding or
            // unbinding.
            UserSession.instance.loggedIn = false
            val intent = Intent(activity, ThirdBindHelpActivity::class.java)
            intent.putExtra("type", if (isUnbind) "unbind" else "bind")
            intent.putExtra("openType", loginOpenType)
            // The result returns to this activity's onActivityResult with request code 507.
            activity.startActivityForResult(intent, 507)
        }

        // Unlike startUserCenter, this launches through UserCenterActivity.start and then notifies
        // SdkContextProvider that the user center opened.
        fun openUserCenter(navigator: LoginNavigator,activity: Activity?) {
            if (activity != null && UserSession.instance.sdkReady) {
                UserCenterActivity.start(activity)
                SdkContextProvider.getInstance().onUserCenterOpened(activity)
            } else {
                Log.w("QGError", "call userCenter fail: init not success")
            }
        }
    }

    /**
     * Only onSkip continues into the game; onBound and onCancel do nothing, so after a bind or a
     * cancel enterGame is not called from here.
     */
    class GuestBindCallback: BindDialog.Callback{
        override fun onBound() {

        }

        override fun onCancel() {

        }

        override fun onSkip() {
            SdkContextProvider.getInstance().enterGame(SdkContextProvider.getInstance().getActivity())
        }
    }
}
