/*
 * Finishes a reported purchase by reporting the order and, when details for the order are stored,
 * notifying the pay listener. Details are looked up in OrderInfoHolder by order id. A failed
 * report only logs its message.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.report.OrderReporter
import com.torrora.android.sdk.SdkContextProvider

/**
 * Callback for reportPurchase that reports the order and notifies the pay listener
 */
internal class OrderReportCallback(
    private val orderId: String,
    private val purchase: Purchase
) : (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, errMsg: String) {
        if (success) {
            val orderInfoEntity = OrderInfoHolder.getInstance().getOrderInfo(orderId)
            // Without stored details, the order is reported with fixed values: amount "1", an
            // empty product order id, "historyOrder", "USD" and no purchase, plus the purchase's
            // first product id. products[0] throws if the purchase lists none.
            if (orderInfoEntity == null) {
                OrderReporter.reportOrder("1", "", orderId, purchase.products[0], "historyOrder", "USD", null)
            } else {
                OrderReporter.reportOrder(
                    orderInfoEntity.amount.toString(),
                    orderInfoEntity.productOrderId,
                    orderId,
                    orderInfoEntity.goodsId,
                    orderInfoEntity.orderSubject,
                    orderInfoEntity.suggestCurrency,
                    purchase
                )
                SdkContextProvider.getInstance().reportListener?.onPaySuccess(orderInfoEntity.productOrderId, orderInfoEntity.qkOrderNo, orderInfoEntity.goodsId, orderInfoEntity.extrasParams)
                // Removing the entry after the listener runs means a second success for the same
                // order id takes the path without stored details.
                OrderInfoHolder.getInstance().removeOrderInfo(orderId)
            }
        } else {
            Log.w("QGPayGPV5Helper", "consumeOrAckPurchase $errMsg")
        }
    }
}
