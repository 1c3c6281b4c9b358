/*
 * Lists owned purchases once the billing connection is ready. isInApp chooses INAPP or SUBS, and
 * the reply is handed to PurchasesResponseHandler along with the callback. A failed setup answers
 * at once with false, an empty list and the setup code.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Listener that queries purchases when billingClient connects
 */
class PurchasesQueryListener(
    private val isInApp: Boolean,
    private val callback: (Boolean, List<Purchase>, String) -> Unit
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("QGPayGPV5Helper", "billingClient conn result ${result.responseCode}")
        if (result.responseCode == 0) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(if (isInApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS)
                .build()
            // If billingClient is null here, the query is skipped and the callback never fires.
            BillingHelper.billingClient?.queryPurchasesAsync(params, PurchasesResponseHandler(callback))
        } else {
            callback(false, emptyList(), "billingClient connect fail, code ${result.responseCode}")
        }
    }

    /**
     * Disconnection only logs. There is no retry and no callback.
     */
    override fun onBillingServiceDisconnected() {
        Log.i("QGPayGPV5Helper", "billingClient disconnect")
    }
}
