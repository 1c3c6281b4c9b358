/*
 * One entry of Nodes.serverInfoData, whose boolean flag can be changed after parsing.
 */
package com.torrora.android.sdk.http.bean

data class ServerInfo(
    val id: String?,
    val title: String?,
    var boolean: Boolean
)
