/*
 * Runs a Google Play purchase for the order held in OrderInfoHolder, acting as the view of a
 * BillingPresenter and as a back-key listener. onCreate reads the order's sku type to choose
 * in-app or subscription mode. checkProductDetailSupport then hands off to
 * GoogleBillingV4Activity, resumes a purchased item with the same goods id, or queries product
 * details so the presenter can create an order and call startPurchase. After Play returns a
 * purchase, the presenter's verifyOrder leads to onPurchaseComplete or onVerifyPurchaseFail.
 * Success, failure and cancel are reported through the SDK report listener, and finishActivity
 * releases resources before finishing.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.util.AnalyticsBridge
import com.torrora.android.sdk.billing.BillingHelper
import com.torrora.android.sdk.billing.OrderInfoHolder
import com.torrora.android.sdk.billing.presenter.BillingPresenter
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.handler.BackPressHandler
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.report.OrderReporter
import com.torrora.android.sdk.net.ErrorInfo

class GoogleBillingV5Activity : MvpBaseActivity<BillingPresenter>(), BillingPresenter.BillingView, BackPressHandler.Listener {

    // 商品类型为 "subs" 时为 false
    private var isInApp = true
    /**
     * Cleared once startPurchase launches the Play flow; after that the back key no longer cancels
     * the order.
     */
    private var canCancel = true

    /**
     * Reads the product order id and qkOrderNo at call time, so the report names whichever order
     * is current at that moment; the error text may be null.
     */
    private fun finishWithError(error: String?) {
        Log.d("QGPayBillingV5Act", "finishActivityForError: $error")
        SdkContextProvider.getInstance().reportListener.onPayFailed(
            OrderInfoHolder.getInstance().orderInfo.productOrderId,
            OrderInfoHolder.getInstance().orderInfo.qkOrderNo, error
        )
        finishActivity()
    }

    private fun finishActivity() {
        // A failure while releasing resources is only logged, so finish() still runs.
        try {
            releaseResources()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    private fun onCancel() {
        SdkContextProvider.getInstance().reportListener.onPayCancel(
            OrderInfoHolder.getInstance().orderInfo.productOrderId,
            OrderInfoHolder.getInstance().orderInfo.qkOrderNo, "cancel"
        )
        finishActivity()
    }

    /**
     * Resumes a purchase that queryPurchases found already in PURCHASED state for the order's
     * goods id.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.accountIdentifiers != null
            && !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)
        ) {
            val currentOrderId = purchase.accountIdentifiers!!.obfuscatedProfileId
            val orderInfo = OrderInfoHolder.getInstance().getOrderInfo(currentOrderId)
            if (null != orderInfo) {
                OrderInfoHolder.getInstance().saveOrderInfo(orderInfo)
            }
        }
        // In-app items always go to server verification. Subscriptions go there only if not yet
        // acknowledged; an acknowledged one falls through to a fresh product query and billing.
        if (isInApp) {
            presenter.verifyOrder(purchase)
        } else if (!purchase.isAcknowledged) {
            if (purchase.accountIdentifiers != null && !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)) {
                presenter.verifyOrder(purchase)
            } else {
                // With no profile id the subscription can't be matched to an order, so the game
                // gets onGooglePlaySub with the local verification flag and the payment is
                // reported as failed.
                BillingHelper.instance.verifyPurchase(this, purchase) { verified, _ ->
                    CallbackRegistry.instance.getSdkCallback().onGooglePlaySub(
                        purchase.products[0], purchase.accountIdentifiers?.obfuscatedProfileId, purchase.isAutoRenewing, verified
                    )
                }
                finishWithError("you already had the sku")
            }
        } else {
            querySkuDetail()
        }
    }

    /**
     * Handles a new purchase returned by the Play flow; a purchase without a profile id is
     * reported as a failure and not verified.
     */
    private fun onPurchaseSuccess(purchase: Purchase) {
        val obfuscatedProfileId = purchase.accountIdentifiers?.obfuscatedProfileId
        if (obfuscatedProfileId == null) finishWithError("purchase obfuscatedProfileId is null")
        else {
            OrderInfoHolder.getInstance().setCurrentOrderId(obfuscatedProfileId)

            // 单机游戏时，在校验订单之前先上报支付信息并回调游戏
            val isSinglplay = UserSession.instance.initData?.productConfig?.isSingleGame == true
            // Verification still follows. onPurchaseComplete then skips its own success report,
            // and onVerifyPurchaseFail closes without a failure report.
            if (isSinglplay) {
                uploadPayInfo(purchase)
                Log.d("QGPayBillingV5Act", "singlePlay, callback app")
                OrderInfoHolder.getInstance().orderInfo.let {
                    SdkContextProvider.getInstance().reportListener.onPaySuccess(
                        it.productOrderId, it.qkOrderNo, it.goodsId, it.extrasParams
                    )
                }
            }
            presenter.verifyOrder(purchase)
        }
    }

    /**
     * Sends the payment record to OrderReporter; nothing is sent when the purchase has no profile
     * id.
     */
    private fun uploadPayInfo(purchase: Purchase) {
        Log.d("QGPayBillingV5Act", "uploadPayInfo " + purchase.products[0])
        if (purchase.accountIdentifiers != null
            && !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)
        ) {
            val currentOrderId = purchase.accountIdentifiers!!.obfuscatedProfileId
            try {
                val orderInfo = OrderInfoHolder.getInstance().orderInfo
                val cacheOrderInfo = OrderInfoHolder.getInstance().getOrderInfo(currentOrderId)
                // The product order id comes from the cached order for this profile id if one
                // exists, else from the current order. Amount, goods and currency always come from
                // the current order.
                val productOrderId = cacheOrderInfo?.productOrderId ?: orderInfo.productOrderId
                OrderReporter.report(
                    orderInfo.amount.toString(), productOrderId, currentOrderId, orderInfo.goodsId,
                    orderInfo.orderSubject, orderInfo.suggestCurrency, purchase
                )
                // The cache entry is dropped after reporting, so a second report of the same
                // purchase falls back to the current order's product order id.
                OrderInfoHolder.getInstance().removeOrderInfo(currentOrderId)
            } catch (e: Exception) {
                Log.e("QGPayBillingV5Act", "uploadPayInfo exception: " + e.message)
            }
        }
    }

    /**
     * Only the success flag of the product query is used. On success the presenter starts billing
     * with the current order and profile id, which leads to startPurchase or onCreateOrderFailed.
     */
    private fun querySkuDetail() {
        Log.d("QGPayBillingV5Act", "querySkuDetail")
        val goodsId = OrderInfoHolder.getInstance().orderInfo.goodsId
        BillingHelper.instance.querySkuDetails(
            this, goodsId, isInApp
        ) { success: Boolean, _: ProductDetails?, errorMsg: String ->
            if (success) {
                presenter.startBilling(OrderInfoHolder.getInstance().orderInfo,
                    OrderInfoHolder.getInstance().profileId)
            } else {
                // The toast and the failure report are moved onto the main thread.
                runOnUiThread {
                    showToast(errorMsg)
                    finishWithError(errorMsg)
                }
            }
        }
    }

    private fun checkProductDetailSupport() {
        // Without ProductDetails support, GoogleBillingV4Activity.finishActivityOf is called with
        // this activity, and this screen closes without reporting anything.
        BillingHelper.instance.checkProductSupport(this) { result ->
            if (!result) {
                Log.w("QGPayBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.finishActivityOf(this)
                finishActivity()
            } else BillingHelper.instance.queryPurchases(this, isInApp
            ) { success: Boolean, purchaseList: List<Purchase>, errorMsg: String ->
                if (success) {
                    // Only each purchase's first product is compared, and the first PURCHASED
                    // match stops the scan. A pending purchase of the same goods is skipped, so a
                    // new product query follows.
                    for (purchase in purchaseList) {
                        if (purchase.products[0] == OrderInfoHolder.getInstance().orderInfo.goodsId) {
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                handlePurchase(purchase)
                                return@queryPurchases
                            }
                        }
                    }
                    querySkuDetail()
                } else finishWithError(errorMsg)
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }
    }

    override fun onBackKeyPressed() {
        // Ignored after the Play flow starts, so a running purchase can't be reported as cancelled
        // from here.
        if (!canCancel) return
        onCancel()
    }

    override fun createPresenter(): BillingPresenter {
        return BillingPresenter(this)
    }

    override fun onCreateOrderFailed(msg: String) {
        showToast(msg)
        AnalyticsBridge.logFailure("create order failed", msg)
        finishWithError(msg)
    }

    override fun onPurchaseComplete(purchase: Purchase) {
        // Runs BillingHelper's local check on the purchase the presenter passes back. For
        // single-player games the result is ignored and the screen just closes, since success was
        // already reported in onPurchaseSuccess.
        BillingHelper.instance.verifyPurchase(
            this@GoogleBillingV5Activity, purchase
        ) { verified: Boolean, errorMsg: String ->
            val isSinglplay = UserSession.instance.initData?.productConfig?.isSingleGame == true
            if (!isSinglplay) {
                if (verified) {
                    uploadPayInfo(purchase)
                    // The success callback is posted to the main thread, while finishActivity
                    // below may run first on the callback's thread.
                    runOnUiThread {
                        OrderInfoHolder.getInstance().orderInfo.let {
                            SdkContextProvider.getInstance().reportListener.onPaySuccess(
                                it.productOrderId, it.qkOrderNo, it.goodsId, it.extrasParams
                            )
                        }
                    }
                } else {
                    finishWithError(errorMsg)
                    return@verifyPurchase
                }
            }
            finishActivity()
        }
    }

    override fun onVerifyPurchaseFail(purchase: Purchase, responseError: ErrorInfo) {
        try {
            // Only a positive errorId is passed to reportVerifyError; an exception from that step
            // is only logged, so the user still sees the message.
            if (responseError.errorId > 0) {
                BillingHelper.instance.reportVerifyError(this, purchase, responseError.errorId)
            }
        } catch (e: Exception) {
            Log.w("QGPayBillingV5Act", "onVerifyPurchaseFail getErrorId exception " + e.message)
        }
        val errMsg = responseError.message
        showToast(errMsg)
        AnalyticsBridge.logFailure("verify purchase failed", errMsg)
        val isSinglplay = UserSession.instance.initData?.productConfig?.isSingleGame == true
        // Single-player games close without a failure report because success was sent before
        // verification.
        if (isSinglplay) {
            finishActivity()
        } else {
            finishWithError(errMsg)
        }
    }

    override fun startPurchase(goodsId: String, quickOrderId: String) {
        // The server order number becomes qkOrderNo and the current order id before Play starts,
        // so later reports and the profile id lookup use it.
        OrderInfoHolder.getInstance().orderInfo.qkOrderNo = quickOrderId
        // Resources are released again before the new purchase flow starts.
        releaseResources()
        OrderInfoHolder.getInstance().setCurrentOrderId(quickOrderId)
        BillingHelper.instance.startPurchase(this,
            goodsId, UserSession.instance.userData?.uid ?: "",
            quickOrderId, object : BillingHelper.PurchaseListener {
                override fun onCancel() {
                    this@GoogleBillingV5Activity.onCancel()
                }

                override fun onPurchaseSuccess(purchase: Purchase) {
                    // Keeps the loading view up while the purchase is verified.
                    showLoading("")
                    this@GoogleBillingV5Activity.onPurchaseSuccess(purchase)
                }

                override fun onError(error: String) = finishWithError(error)
            })
        canCancel = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        OrderInfoHolder.getInstance().orderInfo.changeType(30)
        // Any sku type other than "subs" counts as in-app, including a null value.
        isInApp = "subs" != OrderInfoHolder.getInstance().orderInfo.skuType
        // The tag depends on the mode; single-player games get one more tag below.
        presenter.addTag(if (isInApp) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")
        UserSession.instance.apply {
            if (initData.productConfig.isSingleGame) presenter.addTag("SINGLEPLAYERGAME-V3")
            // When adZhifuSwt is on, no Play purchase happens. The order is reported with an empty
            // order id and a null purchase, success is sent to the listener, and the screen closes
            // before checkProductDetailSupport.
            if (initData.productConfig.adZhifuSwt) {
                val orderInfo = OrderInfoHolder.getInstance().orderInfo
                Log.d("QGPayBillingV5Act", "pay report test $orderInfo")
                OrderReporter.report(
                    orderInfo.amount.toString(), orderInfo.productOrderId, "", orderInfo.goodsId,
                    orderInfo.orderSubject, orderInfo.suggestCurrency, null
                )
                val reportListener = SdkContextProvider.getInstance().reportListener
                reportListener?.onPaySuccess(orderInfo.productOrderId, "", orderInfo.goodsId, orderInfo.extrasParams)
                finishActivity()
                return
            }
        }
        Log.d("QGPayBillingV5Act", "billingHelper isReady " + BillingHelper.instance.isReady)
        // Starts the purchase sequence; everything after this runs through BillingHelper callbacks
        // and presenter callbacks.
        checkProductDetailSupport()
    }
}
