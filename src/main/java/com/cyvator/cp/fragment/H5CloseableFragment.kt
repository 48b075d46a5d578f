/*
 * Hosts a web page with a loading view and a button that finishes the activity. When hideClose is
 * set, initView schedules message 1000, and handleMessage later shows the button unless
 * onPageFinished cancels the message first. onCreateView reads hideClose from the arguments and
 * inflates the binding, and the other callbacks reach that binding through safe calls.
 */
package com.cyvator.cp.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.ui.binding.WebViewLoadingBinding
import messaging.DelayedMessageHandler
import app.resources.ColorIds

class H5CloseableFragment : H5BaseFragment(), DelayedMessageHandler.Callback {

    private var binding: WebViewLoadingBinding? = null

    override fun getLoadingView(): View? = binding?.loadingView

    override fun getWebView(): WebView? = binding?.webView

    /**
     * Stays false unless key_hide_close was passed as true.
     */
    private var hideClose = false
    private val handler = DelayedMessageHandler(this)

    override fun onPageFinished() {
        super.onPageFinished()
        binding?.loadingView?.visibility = View.GONE
        if (hideClose) {
            // Cancelling the pending message stops the button from appearing after the page has
            // loaded.
            handler.removeMessages(1000)
            binding?.button?.visibility = View.GONE
        }
    }

    override fun onPageError() {
        super.onPageError()
    }

    override fun handleMessage(msg: Message?) {
        // Only code 1000 is handled, and a null message or any other code does nothing.
        when (msg?.what) {
            1000 -> {
                logger.info("展示异常关闭按钮")
                binding?.button?.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        if (hideClose) {
            // Shows the close button if the page has not finished loading within 2 s
            handler.sendEmptyMessageDelayed(1000, 2_000)
            binding?.button?.setOnClickListener { requireActivity().finish() }
        }
        binding?.webView?.setBackgroundColor(ContextCompat.getColor(
            requireContext(),
            ColorIds.transparent
        ))
        super.initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requireArguments throws when no arguments were set, and newInstance does set them.
        hideClose = requireArguments().getBoolean("key_hide_close", false)
        binding = WebViewLoadingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending message so handleMessage cannot run after the fragment is destroyed.
        handler.removeMessages(1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(url: String, hideClose: Boolean): H5CloseableFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("key_hide_close", hideClose)
            val fragment = H5CloseableFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
