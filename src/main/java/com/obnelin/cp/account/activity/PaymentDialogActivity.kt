/*
 * Dialog-styled payment activity. start() puts the source string and the price into the intent,
 * launches it and reports the recharge page for the current user. addFragment reads both extras
 * lazily and hands them to DialogPaymentFragment. When destroyed, it emits a PaymentCloseEvent
 * marked as a dialog.
 */
package com.obnelin.cp.account.activity

import res.Styles
import android.content.Context
import android.content.Intent
import app.event.AppEvent
import app.event.EventFlow
import com.gartano.cp.finder.FinderEventsManager
import com.obnelin.cp.account.fragment.DialogPaymentFragment
import com.obnelin.cp.account.manager.AccountManager

class PaymentDialogActivity : BasePaymentActivity() {

    companion object {
        const val KEY_PARAM = "key_param"
        const val KEY_PARAM_AMOUNT = "key_param_amount"

        fun start(context: Context, fromSource: String, price:Double?=0.0) {
            val intent = Intent(context, PaymentDialogActivity::class.java)
            intent.putExtra(KEY_PARAM, fromSource)
            intent.putExtra(KEY_PARAM_AMOUNT,price)
            context.startActivity(intent)
            FinderEventsManager.reportRechargePage(AccountManager.getUid(), fromSource)
        }
    }

    //充值渠道参数
    private val paramLazy = lazy { intent.getStringExtra(KEY_PARAM) as String }

    //价格
    private val amountLazy = lazy { intent.getDoubleExtra(KEY_PARAM_AMOUNT,0.0) }

    private fun getAmount():Double{
        return amountLazy.value
    }

    private fun getParam(): String {
        return paramLazy.value
    }

    override fun addFragment(containerId:Int) {
        supportFragmentManager.beginTransaction()
                .add(containerId, DialogPaymentFragment.newInstance(getParam(), getAmount()), "PaymentViewModel")
                .commitAllowingStateLoss()
    }

    /**
     * This theme is what sets the activity apart visually from PaymentActivity, which does not
     * override getMyTheme.
     */
    override fun getMyTheme(): Int {
        return Styles.paymentDialogTheme
    }

    override fun onDestroy() {
        super.onDestroy()
        // isDialog = true lets listeners tell this close apart from PaymentActivity's, which sends
        // false.
        EventFlow.onEvent(AppEvent.PaymentCloseEvent(isDialog = true))
    }

}
