/*
 * Finishes a single-product query. The product whose id equals sku is cached in
 * BillingHelper.productDetailsCache, where startPurchase needs it, and is handed back. Success
 * needs both response code 0 and a match, so an OK response without the sku reports "query product
 * failed 0".
 */
package com.torrora.android.sdk.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Listener for a single product query: caches the product and hands it back
 */
class SkuDetailsResponseListener(
    private val callback: (Boolean, ProductDetails?, String) -> Unit,
    private val sku: String
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, productDetails: List<ProductDetails>) {
        val details = productDetails.find { it.productId == sku }
        if (result.responseCode == 0 && details != null) {
            BillingHelper.productDetailsCache[sku] = details
            callback(true, details, "success")
        } else {
            callback(false, null, "query product failed ${result.responseCode}")
        }
    }
}
