/*
 * Fetches details for one product id after the billing connection is ready, using
 * BillingHelper.productDetailsCache when it can. isInApp chooses INAPP or SUBS for the query. The
 * reply goes to a SkuDetailsResponseListener built with the same callback and sku. A failed setup
 * answers with false and null details without checking the cache.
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
 * Listener that queries product details when billingClient connects
 */
class ProductDetailsQueryListener(
    private val sku: String,
    private val callback: (Boolean, ProductDetails?, String) -> Unit,
    private val isInApp: Boolean
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("QGPayGPV5Helper", "billingClient conn result ${result.responseCode}")
        if (result.responseCode == 0) {
            // A cache hit needs an entry stored under sku whose productId equals sku. An entry
            // whose productId differs from its key is ignored, and the product is queried again.
            if (BillingHelper.productDetailsCache[sku] != null && sku == BillingHelper.productDetailsCache[sku]?.productId) {
                Log.d("QGPayGPV5Helper", "sku already exist")
                callback(true, BillingHelper.productDetailsCache[sku]!!, "success")
                return
            }
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(if (isInApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS)
                .build())
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            // With a null billingClient the query is skipped and the callback is not invoked.
            // Disconnects below only log.
            BillingHelper.billingClient?.queryProductDetailsAsync(queryProductDetailsParams,
                SkuDetailsResponseListener(callback, sku))
        } else {
            callback(false, null, "billingClient connect fail, code ${result.responseCode}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.i("QGPayGPV5Helper", "billingClient disconnect")
    }
}
