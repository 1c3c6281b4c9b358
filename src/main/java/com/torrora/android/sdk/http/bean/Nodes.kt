package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter as else_
import com.google.gson.annotations.SerializedName as final_

data class Nodes(

    @final_("deleteAccount")
    val deleteAccount: Int? = 0,
    /**
     * 服务信息UI：是否显示
     */
    @else_(BooleanTypeAdapter::class)
    @final_("serverInfo")
    val showServerInfo: Boolean? = false,

    /**
     * 服务信息UI：数据
     */
    @final_("serverInfoData")
    val serverInfoData: List<ServerInfo>? = emptyList(),

    @else_(BooleanTypeAdapter::class)
    @final_("removeEmail")
    val removeEmail: Boolean = false,
)
