/*
 * Runs a Google Play purchase against the server in two round trips. startBilling creates the
 * order on the server and, on success, asks the view to start the purchase of the goods id under
 * the returned qkOrderNo; verifyOrder later has BillingHelper check the finished purchase on the
 * server. Results reach the view through a null-safe call, so they are dropped when view is null.
 */
package com.torrora.android.sdk.billing.presenter

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.billing.BillingHelper
import com.torrora.android.sdk.mvp.Presenter
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.HttpClient
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

/**
 * Creates the order on the server and has the server verify the purchase
 */
class BillingPresenter(view: BillingView) : Presenter<BillingPresenter.BillingView>(view) {
    /**
     * addTag appends here, and every verification sends all tags joined by commas, e.g. "a,b";
     * duplicates are kept.
     */
    private val tags = ArrayList<String>()

    interface BillingView {
        fun onCreateOrderFailed(msg: String)
        fun onPurchaseComplete(purchase: Purchase)
        fun onVerifyPurchaseFail(purchase: Purchase, responseError: ErrorInfo)
        fun startPurchase(goodsId: String, quickOrderId: String)
    }

    fun addTag(tag: String) = tags.add(tag)

    fun startBilling(orderInfo: QGOrderInfo, profileId: String?) = HttpClient.post("/v1/pay/createOrder", mapOf(
        "productOrderId" to orderInfo.productOrderId, "goodsId" to orderInfo.goodsId, "amount" to orderInfo.amount.toString(),
        "orderSubject" to orderInfo.orderSubject, "currency" to orderInfo.suggestCurrency, "extrasParams" to orderInfo.extrasParams,
        "skuType" to orderInfo.skuType, "payType" to orderInfo.payType.toString()), object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // A reply lacking data.qkOrderNo throws JSONException here, so neither view method is
            // called.
            view?.startPurchase(orderInfo.goodsId, result.getJSONObject("data").getString("qkOrderNo"))
        }

        override fun onFailed(error: ErrorInfo) {
            view?.onCreateOrderFailed(error.msg)
        }
    })

    fun verifyOrder(purchase: Purchase) = BillingHelper.verifyOnServer(purchase, tags.joinToString(","), object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            view?.onPurchaseComplete(purchase)
        }

        override fun onFailed(error: ErrorInfo) {
            view?.onVerifyPurchaseFail(purchase, error)
        }
    })
}
