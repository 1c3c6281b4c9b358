package com.torrora.android.sdk.bean

/** The logged-in user as handed to the game. */
class QGUserData {
    var uid: String? = null
    var displayUid: String? = null
    var userName: String? = null
    var token: String? = null
    var openType: String? = null
    var guest = false
    var newUser = false
    var preReg = false
}
