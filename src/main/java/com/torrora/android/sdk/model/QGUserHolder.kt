package com.torrora.android.sdk.model

/** A login result: stateCode 1 success, 2 cancelled, 3 failed. */
class QGUserHolder {
    var stateCode = 0
    var msg: String? = null
}
