/*
 * Turns the Play Billing acknowledge result into the (success, message) callback. Response code 0,
 * the library's OK code, gives true with an empty message. Any other code gives false with a
 * message that carries the code.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/**
 * Listener for acknowledge purchase response
 */
internal class AcknowledgeListener(
    private val callback: (Boolean, String) -> Unit
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode == 0) {
            Log.d("QGPayGPV5Helper", "purchase acknowledge success")
            callback(true, "")
        } else {
            Log.d("QGPayGPV5Helper", "purchase acknowledge failed")
            callback(false, "acknowledge failed, code ${result.responseCode}")
        }
    }
}
