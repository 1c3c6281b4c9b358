/*
 * Adapts a product details reply to the list callback. Success needs code 0 and at least one
 * detail. An OK reply with an empty list is reported as failure, with an empty list and the code
 * in the message.
 */
package com.torrora.android.sdk.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Listener for product details query
 */
internal class ProductDetailsResponseHandler(
    private val callback: (Boolean, List<ProductDetails>, String) -> Unit
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, productDetails: List<ProductDetails>) {
        if (result.responseCode == 0 && productDetails.isNotEmpty()) {
            callback(true, productDetails, "success")
        } else {
            callback(false, emptyList(), "query product failed ${result.responseCode}")
        }
    }
}
