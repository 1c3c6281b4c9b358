/*
 * Gson-mapped login response: auth token, user data, and an optional tips message.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("authToken")
    val authToken: String,
    @SerializedName("userData")
    val userData: UserData,
    @SerializedName("tips")
    val tips: String?
)
