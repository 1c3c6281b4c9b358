package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 游戏配置
 */
data class ProductConfig(
    @JsonAdapter(BooleanType2Adapter::class)
    @SerializedName("useServiceCenter")
    val useServiceCenter: Boolean = false,

    @JsonAdapter(BooleanType0Adapter::class)
    @SerializedName("isShowFloat")
    val isShowFloat: Boolean = false,

    @SerializedName("regInvite")
    val regInvite: RegInvite? = RegInvite(false),

    @SerializedName("noticeNode")
    val noticeNode: Int = 0,

    @SerializedName("serviceInfo")
    val serviceInfo: String? = "",

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("showShare")
    val showShare: Boolean = false,

    /* 是否从后台获取用户登陆与支付信息，以确定上报时机 */
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("logEvtReport")
    val logEvtReport: Boolean = false,

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("noFirebaseLog")
    val noFirebaseLog: Boolean = false,


    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("single_play")
    val isSingleGame: Boolean = false,


    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("initCZurl")
    val initCZurl: Boolean = false,

    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("adZhifuSwt")
    val adZhifuSwt: Boolean = false,

    //确定是否需要邮箱验证;
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("regMailVerify")
    val regMailVerify: Boolean = false,

    //支付中心渠道排序类型(正序[true NEW  ]/倒序[false OLD])
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("pycenttype")
    val pycenttype: Boolean = false,

    //游客模式绑定手机邮箱后是否显示该按钮(true显示/false不显示)
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("guestShowBind")
    val guestShowBind: Boolean = false,

    //游客模式绑定手机邮箱后是否继续跳转到url(true 跳转/false不跳转)
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("onGoToPUrl")
    val onGoToPUrl: Boolean = false,

    //继续跳转的URL
    @SerializedName("onGoToPUrlData")
    val onGoToPUrlData: String? = ""
)
