/*
 * Hosts a WebView that shows whitelisted H5 pages and connects them to native code through a
 * JavaScript interface. onViewCreated registers the back handler and then initView sets up the
 * settings, the JS bridge and URL routing; loadWebUrl is then called with a page address. Loading
 * checks the whitelist, requests an H5 token from the activity-scoped GiftPanelViewModel, and
 * loads only after UrlTokenChecker accepts the URL with that token. The token is kept so that
 * later in-page navigations are checked the same way, and JS callbacks control back handling and
 * closing.
 */
package com.gartano.cp.gift.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.gift.databinding.FragmentGiftWebviewBinding
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.h5.CPJavaScriptInterface
import com.gartano.cp.webservice.WebServiceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.log.AppLogger
import app.log.UserManager
import web.JsCallback
import web.UrlTokenChecker
import web.WhitelistChecker

/**
 * 用来承载礼物栏中的webview
 */
class GiftWebViewFragment : BaseFragment2() {
    companion object {
        /**
         * Creates the fragment with an empty argument Bundle.
         */
        fun newInstance(): GiftWebViewFragment {
            val args = Bundle()
            val fragment = GiftWebViewFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    private val binding by FragmentInflateBindingProperty(FragmentGiftWebviewBinding::class.java)
    private val viewModel by activityViewModels<GiftPanelViewModel>()
    /**
     * Null until getH5Token returns a token, so in-page links followed before that are checked
     * with null.
     */
    private var h5Token: String? = null
    private var jsInterface: CPJavaScriptInterface = CPJavaScriptInterface()

    /**
     * Js是否拦截了返回键的处理
     */
    private var backIntercepted: Boolean = false

    /**
     * Calls a named JS function: with a result it evaluates callback(result) and hands the return
     * value to valueCallback, e.g. "onPay" and {"a":1} give onPay({"a":1}); without a result it
     * loads a javascript: URL, which returns nothing. An empty callback name does nothing.
     */
    private fun callbackJsWithResult(callback: String, result: String?, valueCallback: ValueCallback<String>?) {
        AppLogger.info("jdoe-gift", "GiftWebViewFragment callbackJSWithResultCallBack--callback:$callback ,result:$result ,valueCallback:$valueCallback")

        // WebView methods must run on the main thread, so the call is posted there whatever thread
        // invoked this.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!TextUtils.isEmpty(callback)) {
                if (null != result) {
                    this@GiftWebViewFragment.binding.b.evaluateJavascript("$callback($result)", valueCallback)
                } else {
                    //无参数
                    this@GiftWebViewFragment.binding.b.loadUrl("javascript:$callback()")
                }
            }
        }
    }

    /**
     * Enabled from the start, so it consumes every back press: if JS has not intercepted back, the
     * whole activity finishes, otherwise the press is swallowed and nothing happens natively.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppLogger.debug("jdoe-gift", "handleOnBackPressed")
            if (!backIntercepted) {
                this@GiftWebViewFragment.requireActivity().finish()
            }
        }
    }

    private fun initView() {
        val settings = binding.b.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.blockNetworkImage = false
        settings.userAgentString = WebServiceConfig.UserAgentProvider.getUserAgent()
        // A transparent background lets the hosting layout show around and behind the page.
        binding.b.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        // Page scripts reach jsInterface under this name; jsCallback is set just after, and it
        // decides where their calls go.
        binding.b.addJavascriptInterface(jsInterface, CPJavaScriptInterface.interfaceName)
        jsInterface.jsCallback = object : JsCallback {
            override fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
                activity?.setFinishOnTouchOutside(canceledOnTouchOutside)
            }

            override fun close() {
                this@GiftWebViewFragment.requireActivity().finish()
            }

            // Forwards only when both a callback name and a JSON object are present; the object is
            // serialized and passed as the only argument.
            override fun onCallback(callback: String?, jo: JSONObject?) {
                //H5 callback 回调
                if (!TextUtils.isEmpty(callback) && jo != null) {
                    callbackJsWithResult(callback!!, jo.toString(), null)
                }

            }

            override fun dismiss() {
                // onJsDismiss has an empty body, so a JS dismiss request has no effect here.
                onJsDismiss()
            }

            override fun interceptBack(intercepted: Boolean) {
                // Read by backCallback on each back press.
                backIntercepted = intercepted
            }
        }

        binding.b.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                // A missing or empty URL returns false, so the WebView loads it by its default
                // handling.
                if (TextUtils.isEmpty(url)) return false
                // URLs that WhitelistChecker marks for external handling go to the system through
                // IntentNavigator and are not loaded here.
                if (WhitelistChecker.shouldOpenExternally(url)) {
                    IntentNavigator.openUri(requireActivity(), request?.url!!)
                    return true
                }
                // http and https links are always consumed here. Links off the whitelist show a
                // toast and open outside the app, and whitelisted ones load only through the token
                // check.
                if (url!!.startsWith("http://") || url.startsWith("https://")) {
                    if (!WhitelistChecker.isInWhitelist(url)) {
                        ToastHelper.showShortToast(requireActivity(), "URL不在白名单： $url ")
                        IntentNavigator.openUri(requireActivity(), request!!.url)
                        return true
                    }
                    UrlTokenChecker.check(url, h5Token) {
                        binding.b.loadUrl(url)
                    }
                    // Returning true stops the WebView's own navigation; the page changes only
                    // through the loadUrl inside the check block.
                    return true
                }
                // Other schemes get the default handling.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * A null address does nothing, and an address off the whitelist blanks the page and shows a
     * toast. Any other address blanks the page, fetches a token for the current user, stores it,
     * and loads once UrlTokenChecker passes it; a failed token request is only logged and leaves
     * the page blank.
     */
    fun loadWebUrl(weburl: String?) {
        AppLogger.info("jdoe-gift", "GiftWebViewFragment loadWebUrl ：$weburl")
        if (!WhitelistChecker.isInWhitelist(weburl) && weburl != null) {
            // Blanking first means a page loaded earlier does not stay visible.
            binding.b.loadUrl("about:blank")
            ToastHelper.showShortToast(requireActivity(), "URL不在白名单： $weburl ")
            return
        }
        if (weburl != null) {
            binding.b.loadUrl("about:blank")
            // The request is tied to viewLifecycleOwner, and UserManager.getUid() must be non-null
            // here, since !! throws otherwise.
            viewModel.getH5Token(UserManager.getUid()!!, viewLifecycleOwner, {
                it?.let {
                    // A response without h5token leaves both the page blank and h5Token unchanged.
                    it.h5token?.let { token ->
                        h5Token = token
                        UrlTokenChecker.check(weburl, token) {
                            binding.b.loadUrl(weburl)
                        }
                    }
                }
            }, { resut ->
                val errorNo = resut.errno
                val msg = resut.errmsg
                AppLogger.info("jdoe-gift", "GiftWebViewFragment getH5Token errno:$errorNo, msg:$msg")
            })
        }
    }

    fun onJsDismiss() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroy() {
        // The WebView is destroyed before the base class tears down.
        binding.b.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again if the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        initView()
    }
}
