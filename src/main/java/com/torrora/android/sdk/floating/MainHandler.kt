/*
 * Runs FloatManager's delayed collapse on the given looper, replacing the whole icon with the half
 * icon.
 */
package com.torrora.android.sdk.floating

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.qg.easyfloat.EasyFloat
import com.torrora.android.sdk.SdkContextProvider

class MainHandler(looper: Looper) : Handler(looper) {
  override fun handleMessage(msg: Message) {
    super.handleMessage(msg)
    when (msg.what) {
      // Collapses the whole floating view into the half view
      FloatManager.MSG_COLLAPSE_TO_HALF -> {
        // Dropping queued copies keeps a second collapse from building another half window; the
        // whole window is dismissed even without an activity.
        removeMessages(FloatManager.MSG_COLLAPSE_TO_HALF)

        val activity = SdkContextProvider.getInstance().activity
        if (activity != null) {
          FloatManager.showHalfView(activity)
        }
        EasyFloat.dismiss(FloatManager.WHOLE, true)
      }
    }
  }
}
