package com.torrora.android.sdk.billing

/**
 * Callback that ignores the result
 */
internal object NoOpBooleanStringCallbackFor : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {}
}
