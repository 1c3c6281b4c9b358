/*
 * Builds the email registration screen: it inflates the layout, shows or hides the
 * verification-code row, the agreement checkbox and the referral-code row based on the session
 * product config and SDK settings, and wraps the input fields in an AccountFormView. Button clicks
 * validate input through the form view and pass the email, password, code and referrer to
 * registerListener, which also sends codes. A SendEmailCodeEvent received on the main thread
 * starts or resets the form's countdown. The agreement choice is persisted through PreRegStore,
 * and inputs are cleared on the first onStart only.
 */
package com.torrora.android.sdk.login.register

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.view.AccountFormView
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.event.SendEmailCodeEvent
import com.torrora.android.sdk.floating.SdkSettings
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.login.LoginCallback
import com.torrora.android.sdk.login.RegisterSetup
import com.torrora.android.sdk.util.AgreementLinkHelper
import com.torrora.android.sdk.util.PreRegStore
import com.torrora.android.sdk.util.ToastHelper

class RegisterFragment : BaseFragment() {


    private var referralCodeInput: EditText? = null // 邀请码框
    private var referralCodeLayout: LinearLayout? = null // 邀请码布局
    private var agreeCheckBox: CheckBox? = null // 同意条款按钮
    /**
     * Mirrors the checkbox state so that onAgreeChanged writes to PreRegStore only when the value
     * actually changes.
     */
    private var agreementChecked = false //条款
    private var formView: AccountFormView? = null // 输入布局文件


    private lateinit var parentView: View

    var registerListener: LoginCallback? = null

    // 首次 onStart 时清空输入
    var firstStart = true

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        RegisterSetup.prepare()
        initViews()
        // Must run after initViews, because agreeCheckBox is only assigned there; if the order
        // were swapped, the checked-change listener would be attached to null.
        bindListeners()
        return parentView
    }

    //依赖 id 获取界面ui view
    private fun initViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        val tvUserAgreement = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val codeLayout = parentView.findViewById<LinearLayout>(R.id.ll_code)


        // The code row is hidden only when regMailVerify is not true (a null config counts as off)
        // and verifyCodeEnabled is false; onRegisterClick uses the same two flags to decide
        // whether a code is required.
        if(UserSession.instance.initData?.productConfig?.regMailVerify != true && !SdkSettings.getInstance().verifyCodeEnabled){
            codeLayout?.visibility = View.GONE
        }else{
            codeLayout?.visibility = View.VISIBLE
        }

        // Restores the stored agreement choice before bindListeners runs, so setting isChecked
        // here does not trigger onAgreeChanged.
        agreementChecked = PreRegStore.isAgreementChecked(requireContext())
        agreeCheckBox?.isChecked = agreementChecked

        val settings = SdkSettings.getInstance()
        // When either hide flag is set, the checkbox is hidden but forced to checked, so the
        // agreement check in onRegisterClick passes; because no listener is bound yet, the stored
        // value is left as it is.
        if(settings.hideServicesAndPrivacyPolicy() || settings.hideLoginServicesAndPrivacyPolicy()){
            agreeCheckBox?.visibility = View.GONE
            tvUserAgreement?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }else{
            AgreementLinkHelper.setupAgreementLink(requireActivity(), tvUserAgreement)
        }

        // 输入框布局获得点击
        formView = AccountFormView(requireActivity(), parentView).apply {
            // Routes the form's send-code and submit clicks back into this fragment.
            setSendCodeListener(View.OnClickListener { onSendCodeClick(it) })
            setSubmitListener(View.OnClickListener { onRegisterClick(it) })
        }

        // A missing regInvite or a null config hides the referral row; only isOpen() returning
        // true shows it.
        referralCodeLayout?.visibility = if (UserSession.instance.initData?.productConfig?.regInvite?.isOpen() == true) View.VISIBLE else View.GONE


    }

    //确认 邮箱信息发送
    private fun onSendCodeClick(view: View) {
        val email = formView?.getValidEmail()
        if (!email.isNullOrBlank()) {
            // A null or blank email stops the request; the second argument passed to sendCode is
            // always 1 here.
            registerListener?.sendCode(email, 1)
        }
    }

    /**判断注册
     * */
    private fun onRegisterClick(view: View) {
        if (agreeCheckBox?.isChecked == true) {
            val email = formView?.getValidEmail()
            // Each check returns early on null or empty input, so register is reached only with a
            // non-empty email and password, and a non-empty code when one is required.
            if (email.isNullOrEmpty()) return

            val password = formView?.getValidPassword()
            if (password.isNullOrEmpty()) return

            var code: String? = null
            val isMailOpen = UserSession.instance.initData?.productConfig?.regMailVerify

            // When neither flag requires a code, code stays null, so register receives null rather
            // than an empty string.
            if (SdkSettings.getInstance().verifyCodeEnabled || isMailOpen == true) {
                code = formView?.getValidCode()
                if (code.isNullOrEmpty()) return
            }

            // With invites open, the typed text is sent even if it is empty; otherwise the
            // referrer is an empty string.
            val referrer = if (UserSession.instance.initData?.productConfig?.regInvite?.isOpen() == true) {
                referralCodeInput?.text.toString()
            } else {
                ""
            }

            registerListener?.register(email, password, code, referrer)

        } else {
            ToastHelper.instance.showCustomToast(
                activity, getString(R.string.sdk_agreement_content3)
            )
        }
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener { onExitClick(it) }
        agreeCheckBox?.setOnCheckedChangeListener { button, isChecked -> onAgreeChanged(button, isChecked) }
    }

    private fun onExitClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(button: CompoundButton, agree: Boolean) {
        if (agreementChecked != agree) {
            agreementChecked = agree
            PreRegStore.setAgreementChecked(requireContext(), agree)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: SendEmailCodeEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: ${event.result}")
        // A success result starts the form countdown with 60, a failure resets it, and any other
        // result string is ignored.
        when (event.result) {
            "send_code.success" -> formView?.startCountdown(60)
            "send_code.failed"  -> formView?.resetCountdown()
        }
    }


    override fun onStart() {
        super.onStart()
        // Only the first onStart clears the inputs, so later restarts of the fragment keep what
        // the user typed.
        if (firstStart) {
            formView?.clearInputs()
            firstStart = false
        }
    }
}
