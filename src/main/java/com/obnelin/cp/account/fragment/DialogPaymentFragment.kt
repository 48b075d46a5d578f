/*
 * Shows the payment screen in a dialog-style layout on top of BasePaymentFragment. It supplies the
 * views the base class asks for (content root, banner pager, bottom frame and agreement text) and
 * formats the balance. newInstance stores the source tag under "key_form_source" and the amount
 * under "key_amount" in the fragment arguments. The close text and the area outside the content
 * both finish the host activity. The pay button delegates to onPay.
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
import databinding.FragmentDialogPaymentBinding
import font.FontCache

class DialogPaymentFragment : BasePaymentFragment() {

    companion object {

        fun newInstance(fromSource: String, amount: Double): DialogPaymentFragment {
            val args = Bundle()
            args.putString("key_form_source", fromSource)
            args.putDouble("key_amount", amount)
            return DialogPaymentFragment().apply {
                arguments = args
            }
        }
    }

    override fun isDialogStyle(): Boolean = true

    /**
     * Inflated through the view-binding delegate; getContentView hands its root to the base class.
     */
    private val binding by binding<FragmentDialogPaymentBinding>(Method.INFLATE)

    override fun getContentView(): View {
        return binding.root
    }

    override fun onInitView() {
        initView()
    }

    override fun updateBalance(onOffset: Long) {
        // Puts a text label in front of the number, so a balance of 1200 shows the label followed
        // by 1200.
        binding.balanceTv.text = "元气币余额：$onOffset"
    }

    override fun getBannerViewPager(): BannerViewPager<BannerItem> {
        // This is an unchecked cast, so the pager in the layout must hold BannerItem pages.
        return binding.bannerViewPager as BannerViewPager<BannerItem>
    }

    override fun getBottomFrame(): FrameLayout {
        return binding.paymentRechargeBottomFrame
    }

    override fun getAgreementTextView(): TextView {
        return binding.paymentRechargeBottomAgreementTv
    }

    private fun initView() {
        // Typefaces are applied only when FontCache returns a non-null value; otherwise the
        // layout's fonts stay.
        FontCache.getSecondaryTypeface(requireContext())?.let { typeface ->
            binding.titleTv.typeface = typeface
            binding.balanceTv.typeface = typeface
            binding.payTv.typeface = typeface
        }

        FontCache.getTertiaryTypeface(requireContext())?.let { typeface ->
            binding.paymentRechargeBottomAgreementTv.typeface = typeface
            binding.closeTv.typeface = typeface
        }

        binding.closeTv.setOnClickListener {
            requireActivity().finish()
        }

        binding.payTv.setOnClickListener {
            onPay()
        }

        binding.outsideView.setOnClickListener {
            requireActivity().finish()
        }

        // The empty listener makes the content consume taps, so they don't fall through to
        // outsideView and close the screen.
        binding.contentLayout.setOnClickListener {}
    }
}
