/*
 * Builds one text from the terms-of-service and privacy-policy strings, joined by " & ", with an
 * AgreementClickSpan of the matching type over each title, and shows it on the TextView; a null
 * view does nothing.
 */
package com.torrora.android.sdk.util

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.span.AgreementClickSpan

/** Makes the agreement line's two titles open the terms of service and the privacy policy. */
object AgreementLinkHelper {
    fun setupAgreementLink(activity: Activity, textView: TextView?) {
        textView ?: return
        val text = SpannableStringBuilder()
        for ((res, type) in listOf(R.string.qg_agreement_service to AgreementClickSpan.TYPE_SERVICE,
                R.string.qg_agreement_policy to AgreementClickSpan.TYPE_POLICY)) {
            if (text.isNotEmpty()) text.append(" & ")
            val start = text.length
            text.append(activity.getString(res))
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over the " & " appended right after
            // it.
            text.setSpan(AgreementClickSpan(activity, type), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        // Without this movement method the click spans get no taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
