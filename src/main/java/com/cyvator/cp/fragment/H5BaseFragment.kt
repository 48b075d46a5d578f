/*
 * Runs a subclass-supplied WebView through one lifecycle. onViewCreated registers the back handler
 * on the view lifecycle, then calls initView, which sets up the WebView, binds the JS bridge and
 * loads the url; onDestroyView destroys the WebView. The WebViewClient and WebChromeClient forward
 * page events to the open hooks, which subclasses override to react. backIntercepted is the one
 * state shared between the bridge, which writes it, and the back callback, which reads it.
 */
package com.cyvator.cp.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.analytics.IntentNavigator
import bridge.JsCallback
import com.gartano.cp.base.BaseFragment
import com.gartano.cp.h5.CPJavaScriptInterface
import com.gartano.cp.webservice.WebServiceConfig
import org.json.JSONObject
import web.WhitelistChecker

/**
 * Base of the H5 page kinds: sets up the kind's WebView with the JS bridge, loads the "url"
 * argument, and reports the page's start, finish, error and title to the kind, which supplies its
 * views. Back goes back in the page's history, else closes the page, unless the page holds it.
 */
abstract class H5BaseFragment : BaseFragment() {

    /**
     * One bridge per fragment; each initView replaces its jsCallback.
     */
    val jsInterface = CPJavaScriptInterface()

    /** Set by the page (disableBack): back presses are then ignored. */
    private var backIntercepted = false

    /**
     * When this returns null, initView returns at once and no page is loaded.
     */
    abstract fun getWebView(): WebView?

    abstract fun getLoadingView(): View?

    open fun getErrorView(): View? = null

    open fun getErrorContentView(): View? = null

    fun getUrl(): String? = arguments?.getString("url")

    open fun onPageStarted() {
        getLoadingView()?.visibility = View.VISIBLE
    }

    open fun onPageFinished() {}

    /** Shows the error view; a tap on its content loads the page again. */
    open fun onPageError() {
        getLoadingView()?.visibility = View.GONE
        getErrorView()?.visibility = View.VISIBLE
        // Each error sets the listener again, which replaces the previous one, so repeated errors
        // never queue several reloads.
        getErrorContentView()?.setOnClickListener {
            getErrorView()?.visibility = View.GONE
            getWebView()?.reload()
        }
    }

    open fun onReceivedTitle(title: String) {}

    /**
     * Created enabled. While intercepted it swallows the press and nothing else handles it.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (backIntercepted) return
            val webView = getWebView()
            // The fallback finishes the whole host activity, not just this fragment.
            if (webView != null && webView.canGoBack()) webView.goBack() else requireActivity().finish()
        }
    }

    open fun initView() {
        val webView = getWebView() ?: return
        getErrorView()?.visibility = View.GONE
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = WebServiceConfig.UserAgentProvider.getUserAgent()
        webView.addJavascriptInterface(jsInterface, CPJavaScriptInterface.interfaceName)
        jsInterface.jsCallback = object : JsCallback {
            override fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
                // Bridge methods are called off the main thread, so the activity change is posted
                // to the UI thread.
                activity?.runOnUiThread { activity?.setFinishOnTouchOutside(canceledOnTouchOutside) }
            }

            override fun close() {
                activity?.finish()
            }

            override fun onCallback(callback: String?, jo: JSONObject?) {
                if (!callback.isNullOrEmpty() && jo != null) {
                    // Calls the page function named by callback with jo's JSON text as its
                    // argument. For example, callback "onDone" with jo {"ok":1} evaluates
                    // onDone({"ok":1}). An empty name or a null jo sends nothing.
                    activity?.runOnUiThread { getWebView()?.evaluateJavascript("$callback($jo)", null) }
                }
            }

            override fun dismiss() {
                activity?.finish()
            }

            override fun interceptBack(intercepted: Boolean) {
                backIntercepted = intercepted
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load the url itself, and a request without a
                // url takes that path too.
                val url = request?.url?.toString() ?: return false
                // cp:// links and other apps' schemes leave the page
                if (WhitelistChecker.shouldOpenExternally(url)) {
                    IntentNavigator.openUri(requireActivity(), request.url)
                    return true
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this@H5BaseFragment.onPageStarted()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                this@H5BaseFragment.onPageFinished()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Failures of subresources such as images or scripts are ignored; only a failed
                // main document shows the error view.
                if (request?.isForMainFrame == true) this@H5BaseFragment.onPageError()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A null title becomes an empty one, so subclasses always receive a String.
                this@H5BaseFragment.onReceivedTitle(title ?: "")
            }
        }
        logger.info("load ${getUrl()}")
        // Without a url argument nothing is loaded, though the log line above still runs.
        getUrl()?.let { webView.loadUrl(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed with the view and never reaches a
        // destroyed WebView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        initView()
    }

    override fun onDestroyView() {
        // Runs before super, while the subclass can still return its WebView.
        getWebView()?.destroy()
        super.onDestroyView()
    }
}
