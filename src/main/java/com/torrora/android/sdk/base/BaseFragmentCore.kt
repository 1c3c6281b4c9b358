/*
 * Gives fragments a fixed setup order: onCreateView inflates the subclass layout, passes the root
 * to initViews, and then looks up a shared loading overlay and its message text by fixed ids.
 * onViewCreated then calls onContentReady. showLoading and hideLoading only toggle that overlay,
 * and they do nothing if the layout lacks those ids or the view is not yet created.
 */
package com.torrora.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.handler.BackPressHandler

abstract class BaseFragmentCore : BaseFragment(), BackPressHandler {

    private var loadingView: FrameLayout? = null
    private var loadingMsgView: TextView? = null


    abstract fun getLayoutId(): Int
    abstract fun initViews(view: View)
    abstract fun onContentReady()


    fun showLoading(msg: String? = null) {
        loadingView?.visibility = View.VISIBLE
        // A null or empty msg hides the message text and shows only the overlay, so
        // showLoading("") behaves like showLoading().
        if (msg == null) {
            loadingMsgView?.visibility = View.GONE
        } else if (msg.isNotEmpty()) {
            loadingMsgView?.visibility = View.VISIBLE
            loadingMsgView?.text = msg
        } else {
            loadingMsgView?.visibility = View.GONE
        }
    }
    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        initViews(rootView)
        // These lookups run after initViews, so calling showLoading from initViews has no effect
        // because both views are still null then.
        loadingView = rootView.findViewById(R.id.loading_view)
        loadingMsgView = rootView.findViewById(R.id.tv_loading_msg)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentReady()
    }
}
