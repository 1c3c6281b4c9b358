/*
 * Runs a periodic heartbeat on the main-thread looper. startHeartBeat queues the runnable for one
 * minute later. Each run posts to the online endpoint and then requeues itself for another minute,
 * until stopHeartBeat removes the pending run. Success and failure are only logged.
 */
package com.torrora.android.sdk.net

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

object HeartBeatHelper {
    private const val TAG = "QGHeartBeatHelper"


    val handler = Handler(Looper.getMainLooper())

    // Sends a heartbeat and reschedules itself every minute.
    private val heartBeatRunnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            handler.postDelayed(this, 1000L * 60)
        }
    }


    private fun sendHeartBeat() {
        HttpClient.post(uri = "/v1/auth/asyUonline",
                  params = null,
            object : ResponseCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) { Log.d(TAG, "success") }

                override fun onFailed(error: ErrorInfo) { Log.w(TAG, error.message ?: "onFailed") }
            })
    }


    fun startHeartBeat() {

        // The first heartbeat goes out one minute after start, not immediately.
        handler.postDelayed(heartBeatRunnable, 1000L * 60)
    }


    fun stopHeartBeat() {

        handler.removeCallbacks(heartBeatRunnable)
    }
}
