/*
 * Handles the pre-registration check reply. On success it clears the stored pre-reg flag and then
 * notifies the registered pre-register listener. On failure it only logs.
 */
package com.torrora.android.sdk.billing

import android.util.Log
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.util.PreRegStore
import org.json.JSONObject

/**
 * Pre-reg check callback
 */
class PreRegCheckCallback internal constructor() : ResponseCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        // Without an SDK context nothing happens, so the flag stays set and the listener is not
        // told. The response may be null and is not read.
        SdkContextProvider.getInstance().context?.let { ctx ->
            PreRegStore.markPreReg(ctx, false)
            val listener = CallbackRegistry.getPreRegisterListener()
            listener?.onCheckSuccess()
        }
    }

    override fun onFailed(error: ErrorInfo) {
        Log.e("QGPayGPV5Helper", "bindPreRegUser error $error")
    }
}
