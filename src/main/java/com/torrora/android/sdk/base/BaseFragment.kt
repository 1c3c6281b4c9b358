/*
 * Keeps the fragment registered with the default EventBus between onStart and onStop.
 */
package com.torrora.android.sdk.base

import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BaseFragment : Fragment() {
    open fun isBackHandled() = false

    override fun onStart() {
        super.onStart()
        // javaClass.methods lists public methods only; EventBus refuses to register a class with
        // no @Subscribe method.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
