/*
 * Walks a purchase query result and passes each purchase in the PURCHASED state to
 * BillingHelper.consumeOrAckPurchase. Purchases in other states are skipped, and a failed query
 * does nothing.
 */
package com.torrora.android.sdk.billing

import android.content.Context
import com.android.billingclient.api.Purchase

/**
 * Purchases handler
 */
internal class PurchasedItemsHandler(
    private val context: Context
) : (Boolean, List<Purchase>, String) -> Unit {

    override fun invoke(success: Boolean, purchases: List<Purchase>, msg: String) {
        if (success) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    BillingHelper.consumeOrAckPurchase(context, purchase)
                }
            }
        }
    }
}
