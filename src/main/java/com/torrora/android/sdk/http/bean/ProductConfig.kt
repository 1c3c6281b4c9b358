package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter as else_
import com.google.gson.annotations.SerializedName as final_

/**
 * 游戏配置
 */
data class ProductConfig(
    @else_(BooleanType2Adapter::class)
    @final_("useServiceCenter")
    val useServiceCenter: Boolean = false,

    @else_(BooleanType0Adapter::class)
    @final_("isShowFloat")
    val isShowFloat: Boolean = false,

    @final_("regInvite")
    val regInvite: regInvite? = regInvite(false),

    @final_("noticeNode")
    val noticeNode: Int = 0,

    @final_("serviceInfo")
    val serviceInfo: String? = "",

    @else_(BooleanTypeAdapter::class)
    @final_("showShare")
    val showShare: Boolean = false,

    /* 是否从后台获取用户登陆与支付信息，以确定上报时机 */
    @else_(BooleanTypeAdapter::class)
    @final_("logEvtReport")
    val logEvtReport: Boolean = false,

    @else_(BooleanTypeAdapter::class)
    @final_("noFirebaseLog")
    val noFirebaseLog: Boolean = false,


    @else_(BooleanTypeAdapter::class)
    @final_("single_play")
    val isSingleGame: Boolean = false,


    @else_(BooleanTypeAdapter::class)
    @final_("initCZurl")
    val initCZurl: Boolean = false,

    @else_(BooleanTypeAdapter::class)
    @final_("adZhifuSwt")
    val adZhifuSwt: Boolean = false,

    //确定是否需要邮箱验证;
    @else_(BooleanTypeAdapter::class)
    @final_("regMailVerify")
    val regMailVerify: Boolean = false,

    //支付中心渠道排序类型(正序[true NEW  ]/倒序[false OLD])
    @else_(BooleanTypeAdapter::class)
    @final_("pycenttype")
    val pycenttype: Boolean = false,

    //游客模式绑定手机邮箱后是否显示该按钮(true显示/false不显示)
    @else_(BooleanTypeAdapter::class)
    @final_("guestShowBind")
    val guestShowBind: Boolean = false,

    //游客模式绑定手机邮箱后是否继续跳转到url(true 跳转/false不跳转)
    @else_(BooleanTypeAdapter::class)
    @final_("onGoToPUrl")
    val onGoToPUrl: Boolean = false,

    //继续跳转的URL
    @final_("onGoToPUrlData")
    val onGoToPUrlData: String? = ""
)
