/*
 * A bare WebView is the whole content, and the URL travels from start to onCreate through the
 * intent under KEY_URL.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one H5 page, the URL passed to start.
 */
class SimpleH5Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // With a WebViewClient set, links the page follows load in this WebView instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }

    companion object {
        private const val KEY_URL = "key_url"

        /**
         * Java callers see this method under the name a.
         */
        @JvmName("a")
        fun start(context: Context, url: String) {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
            context.startActivity(
                Intent(context, SimpleH5Activity::class.java)
                    .putExtra(KEY_URL, url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
