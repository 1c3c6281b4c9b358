/*
 * Turns the goodsList response into Google SKU ids and hands them to
 * SdkContextProvider.queryGoogleSkus, which answers the listener. Missing data and request
 * failures both give the listener an empty list.
 */
package com.torrora.android.sdk.support

import android.util.Log

import com.google.gson.Gson
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener

import org.json.JSONObject

/**
 * 用于处理goodsList返回的回调
 */
class SkuResponseHandler(private val listener: QueryGoogleSkuListener?) :
    ResponseCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        Log.d("QGPayImpl", "onSuccess $result")
        val data = result.optJSONArray("data")
        if (data == null) {
            listener?.onResult(emptyList())
        } else {
            // GoodsListTypeToken carries the full List<GoodsInfo> type that Gson needs to build
            // GoodsInfo elements.
            val goodsList: ArrayList<GoodsInfo> = Gson().fromJson(data.toString(), GoodsListTypeToken().type)
            val goodsIds: MutableList<String> = ArrayList()
            for (info in goodsList) {
                // Each entry must have a goodsId; a null one throws NullPointerException.
                goodsIds.add(info.goodsId!!)
            }
            SdkContextProvider.getInstance().queryGoogleSkus(goodsIds, listener)
        }
    }

    override fun onFailed(error: ErrorInfo) {
        listener?.onResult(emptyList())
    }
}
