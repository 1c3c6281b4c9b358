package com.torrora.android.sdk.http.bean

/** The user-center page data the server sends with the user info. */
class UserCenterData
