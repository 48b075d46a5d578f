package com.cyvator.cp.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import bridge.JsCallback
import com.gartano.cp.h5.CPJavaScriptInterface
import org.json.JSONObject

/**
 * Shows the H5 page of the "url" extra with the JS bridge (IntentNavigator.openH5*).
 */
open class H5Activity : AppCompatActivity() {
    lateinit var webView: WebView
    val jsInterface = CPJavaScriptInterface()
    private var backIntercepted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(jsInterface, CPJavaScriptInterface.interfaceName)
        jsInterface.jsCallback = object : JsCallback {
            override fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
                runOnUiThread { setFinishOnTouchOutside(canceledOnTouchOutside) }
            }

            override fun close() {
                finish()
            }

            override fun onCallback(callback: String?, jo: JSONObject?) {
                if (!callback.isNullOrEmpty() && jo != null) {
                    runOnUiThread { webView.evaluateJavascript("$callback($jo)", null) }
                }
            }

            override fun dismiss() {
                finish()
            }

            override fun interceptBack(intercepted: Boolean) {
                backIntercepted = intercepted
            }
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backIntercepted) return
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
