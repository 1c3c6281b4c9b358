/*
 * Gson maps the JSON keys named in SerializedName onto these fields; serverInfo and removeEmail
 * pass through BooleanTypeAdapter, and serverInfoData supplies the ServerInfo rows for the server
 * info UI.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Nodes(

    @SerializedName("deleteAccount")
    val deleteAccount: Int? = 0,
    /**
     * 服务信息UI：是否显示
     */
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("serverInfo")
    val showServerInfo: Boolean? = false,

    /**
     * 服务信息UI：数据
     */
    @SerializedName("serverInfoData")
    val serverInfoData: List<ServerInfo>? = emptyList(),

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("removeEmail")
    val removeEmail: Boolean = false,
)
