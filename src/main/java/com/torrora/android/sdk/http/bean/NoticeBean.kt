package com.torrora.android.sdk.http.bean

/** A notice from the init data. */
class NoticeBean
