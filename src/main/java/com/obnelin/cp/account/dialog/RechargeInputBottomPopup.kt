/*
 * Shows a full-width bottom sheet where the user types an amount, then passes that amount to an
 * AmountSelectListener. onCreate sets up the editor so that a send action or an Enter key-down
 * clicks the confirm button. The confirm handler rejects blank input with a toast. Otherwise it
 * parses the text to an Int, notifies the listener, hides the keyboard and dismisses the sheet.
 * The listener may be null, and then confirming only closes the sheet.
 */
package com.obnelin.cp.account.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.common.util.StringParser
import com.gartano.cp.common.util.ViewHelper
import com.lxj.xpopup.core.BottomPopupView
import databinding.PopRechargeInputBottomBinding
import kotlin.LazyThreadSafetyMode
import app.analytics.ToastHelper

class RechargeInputBottomPopup(
    context: Context
) : BottomPopupView(context) {

    /**
     * Inflated without a parent on first access, either from addInnerContent or from onCreate.
     * Mode NONE skips synchronization, so access must stay on one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        PopRechargeInputBottomBinding.inflate(LayoutInflater.from(context), null, false)
    }

    private var listener: AmountSelectListener? = null

    override fun addInnerContent() {
        bottomPopupContainer.addView(binding.root)
    }

    fun setListener(listener: AmountSelectListener?) {
        this.listener = listener
    }

    override fun getPopupWidth(): Int {
        return ScreenUtil2.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()

        binding.amountEdit.setOnEditorActionListener { _, actionId, event ->
            // keyCode 66: Enter Button
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == 66 && event.action == KeyEvent.ACTION_DOWN)) {
                // Goes through the confirm button so that submitting from the keyboard runs the
                // same validation as a tap.
                binding.confirmBtn.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.confirmBtn.setOnClickListener {
            if (TextUtils.isEmpty(binding.amountEdit.text?.trim())) {
                ToastHelper.showShortToast(context, "输入金额不能为空.")
                return@setOnClickListener
            }

            // The emptiness check trims the text, but the untrimmed text is parsed here, with 0
            // passed as the fallback.
            val amount: Int = StringParser.toInt(binding.amountEdit.text.toString(), 0)
            listener?.onAmountSelected(amount)

            ViewHelper.hideKeyboard(context, binding.amountEdit)
            dismiss()
        }
    }
}
