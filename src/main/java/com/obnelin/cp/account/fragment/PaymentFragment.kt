/*
 * Shows the full-page payment screen on top of BasePaymentFragment. It provides the content root,
 * banner pager, bottom frame and agreement text that the base class uses. newInstance stores the
 * source tag and amount under the same argument keys as the dialog variant. The back view finishes
 * the host activity, the bill text opens a recharge bill web page, and the pay button calls onPay
 * from the base class.
 */
package com.obnelin.cp.account.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.webservice.bean.BannerItem
import com.zhpan.bannerview.BannerViewPager
import databinding.FragmentPaymentBinding
import font.FontCache
import res.Drawables
import app.analytics.IntentNavigator
import app.analytics.UrlConfig

class PaymentFragment : BasePaymentFragment() {

    companion object {
        fun newInstance(fromSource: String, amount: Double): PaymentFragment {
            val args = Bundle()
            args.putString("key_form_source", fromSource)
            args.putDouble("key_amount", amount)
            return PaymentFragment().apply {
                arguments = args
            }
        }
    }

    private val binding by binding<FragmentPaymentBinding>(Method.INFLATE)

    override fun isDialogStyle(): Boolean = false

    override fun getContentView(): View {
        return binding.root
    }

    override fun onInitView() {
        initView()
    }

    /**
     * Shows the raw number with no label.
     */
    override fun updateBalance(candidateDiamond: Long) {
        binding.balanceTv.text = "$candidateDiamond"

        // The icon changes only for a positive balance. At zero, it keeps whatever image the
        // layout or an earlier call set, so a drop from positive to zero leaves the available icon
        // in place.
        if (candidateDiamond > 0) {
            binding.balanceIv.setImageResource(Drawables.balanceAvailable)
        }
    }

    override fun getAgreementTextView(): TextView {
        return binding.paymentRechargeBottomAgreementTv
    }

    override fun getBannerViewPager(): BannerViewPager<BannerItem> {
        return binding.bannerViewPager as BannerViewPager<BannerItem>
    }

    override fun getBottomFrame(): FrameLayout {
        return binding.paymentRechargeBottomFrame
    }

    private fun initView() {
        // Unlike the dialog variant, the typefaces here are assigned without a null check, so a
        // null return from FontCache is assigned as is.
        binding.balanceTv.typeface = FontCache.getPrimaryTypeface(requireContext())
        FontCache.getSecondaryTypeface(requireContext()).let {
            binding.titleTv.typeface = it
            binding.billTv.typeface = it
            binding.labelTv.typeface = it
            binding.tipTv.typeface = it
            binding.payTv.typeface = it
        }
        binding.paymentRechargeBottomAgreementTv.typeface = FontCache.getTertiaryTypeface(requireContext())

        binding.backView.setOnClickListener {
            requireActivity().finish()
        }

        // Opens the URL from UrlConfig.getRechargeBillUrl in a full-screen H5 page.
        binding.billTv.setOnClickListener {
            IntentNavigator.openH5FullScreen(
                requireActivity(),
                UrlConfig.getRechargeBillUrl()
            )
        }

        binding.payTv.setOnClickListener {
            onPay()
        }

        // The empty listener keeps taps on the content from reaching views behind it.
        binding.contentLayout.setOnClickListener {}

    }
}
