/*
 * Acknowledges one purchase after a billing connection is set up, acting as the state listener
 * while BillingHelper's client connects. When setup succeeds, it builds params from the purchase
 * token and passes the callback to an AcknowledgeListener, which answers once the acknowledge call
 * returns. When setup fails, it answers the callback directly with false and the setup code.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Listener that acknowledges purchase after BillingClient connects
 */
class AcknowledgeOnConnectListener(
    private val purchase: Purchase,
    private val callback: (Boolean, String) -> Unit
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("QGPayGPV5Helper", "billingClient conn result ${result.responseCode}")
        if (result.responseCode == 0) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // BillingHelper.billingClient must already be set at this point, because the !! throws
            // if it is null.
            BillingHelper.billingClient!!.acknowledgePurchase(params, AcknowledgeListener(callback))
        } else {
            val errMsg = "billingClient connect fail, code ${result.responseCode}"
            Log.d("QGPayGPV5Helper", "billingClient not ready")
            callback(false, errMsg)
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.i("QGPayGPV5Helper", "billingClient disconnect")
    }
}
