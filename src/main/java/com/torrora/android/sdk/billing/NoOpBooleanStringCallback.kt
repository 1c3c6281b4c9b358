package com.torrora.android.sdk.billing

/**
 * Callback to ignore result for PreRegOrder
 */
internal object NoOpBooleanStringCallback : (Boolean, String) -> Unit {
    /**
     * Used where the caller needs no outcome. Both arguments are discarded.
     */
    override fun invoke(success: Boolean, message: String) {}
}
