// Stand-in for Google Play Billing: has a product for every id asked, answers a purchase flow USER_CANCELED unless the test called approveNextPurchase(), keeps owned purchases until consumed.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    var isReady = false
        private set

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(l: PurchasesUpdatedListener) = apply { listener = l }
        fun build() = BillingClient(listener)
    }

    /**
     * Setup succeeds before this call returns; Play Billing answers later, after its service
     * connects.
     */
    fun startConnection(l: BillingClientStateListener) {
        isReady = true
        l.onBillingSetupFinished(BillingResult(0))
    }

    fun endConnection() {
        isReady = false
    }

    /**
     * This call and the purchase query, consume and acknowledge calls answer before returning; the
     * library delivers these answers asynchronously.
     */
    fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
        l.onProductDetailsResponse(BillingResult(0), p.products.map { ProductDetails(it.id, it.type) })

    fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) =
        l.onQueryPurchasesResponse(BillingResult(0), owned.filterValues { it == p.type }.keys.toList())

    fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) =
        l.onConsumeResponse(BillingResult(if (owned.keys.removeIf { it.purchaseToken == p.token }) 0 else 8), p.token)

    fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {
        val purchase = owned.keys.find { it.purchaseToken == p.token }
        purchase?.isAcknowledged = true
        l.onAcknowledgePurchaseResponse(BillingResult(if (purchase != null) 0 else 8))
    }

    /** The user's answer comes later on the main thread: 7 if an in-app product is still owned, else a purchase only when approved. */
    fun launchBillingFlow(activity: Activity, p: BillingFlowParams): BillingResult {
        val d = p.details
        val code = if (owned.any { it.value == ProductType.INAPP && it.key.products[0] == d.productId }) 7 else if (approved) 0 else 1
        val purchase = if (code == 0) Purchase(d.productId, "GPA.${++next}", p.profileId, d.productType == ProductType.SUBS) else null
        purchase?.let { owned[it] = d.productType }
        approved = false
        Handler(Looper.getMainLooper()).post { listener.onPurchasesUpdated(BillingResult(code), purchase?.let { listOf(it) }) }
        return BillingResult(0)
    }

    companion object {
        private val owned = LinkedHashMap<Purchase, String>()
        private var approved = false
        private var next = 0

        fun newBuilder(context: Context) = Builder()

        /** The test's own call: the next purchase flow ends with the user paying. */
        @JvmStatic
        fun approveNextPurchase() {
            approved = true
        }

        /** The test's own call: Google Play grants the pre-registration reward (an owned purchase with no order id). */
        @JvmStatic
        fun grantPreRegistrationReward(productId: String) {
            owned[Purchase(productId, null, null, false)] = ProductType.INAPP
        }
    }
}

class BillingResult(val responseCode: Int)

class ProductDetails(val productId: String, val productType: String)

class AccountIdentifiers(val obfuscatedProfileId: String?)

class Purchase(productId: String, val orderId: String?, profileId: String?, val isAutoRenewing: Boolean) {
    val products = listOf(productId)
    val purchaseToken = "token-" + System.nanoTime()
    /**
     * Always PURCHASED; the library can also report PENDING purchases, which this stub never
     * makes.
     */
    val purchaseState = PurchaseState.PURCHASED
    val accountIdentifiers = profileId?.let { AccountIdentifiers(it) }
    var isAcknowledged = false
    /**
     * Holds only orderId, productId and purchaseToken; the library's JSON also has fields such as
     * packageName, purchaseTime and purchaseState.
     */
    val originalJson: String = JSONObject().put("orderId", orderId).put("productId", productId).put("purchaseToken", purchaseToken).toString()
    val signature = ""

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class AcknowledgePurchaseParams {
    var token = ""
    fun setPurchaseToken(t: String) = apply { token = t }
    fun build() = this

    companion object {
        fun newBuilder() = AcknowledgePurchaseParams()
    }
}

class ConsumeParams {
    var token = ""
    fun setPurchaseToken(t: String) = apply { token = t }
    fun build() = this

    companion object {
        fun newBuilder() = ConsumeParams()
    }
}

class QueryPurchasesParams {
    var type = ""
    fun setProductType(t: String) = apply { type = t }
    fun build() = this

    companion object {
        fun newBuilder() = QueryPurchasesParams()
    }
}

class QueryProductDetailsParams {
    var products = listOf<Product>()
    fun setProductList(l: List<Product>) = apply { products = l }
    fun build() = this

    class Product {
        var id = ""
        var type = ""
        fun setProductId(i: String) = apply { id = i }
        fun setProductType(t: String) = apply { type = t }
        fun build() = this

        companion object {
            fun newBuilder() = Product()
        }
    }

    companion object {
        fun newBuilder() = QueryProductDetailsParams()
    }
}

class BillingFlowParams {
    lateinit var details: ProductDetails
    var profileId: String? = null
    fun setProductDetailsParamsList(l: List<ProductDetailsParams>) = apply { details = l[0].details }
    fun setObfuscatedAccountId(id: String) = this
    fun setObfuscatedProfileId(id: String) = apply { profileId = id }
    fun build() = this

    class ProductDetailsParams {
        lateinit var details: ProductDetails
        fun setProductDetails(d: ProductDetails) = apply { details = d }
        fun build() = this

        companion object {
            fun newBuilder() = ProductDetailsParams()
        }
    }

    companion object {
        fun newBuilder() = BillingFlowParams()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}

interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, token: String)
}

interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, productDetails: List<ProductDetails>)
}

interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}
