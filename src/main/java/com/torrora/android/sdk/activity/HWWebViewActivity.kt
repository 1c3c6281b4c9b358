/*
 * Shows either a remote page or inline HTML in a WebView under a title bar. All companion entry
 * points go through open, which puts the title and exactly one of the "url" or "page" extras on
 * the intent; onCreate tries "url" first and falls back to "page".
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/** A web page under a title: a URL, or a page's HTML text. */
class HWWebViewActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, title: String, url: String) = openUrlInWebView(activity, title, url)

        @JvmStatic
        fun openUrlInWebView(activity: Activity, title: String, url: String) = open(activity, title, "url", url)

        @JvmStatic
        fun openPageInWebView(activity: Activity, title: String, page: String) = open(activity, title, "page", page)

        /**
         * The extra keys set here must match the ones onCreate reads.
         */
        private fun open(activity: Activity, title: String, key: String, value: String) =
            activity.startActivity(Intent(activity, HWWebViewActivity::class.java).putExtra("title", title).putExtra(key, value))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_webview)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.ib_exit).setOnClickListener { finish() }
        findViewById<WebView>(R.id.hw_webview).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
            // browser.
            webViewClient = WebViewClient()
            val url = intent.getStringExtra("url")
            // With neither extra present the !! throws; inline HTML is loaded with no base URL, as
            // UTF-8.
            if (url != null) loadUrl(url) else loadDataWithBaseURL(null, intent.getStringExtra("page")!!, "text/html", "utf-8", null)
        }
    }
}
