/*
 * Logs a finished order and forwards it to KochavaTracker's purchase tracking; report is a second
 * name for reportOrder, and reportNewUser forwards a registration.
 */
package com.torrora.android.sdk.report

import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.thirdparty.KochavaTracker

object OrderReporter {

    @JvmStatic
    fun reportOrder(amount: String?, productOrderId: String?, qkOrderNo: String?, goodsId: String?, orderSubject: String?, currency: String?, purchase: Purchase?) {
        Log.d("QGOrderReporter", "order $productOrderId $qkOrderNo $goodsId $amount $currency")
        // Null texts become empty strings and the amount is parsed from text, 0.0 for null or
        // unparsable input, e.g. "4.99" gives 4.99 and "abc" gives 0.0.
        KochavaTracker.trackPurchase(productOrderId.orEmpty(), qkOrderNo.orEmpty(), goodsId.orEmpty(), orderSubject.orEmpty(),
            amount?.toDoubleOrNull() ?: 0.0, currency.orEmpty(), purchase)
    }

    @JvmStatic
    fun report(amount: String?, productOrderId: String?, qkOrderNo: String?, goodsId: String?, orderSubject: String?, currency: String?, purchase: Purchase?) =
        reportOrder(amount, productOrderId, qkOrderNo, goodsId, orderSubject, currency, purchase)

    @JvmStatic
    fun reportNewUser(uid: String, userName: String, openType: String) = KochavaTracker.trackRegistration(uid, userName, openType)
}
