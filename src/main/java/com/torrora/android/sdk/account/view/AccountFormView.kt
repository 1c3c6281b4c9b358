/*
 * Binds an email, verification-code and password form found under a root view: the fields, icons
 * and buttons are looked up once at construction, then filters, text watchers and click handlers
 * are wired so the clear and eye icons follow the field contents. Submit and send-code clicks are
 * forwarded to listeners the host sets later through the setters. When an email field exists,
 * send-code is forwarded only after the email passes validation. The host reads values through the
 * getValid methods, which show a toast and return an empty string on bad input, and drives the
 * send-code cooldown with startCountdown and resetCountdown. Every view reference is nullable and
 * used through safe calls, so a missing view is skipped.
 */
package com.torrora.android.sdk.account.view

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.util.InputValidator
import com.torrora.android.sdk.util.ToastHelper
import java.lang.ref.WeakReference

/**
 * The activity is wrapped in activityRef for toasts, and rootView must contain the views looked up
 * below.
 */
class AccountFormView(
    private var activity: Activity?,
    private var rootView: View
) {
    private var emailContainer: LinearLayout? = rootView.findViewById(R.id.ll_email)
    /**
     * The visibility of this container decides in isFormValid whether the code field is checked at
     * all.
     */
    private var codeContainer: LinearLayout? = rootView.findViewById(R.id.ll_code)
    private var passwordContainer: LinearLayout? = rootView.findViewById(R.id.ll_password)

    private var emailInput: EditText? = rootView.findViewById(R.id.et_email)
    private var passwordInput: EditText? = rootView.findViewById(R.id.et_password)
    private var codeInput: EditText? = rootView.findViewById(R.id.et_code)

    private var emailClearIcon: ImageView? = rootView.findViewById(R.id.iv_email_clear)
    private var passwordClearIcon: ImageView? = rootView.findViewById(R.id.iv_password_clear)
    private var passwordEyeIcon: ImageView? = rootView.findViewById(R.id.iv_password_eye)

    private var submitButton: Button? = rootView.findViewById(R.id.btn_submit)
    private var sendCodeButton: Button? = rootView.findViewById(R.id.btn_send_code)

    /**
     * Toasts fetch the activity through this reference, so get() may yield null once the activity
     * has been collected.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var submitListener: View.OnClickListener? = null
    private var sendCodeListener: View.OnClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * When true, the password watcher leaves the eye icon's visibility untouched and toggles only
     * the clear icon.
     */
    private var passwordEyeHidden = false

    init {
        // Listeners are attached as soon as the views are found, and the click handlers read
        // submitListener and sendCodeListener at click time, so these can be set after
        // construction.
        setupListeners()
    }

    private fun setupListeners() {
        // password filter
        passwordInput?.filters = arrayOf(
            CharacterFilter.createFilter(),
            InputFilter.LengthFilter(20)
        )

        // check your email length
        emailInput?.filters = arrayOf(
            CharacterFilter.createFilter(),
            InputFilter.LengthFilter(50)
        )

        // Shows the clear icon only while the email field has text, and re-runs the validity check
        // on each edit.
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if ("" != getEmailInput()?.text.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                isFormValid()
            }
        })

        emailInput?.setOnClickListener {
            // intentionally empty
        }

        emailClearIcon?.setOnClickListener {
            // 点击X清除值
            getEmailInput()?.setText("")
        }

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    for(index in 0 until s.length) {
                        val charItem = s[index]
                        if (charItem in '\u4e00'..'\u9fff') {
                            s.delete(index,index+1); break
                        }
                    }
                }
                // The eye and clear icons appear together once there is any text, and hide when
                // the field is emptied, for example by the clear icon below.
                if ("" != passwordInput?.text.toString()) {
                    if (!passwordEyeHidden) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (!passwordEyeHidden) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }

                isFormValid()
            }
        })

        passwordEyeIcon?.setOnClickListener {
            // 切换密码输入框显示/隐藏
            if (passwordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                // When the text is not already shown plainly, it switches to visible text with the
                // open-eye image; otherwise it switches back to masked text with the closed-eye
                // image. Both branches move the cursor to the end so it stays after the last
                // character.
                passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }

        passwordClearIcon?.setOnClickListener {
            // 点击X清除值
            passwordInput?.setText("")
        }

        // 验证码输入监听
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                isFormValid()
            }
        })

        // 提交按钮点击事件
        submitButton?.setOnClickListener {
            // The listener is resolved on each click, so one set or replaced after construction is
            // used; with none set, the click does nothing.
            getSubmitListener()?.onClick(it)
        }

        // 发送验证码按钮点击事件
        sendCodeButton?.setOnClickListener {
            if (getEmailInput() != null) {
                // getValidEmail shows the invalid-email toast itself, so an invalid address gives
                // feedback here without reaching the listener.
                if (InputValidator.isValidEmail(getValidEmail())) {
                    getSendCodeListener()?.onClick(it)
                } // else nothing
            } else {
                // Without an email field there is nothing to validate, so the click is forwarded
                // directly.
                getSendCodeListener()?.onClick(it)
            }
        }

    }

    /**
     * Check if the form is valid
     */
    private fun isFormValid(): Boolean {
        // Each field counts as valid when its view is absent, and the code field also counts as
        // valid while its container is GONE. So with the code row hidden and an empty code, a
        // valid email and password give true.
        val email = emailInput
        val password = passwordInput
        val code = codeInput
        val isEmailValid = email == null || InputValidator.isValidEmail(email.text.toString())
        val isPasswordValid = password == null || InputValidator.isValidPassword(password.text.toString())
        val isCodeValid = code == null || (codeContainer != null && codeContainer?.visibility == View.GONE) ||
                InputValidator.isValidCode(code.text.toString())
        return isEmailValid && isPasswordValid && isCodeValid
    }

    // Getter and Setter for SubmitListener
    fun getSubmitListener(): View.OnClickListener? = submitListener
    fun setSubmitListener(listener: View.OnClickListener?) { submitListener = listener }

    // Getter and Setter for SendCodeListener
    fun getSendCodeListener(): View.OnClickListener? = sendCodeListener
    fun setSendCodeListener(listener: View.OnClickListener?) { sendCodeListener = listener }

    /**
     * Get valid email. If not valid, show toast and return "".
     */
    fun getValidEmail(): String {
        val email = emailInput?.text.toString()
        return if (InputValidator.isValidEmail(email)) {
            email
        } else {
            // An empty string signals failure, so callers must check for it rather than for null.
            ToastHelper.showCustomToast(activityRef.get(), getString(R.string.hw_error_email_invalid))
            ""
        }
    }

    /**
     * Get valid password. If not valid, show toast and return "".
     */
    fun getValidPassword(): String {
        val password = passwordInput?.text.toString()
        return if (InputValidator.isValidPassword(password)) {
            password
        } else {
            ToastHelper.showCustomToast(activityRef.get(), getString(R.string.hw_error_password_invalid))
            ""
        }
    }

    /**
     * Get the email alone.
     */
    fun getEmailInput(): EditText? {
        return emailInput
    }

    /**
     * Get valid code. If not valid, show toast and return "".
     */
    fun getValidCode(): String {
        val code = codeInput
        // A missing code view falls to the else branch and shows the invalid-code toast, since
        // only a present, empty field gets the empty-code message.
        return if (code != null && InputValidator.isValidCode(code.text.toString())) {
            code.text.toString()
        } else {
            if (code != null && code.text.toString().isEmpty()) {
                ToastHelper.showCustomToast(activityRef.get(), getString(R.string.hw_error_code_empty))
            } else ToastHelper.showCustomToast(activityRef.get(), getString(R.string.hw_error_code_invalid))
            ""
        }
    }

    /**
     * 清空所有输入框
     */
    fun clearInputs() {
        // setText fires the watchers above, so the icons hide and validity is rechecked for each
        // field.
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    /**
     * 开始验证码发送倒计时
     * @param seconds 倒计时时长（秒）
     */
    fun startCountdown(seconds: Int) {
        // The button stays disabled until onFinish or resetCountdown re-enables it.
        sendCodeButton?.isEnabled = false

        // Total time in milliseconds with a one-second tick; for example, 60 gives 60000 ms.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59400 ms remaining displays as 59s.
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                sendCodeButton?.text = getString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * 停止验证码发送倒计时
     */
    fun resetCountdown() {
        // A cancelled timer never reaches onFinish, so the label and enabled state are restored
        // here by hand.
        countDownTimer?.cancel()
        countDownTimer = null
        sendCodeButton?.text = getString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    /**
     * 获取字符串资源
     */
    private fun getString(resId: Int): String {
        // Strings come from the context held by SdkContextProvider, not from the activity, so
        // labels do not depend on activityRef still holding it.
        return SdkContextProvider.getInstance().getContext().resources.getString(resId)
    }
}
