/*
 * Makes a span of text clickable so that it opens the service or policy agreement chosen by type.
 * onClick reads the matching address from UserSession. If that address is non-empty and the
 * activity still exists, it opens it through HWWebViewActivity. If the address is empty, it falls
 * back to LoginHelper.showAgreement. updateDrawState draws the span in the textColor resource with
 * no underline.
 */
package com.torrora.android.sdk.span

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.login.LoginHelper
import java.lang.ref.WeakReference

class AgreementClickSpan(
    activity: Activity,
    private val type: Int,
) : ClickableSpan() {

    companion object {
        const val TYPE_SERVICE = 1
        const val TYPE_POLICY = 2
    }

    /**
     * Holds a color resource id, not a color value; updateDrawState resolves it, and the secondary
     * constructor replaces the default.
     */
    var textColor: Int = R.color.qg_agreement_service_and_policy_color
        private set

    /**
     * Held weakly, so the span does not keep the activity reachable. Once the activity is
     * collected, a click on a configured address does nothing.
     */
    private val activityRef = WeakReference<Activity>(activity)

    constructor(activity: Activity, type: Int, textColor: Int) : this(activity, type) {
        this.textColor = textColor
    }

    override fun onClick(widget: View) {
        when (type) {
            TYPE_SERVICE -> {
                val agreementUrl = UserSession.serviceUrl
                if (!TextUtils.isEmpty(agreementUrl)) {
                    val activity = activityRef.get() ?: return
                    // Any value starting with "http", including https, opens as a URL; any other
                    // value is passed to openPageInWebView as a page.
                    if (agreementUrl.startsWith("http")) {
                        HWWebViewActivity.openUrlInWebView(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            agreementUrl
                        )
                    } else {
                        HWWebViewActivity.openPageInWebView(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            agreementUrl
                        )
                    }
                    // Returning here skips the fallback below, which is reached only when the
                    // address was empty.
                    return
                }
            }
            TYPE_POLICY -> {
                val policyUrl = UserSession.policyUrl
                if (!TextUtils.isEmpty(policyUrl)) {
                    val activity = activityRef.get() ?: return
                    if (policyUrl.startsWith("http")) {
                        HWWebViewActivity.openUrlInWebView(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            policyUrl
                        )
                    } else {
                        HWWebViewActivity.openPageInWebView(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            policyUrl
                        )
                    }
                    return
                }
            }
            else -> {
                // An unknown type returns silently, so only the two known types can ever reach the
                // fallback.
                return
            }
        }
        // No URL configured for this agreement
        LoginHelper.showAgreement()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Without a context, the paint keeps the link color set by super; the underline is removed
        // either way.
        val context: Context? = SdkContextProvider.getInstance().getContext()
        if (context != null) {
            ds.color = ContextCompat.getColor(context, textColor)
        }
        ds.isUnderlineText = false
    }
}
