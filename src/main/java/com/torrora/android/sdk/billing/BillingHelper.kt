package com.torrora.android.sdk.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.HttpClient
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

/**
 * Google Play Billing: connects the client, queries products and purchases, buys, consumes/acknowledges and reports to the server
 */
object BillingHelper : PurchasesUpdatedListener {
    val instance get() = this
    var billingClient: BillingClient? = null
    /**
     * SkuDetailsResponseListener fills this cache on a successful query, and startPurchase reads
     * it by goods id.
     */
    val productDetailsCache = HashMap<String, ProductDetails>()
    val isReady get() = billingClient?.isReady == true
    private var purchaseListener: PurchaseListener? = null
    /**
     * Throws away the server reply for fire-and-forget reports such as reportOrderFailed.
     */
    private val ignore = object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {}
        override fun onFailed(error: ErrorInfo) {}
    }

    interface PurchaseListener {
        fun onCancel()
        fun onPurchaseSuccess(purchase: Purchase)
        fun onError(error: String)
    }

    private class OnConnect(private val callback: (Boolean) -> Unit) : BillingClientStateListener {
        /**
         * Response code 0 is BillingClient OK, and any other code passes false. Disconnects are
         * ignored, so a later call reconnects through connect.
         */
        override fun onBillingSetupFinished(result: BillingResult) = callback(result.responseCode == 0)
        override fun onBillingServiceDisconnected() {}
    }

    private fun connect(listener: BillingClientStateListener) {
        // Built lazily with this object as the purchases listener, so every purchase update lands
        // in onPurchasesUpdated. releaseClient resets it, so the next call builds a fresh client.
        if (billingClient == null) billingClient = BillingClient.newBuilder(SdkContextProvider.getInstance().getContext()).setListener(this).build()
        billingClient!!.startConnection(listener)
    }

    fun checkProductSupport(activity: Activity, callback: (Boolean) -> Unit) = connect(OnConnect(callback))

    fun querySkuDetails(activity: Activity, sku: String, isInApp: Boolean, callback: (Boolean, ProductDetails?, String) -> Unit) =
        connect(ProductDetailsQueryListener(sku, callback, isInApp))

    fun queryPurchases(context: Context, isInApp: Boolean, callback: (Boolean, List<Purchase>, String) -> Unit) =
        connect(PurchasesQueryListener(isInApp, callback))

    @JvmStatic
    fun queryGoogleSkus(context: Context?, skus: List<String>, listener: QueryGoogleSkuListener?) =
        connect(ProductDetailsBatchQueryListener({ _, details, _ -> listener?.onResult(details.map { it.productId }) }, skus))

    /** After login: a pre-registration reward is reported, then purchases left unconsumed are verified, consumed and reported. */
    @JvmStatic
    fun restorePurchases(context: Context) {
        queryPurchases(context, true, PreRegOrderChecker(context))
        queryPurchases(context, true, PurchasedItemsHandler(context))
    }

    fun startPurchase(activity: Activity, goodsId: String, uid: String, quickOrderId: String, listener: PurchaseListener) {
        purchaseListener = listener
        // The goods id must already be cached from a successful querySkuDetails, and billingClient
        // must exist. Both are forced with !!, so a missing entry throws NullPointerException.
        val details = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsCache[goodsId]!!).build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(details))
            .setObfuscatedAccountId(uid).setObfuscatedProfileId(quickOrderId).build()
        billingClient!!.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val listener = purchaseListener ?: return
        // Cleared before dispatch so each launched flow is reported once. Updates that arrive with
        // no pending listener are dropped.
        purchaseListener = null
        when {
            // Only the first purchase is passed on. Code 1 is USER_CANCELED. Code 0 with an empty
            // list falls to onError as "purchase failed, code 0".
            result.responseCode == 0 && !purchases.isNullOrEmpty() -> listener.onPurchaseSuccess(purchases[0])
            result.responseCode == 1 -> listener.onCancel()
            else -> listener.onError("purchase failed, code ${result.responseCode}")
        }
    }

    /** Consumes an in-app purchase, acknowledges a subscription. */
    fun verifyPurchase(context: Context, purchase: Purchase, callback: (Boolean, String) -> Unit) =
        if (purchase.isAutoRenewing) connect(AcknowledgeOnConnectListener(purchase, callback))
        else connect(OnConnect {
            // Auto-renewing purchases take the acknowledge path above. All others are consumed
            // only after setup succeeds, and ConsumeListener passes the outcome to callback.
            if (it) billingClient!!.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(), ConsumeListener(callback))
            else callback(false, "billingClient connect fail")
        })

    /** Consumes or acknowledges a purchase the server verified, then reports its order. */
    internal fun reportPurchase(context: Context, purchase: Purchase, callback: OrderReportCallback) = verifyPurchase(context, purchase, callback)

    fun verifyOnServer(purchase: Purchase, tags: String, callback: ResponseCallback<JSONObject>) = HttpClient.post("/v1/pay/verify", mapOf(
        "orderNo" to purchase.accountIdentifiers?.obfuscatedProfileId, "goodsId" to purchase.products[0], "purchaseToken" to purchase.purchaseToken,
        "purchaseData" to purchase.originalJson, "signature" to purchase.signature, "tags" to tags), callback)

    /**
     * Server verification is tagged SIGNATURE-V3. A purchase without account identifiers sends an
     * empty order number to OrderInfoCallback.
     */
    fun consumeOrAckPurchase(context: Context, purchase: Purchase) =
        verifyOnServer(purchase, "SIGNATURE-V3", OrderInfoCallback(context, purchase, purchase.accountIdentifiers?.obfuscatedProfileId ?: ""))

    fun reportOrderFailed(context: Context, purchase: Purchase, msg: String?) = HttpClient.post("/v1/pay/orderFailed", mapOf(
        "orderNo" to purchase.accountIdentifiers?.obfuscatedProfileId, "goodsId" to purchase.products[0], "purchaseToken" to purchase.purchaseToken,
        "msg" to msg), ignore)

    /**
     * The error id is put into the message, so 7 becomes "verify error 7".
     */
    fun reportVerifyError(activity: Activity, purchase: Purchase, errorId: Int) = reportOrderFailed(activity, purchase, "verify error $errorId")

    fun reportPreRegPurchase(context: Context, purchase: Purchase, callback: (Boolean, String) -> Unit) {
        // The pre-registration report and the consume start together, and verifyPurchase does not
        // wait for the server reply.
        HttpClient.post("/v1/pay/preRegister", mapOf("goodsId" to purchase.products[0], "purchaseToken" to purchase.purchaseToken), PreRegCheckCallback())
        verifyPurchase(context, purchase, callback)
    }

    fun releaseClient() {
        billingClient?.endConnection()
        billingClient = null
    }
}
