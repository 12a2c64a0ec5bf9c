package com.cyvezo.tzclb.support_tech.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * 内置浏览器: 打开 url; 打不开时改显示本地的 asset 页 (file:///android_asset/...)
 */
class BrowserActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        val asset = intent.getStringExtra(EXTRA_ASSET)
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                if (asset != null && failingUrl != asset) {
                    view.loadUrl(asset)
                }
            }
        }
        setContentView(web)
        webView = web
        web.loadUrl(if (url.isNullOrEmpty()) asset ?: "about:blank" else url)
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_ASSET = "asset"

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, url: String?, asset: String? = null) {
            val starter = Intent(context, BrowserActivity::class.java)
            starter.putExtra(EXTRA_URL, url)
            starter.putExtra(EXTRA_ASSET, asset)
            context.startActivity(starter)
        }

        /** 客服页 */
        @JvmStatic
        fun launchCustomerService(context: Context, url: String?) {
            launch(context, url)
        }
    }
}
