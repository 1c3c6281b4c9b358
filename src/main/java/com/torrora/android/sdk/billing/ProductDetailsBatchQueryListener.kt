/*
 * Queries details for a list of in-app product ids once the billing connection is ready. On a
 * successful setup, every id in skus becomes an INAPP product entry in a single query, and
 * ProductDetailsResponseHandler turns the reply into the (success, details, message) callback. A
 * failed setup answers right away with false, an empty list and the setup code.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.ArrayList

/**
 * Listener that queries batch product details when billingClient connects
 */
class ProductDetailsBatchQueryListener(
    private val callback: (Boolean, List<ProductDetails>, String) -> Unit,
    private val skus: List<String>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("QGPayGPV5Helper", "billingClient conn result ${result.responseCode}")
        if (result.responseCode == 0) {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            // Each id is queried as INAPP. No subscription type is offered here, unlike the
            // single-product listener.
            for (sku in skus) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build())
            }
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            // If billingClient is null at this point, the query is skipped and the callback is
            // never invoked.
            BillingHelper.billingClient?.queryProductDetailsAsync(
                queryProductDetailsParams,
                ProductDetailsResponseHandler(callback)
            )
        } else {
            callback(false, emptyList(), "billingClient connect fail, code ${result.responseCode}")
        }
    }

    /**
     * Disconnection only logs. No reconnect is attempted and the callback is not called.
     */
    override fun onBillingServiceDisconnected() {
        Log.i("QGPayGPV5Helper", "billingClient disconnect")
    }
}
