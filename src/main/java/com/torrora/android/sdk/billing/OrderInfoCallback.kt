/*
 * Chains the order request to purchase reporting. A successful response starts
 * BillingHelper.reportPurchase with an OrderReportCallback for the same order id and purchase, and
 * the response body is never read. A failed request reports the failure message instead.
 */
package com.torrora.android.sdk.billing

import android.content.Context
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

/**
 * Callback that reports the purchase once the order request succeeds
 */
class OrderInfoCallback internal constructor(
    private val context: Context,
    private val purchase: Purchase,
    private val orderId: String
) : ResponseCallback<JSONObject> {

    override fun onSuccess(response: JSONObject) {
        BillingHelper.reportPurchase(context, purchase, OrderReportCallback(orderId, purchase))
    }

    override fun onFailed(error: ErrorInfo) {
        try {
            // Any exception thrown while reporting the failure is dropped, so it never leaves
            // onFailed.
            BillingHelper.reportOrderFailed(context, purchase, error.message)
        } catch (e: Exception) {
        }
    }
}
