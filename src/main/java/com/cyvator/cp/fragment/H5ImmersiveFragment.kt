/*
 * Shows a web page with a title bar, a close icon, a loading view and an error view, styled by
 * boolean query parameters in its url. initView parses transparent, noTitle and immerse, then
 * applies the status-bar colour, backgrounds and title-bar visibility. It also makes the back
 * image and the icon finish the activity before calling the base initView. Page callbacks hide the
 * loading view when loading finishes and copy each received title into the title text.
 */
package com.cyvator.cp.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.ui.binding.WebLoadingBinding
import app.resources.ColorIds
import app.resources.DrawableIds

class H5ImmersiveFragment : H5BaseFragment() {

    private var binding: WebLoadingBinding? = null

    /**
     * All three flags stay false until parseQueryParams runs from initView.
     */
    private var transparent = false
    private var noTitle = false
    private var immerse = false

    override fun getErrorContentView(): View? = binding?.errorView?.contentView
    override fun getErrorView(): View? = binding?.errorView
    override fun getLoadingView(): View? = binding?.loadingView
    override fun getWebView(): WebView? = binding?.webView

    override fun onPageFinished() {
        super.onPageFinished()
        binding?.loadingView?.visibility = View.GONE
    }

    override fun onPageStarted() {
        super.onPageStarted()
        // For noTitle pages, each page start hides the icon that applyImmersiveStyle made visible.
        if (noTitle) {
            binding?.iconView?.visibility = View.GONE
        }
    }

    override fun onPageError() {
        super.onPageError()
        binding?.errorView?.visibility = View.GONE
    }

    override fun onReceivedTitle(title: String) {
        super.onReceivedTitle(title)
        logger.info("onReceivedTitle: title=$title")
        binding?.textView?.text = title
    }

    override fun initView() {
        // The flags must be parsed before applyImmersiveStyle reads them.
        parseQueryParams()
        applyImmersiveStyle()
        binding?.imageView?.setOnClickListener { onBackClick(it) }
        binding?.iconView?.setOnClickListener { onCloseClick(it) }
        super.initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WebLoadingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun parseQueryParams() {
        val uri = Uri.parse(getUrl())
        // An absent key gives false, and a present value counts as true unless it is "false" or
        // "0" in any case, so transparent=1 is true.
        transparent = uri.getBooleanQueryParameter("transparent", false)
        noTitle = uri.getBooleanQueryParameter("noTitle", false)
        immerse = uri.getBooleanQueryParameter("immerse", false)
    }

    private fun applyImmersiveStyle() {
        if (noTitle) {
            binding?.linearLayout?.visibility = View.GONE
            // With the title bar gone the icon is the only control left, and fitsSystemWindows
            // keeps it clear of the system bars.
            binding?.iconView?.visibility = View.VISIBLE
            binding?.iconView?.setFitsSystemWindows(true)
        }
        binding?.webView?.setBackgroundColor(ContextCompat.getColor(
            requireContext(),
            ColorIds.transparent
        ))
        // Either flag makes the status bar and the root background transparent; for example,
        // transparent=true&immerse=false also leaves the web view transparent.
        if (transparent || immerse) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(),
                ColorIds.transparent
            )
            binding?.root?.setBackgroundResource(DrawableIds.transparentBackground)
            if (immerse) {
                // immerse gives the web view the page background and stops the root from fitting
                // system windows, so content can draw behind the status bar.
                binding?.webView?.setBackgroundResource(ColorIds.pageBackground)
                binding?.root?.setFitsSystemWindows(false)
            } else {
                binding?.webView?.setBackgroundResource(ColorIds.transparent)
            }
        } else {
            // With neither flag set, the status bar, web view and root all use the page
            // background.
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(),
                ColorIds.pageBackground
            )
            binding?.webView?.setBackgroundResource(ColorIds.pageBackground)
            binding?.root?.setBackgroundResource(DrawableIds.pageBackground)
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    companion object {
        fun newInstance(url: String): H5ImmersiveFragment {
            val args = Bundle()
            args.putString("url", url)
            val fragment = H5ImmersiveFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
