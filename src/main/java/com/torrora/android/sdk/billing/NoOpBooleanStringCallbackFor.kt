package com.torrora.android.sdk.billing

/**
 * Callback that ignores the result
 */
internal object NoOpBooleanStringCallbackFor : (Boolean, String) -> Unit {
    /**
     * Discards both the success flag and the message. Nothing is logged or forwarded.
     */
    override fun invoke(success: Boolean, message: String) {}
}
