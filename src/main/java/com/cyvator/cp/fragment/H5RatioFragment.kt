/*
 * Shows a web page whose web view is sized from the hwRatio query parameter of its url. initView
 * makes the web view transparent and makes taps on the root or the image finish the activity. It
 * then runs the base initView, parses the ratio and resizes. Tablets get a web view at screen
 * width and full height, while other devices get a height of content width times the ratio.
 */
package com.cyvator.cp.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.ui.binding.WebErrorBinding
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.common.util.StringParser
import config.AppConfig
import app.resources.ColorIds

class H5RatioFragment : H5BaseFragment() {

    private var binding: WebErrorBinding? = null

    /**
     * Height-to-width ratio, which parseRatio sets with 1.5 as the default.
     */
    private var ratio = 0f

    override fun getErrorContentView(): View? = binding?.errorView?.contentView
    override fun getErrorView(): View? = binding?.errorView
    override fun getLoadingView(): View? = binding?.loadingView
    override fun getWebView(): WebView? = binding?.webView

    override fun onPageFinished() {
        super.onPageFinished()
        binding?.loadingView?.visibility = View.GONE
    }

    override fun onPageError() {
        super.onPageError()
        binding?.errorView?.visibility = View.GONE
    }

    override fun initView() {
        setWebBackground()
        binding?.root?.setOnClickListener { onBackClick(it) }
        binding?.imageView?.setOnClickListener { onCloseClick(it) }
        super.initView()
        // With a null url no ratio is parsed, and the web view keeps its inflated size.
        getUrl()?.let { parseRatio(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WebErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setWebBackground() {
        binding?.webView?.setBackgroundColor(ContextCompat.getColor(
            requireContext(),
            ColorIds.transparent
        ))
    }

    private fun parseRatio(url: String) {
        val uri = Uri.parse(url)
        val ratioStr = uri.getQueryParameter("hwRatio")
        ratio = StringParser.parseFloatOrDefault(ratioStr, 1.5f)
        updateLayout()
    }

    private fun updateLayout() {
        if (AppConfig.isTablet(requireActivity())) {
            applyFullWidthLayout()
        } else {
            applyHeightByRatio()
        }
    }

    private fun applyFullWidthLayout() {
        // The cast yields null unless the web view sits in a ConstraintLayout, and in that case no
        // size changes.
        val layoutParams = getWebView()?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.width = ScreenUtil2.screenWidth()
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.rightToRight = ConstraintSet.PARENT_ID
    }

    // Height follows the requested height/width ratio, capped at the screen's own ratio
    private fun applyHeightByRatio() {
        val layoutParams = getWebView()?.layoutParams as? ConstraintLayout.LayoutParams
        // 1f * forces float division, so a 1080x2340 screen gives 2.1667 rather than 2.
        val currentRatio = 1f * ScreenUtil2.screenHeight() / ScreenUtil2.screenWidth()
        if (currentRatio < ratio) {
            // On that screen hwRatio=3 is lowered to 2.1667 and the field keeps the lowered value,
            // while hwRatio=1.2 stays as it is.
            ratio = currentRatio
        }
        // With a content width of 1000 px and a ratio of 1.5 the height is 1500 px, and toInt
        // truncates any fraction.
        layoutParams?.height = (ScreenUtil2.contentWidth() * ratio).toInt()
        layoutParams?.bottomToBottom = ConstraintSet.PARENT_ID
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    companion object {
        /**
         * Only the url goes into the arguments, and hwRatio travels in its query string.
         */
        fun newInstance(url: String): H5RatioFragment {
            val args = Bundle()
            args.putString("url", url)
            val fragment = H5RatioFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
