/*
 * Scans a purchase query result for a pre-registration purchase and handles at most one. It
 * reports that purchase with a callback that ignores the outcome, stores the pre-reg flag and
 * releases the billing client. A failed query, or a list with no match, does nothing.
 */
package com.torrora.android.sdk.billing

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.util.PreRegStore

/**
 * Purchases handler for checking preRegOrder
 */
internal class PreRegOrderChecker(
    private val context: Context
) : (Boolean, List<Purchase>, String) -> Unit {

    override fun invoke(success: Boolean, purchases: List<Purchase>, msg: String) {
        if (success) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && TextUtils.isEmpty(purchase.orderId) &&
                    TextUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedProfileId)) {
                    Log.d("QGPayGPV5Helper", "is preReg order $purchase")
                    BillingHelper.reportPreRegPurchase(context, purchase, NoOpBooleanStringCallback)
                    PreRegStore.markPreReg(context.applicationContext, true)
                    BillingHelper.releaseClient()
                    return
                }
            }
        }
    }
}
