package com.torrora.android.sdk.billing

import com.torrora.android.sdk.bean.QGOrderInfo

/**
 * The order being paid, and the orders sent to Google Play by their quick order id (the purchase's obfuscatedProfileId)
 */
object OrderInfoHolder {
    lateinit var orderInfo: QGOrderInfo
    var profileId: String? = null
        private set
    private val orders = HashMap<String, QGOrderInfo>()

    fun getInstance() = this

    fun getOrderInfo(orderId: String?) = orders[orderId]

    fun saveOrderInfo(info: QGOrderInfo) {
        orderInfo = info
    }

    fun setCurrentOrderId(orderId: String) {
        profileId = orderId
        orders[orderId] = orderInfo
    }

    fun removeOrderInfo(orderId: String?) = orders.remove(orderId)
}
