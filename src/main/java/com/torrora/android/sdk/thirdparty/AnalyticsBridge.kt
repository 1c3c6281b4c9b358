/*
 * Declares the login, registration and purchase calls an analytics backend receives; the Play
 * purchase may be null.
 */
package com.torrora.android.sdk.thirdparty

import com.android.billingclient.api.Purchase

interface AnalyticsBridge {
    fun trackLogin(uid: String, userName: String, openType: String)

    fun trackRegistration(uid: String, userName: String, openType: String)

    fun trackPurchase(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String, purchase: Purchase?)
}
