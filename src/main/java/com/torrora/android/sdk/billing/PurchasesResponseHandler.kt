/*
 * Passes the queried purchases straight to the callback with success true and the message
 * "success". The BillingResult code is not examined.
 */
package com.torrora.android.sdk.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Listener for purchases query
 */
internal class PurchasesResponseHandler(
    private val callback: (Boolean, List<Purchase>, String) -> Unit
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        callback(true, purchases, "success")
    }
}
