/*
 * Turns the Play Billing consume result into the (success, message) callback. Code 0 gives true
 * with an empty message. Any other code logs an error and gives false with the code in the
 * message. The returned token is not used.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

/**
 * Listener for consume purchase response
 */
internal class ConsumeListener(
    private val callback: (Boolean, String) -> Unit
) : ConsumeResponseListener {
    override fun onConsumeResponse(result: BillingResult, token: String) {
        if (result.responseCode == 0) {
            Log.d("QGPayGPV5Helper", "consume purchase success")
            callback(true, "")
        } else {
            Log.e("QGPayGPV5Helper", "consume purchase failed")
            callback(false, "consumePurchase failed, code ${result.responseCode}")
        }
    }
}
