/*
 * Lets screens take the back key; BaseActivity calls Listener.onBackKeyPressed when implemented.
 */
package com.torrora.android.sdk.handler

interface BackPressHandler {
    fun isBackHandled(): Boolean

    interface Listener {
        fun onBackKeyPressed()
    }
}
