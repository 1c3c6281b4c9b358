package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.util.Log
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.billing.OrderInfoHolder

/** The Play Billing v4 pay path: where the Play Store has no product details, the order ends as failed. */
object GoogleBillingV4Activity {
    fun finishActivityOf(activity: Activity) {
        Log.w("QGPayBillingV4Act", "finish " + activity.localClassName)
        val orderInfo = OrderInfoHolder.getInstance().orderInfo
        SdkContextProvider.getInstance().reportListener.onPayFailed(orderInfo.productOrderId, orderInfo.qkOrderNo, "not support ProductDetail")
    }
}
