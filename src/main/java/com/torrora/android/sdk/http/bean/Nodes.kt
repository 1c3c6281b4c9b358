package com.torrora.android.sdk.http.bean

import com.qg.gson.a.else_
import com.qg.gson.a.final_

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
