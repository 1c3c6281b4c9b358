/*
 * Pairs a payment type's display name with the params string agreed with CP.
 */
package com.torrora.android.sdk.http.bean

data class PayType(
    /**
     * 展示名字
     */
    val showName: String = "",
    /**
     * SDK与CP之间约定的参数
     */
    val params: String = ""
)
