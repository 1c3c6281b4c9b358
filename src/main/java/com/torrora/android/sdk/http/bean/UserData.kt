package com.torrora.android.sdk.http.bean

import com.torrora.android.sdk.innerbean.BindInfo

/** The account as the server sends it at login. */
data class UserData(
    val uid: String = "",
    val displayUid: String? = null,
    val username: String = "",
    val token: String? = null,
    val isGuest: Boolean = false,
    val isNewUser: Boolean = false,
    val isPreRegister: Boolean = false,
    val openType: String? = null,
    var bindInfo: BindInfo? = null
)
