package com.torrora.android.sdk.login

import android.app.AlertDialog
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider

object LoginHelper {
    /** Shows the agreement text itself when no agreement URL is set. */
    @JvmStatic
    fun showAgreement() {
        // Returns silently when there is no current activity, because the dialog has nothing to
        // attach to.
        AlertDialog.Builder(SdkContextProvider.getInstance().getActivity() ?: return)
            .setMessage(R.string.hw_agreement_text).setPositiveButton(android.R.string.ok, null).show()
    }
}
