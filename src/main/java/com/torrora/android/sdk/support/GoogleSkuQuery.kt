/*
 * Requests the server goods list and leaves the response to SkuResponseHandler, which answers the
 * listener.
 */
package com.torrora.android.sdk.support

import com.torrora.android.sdk.net.HttpClient
import com.torrora.android.sdk.listener.QueryGoogleSkuListener

object GoogleSkuQuery {

    fun queryGoogleSkus(listener: QueryGoogleSkuListener?) {
        HttpClient.request("/v1/system/goodsList", null, SkuResponseHandler(listener))
    }
}
