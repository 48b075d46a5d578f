/*
 * Opens PaymentActivity through Robolectric and waits for the balance and recharge packets loaded
 * from the server. Paying must leave BackendStandIn's balance, AccountManager and the shown
 * balance unchanged. The custom packet's dialog must refuse an empty amount and put the amount
 * entered into the order. Server results arrive asynchronously, so waitFor polls a condition while
 * idling the main looper.
 */
package com.obnelin.cp.account

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvator.cp.R
import com.gartano.cp.standin.BackendStandIn
import com.obnelin.cp.account.activity.PaymentActivity
import com.obnelin.cp.account.manager.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import res.ToastView
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The recharge page: balance and packets from the server; paying leaves an unpaid order, no coins.
 * The custom packet asks for its amount (an empty one refused), and that amount is the one ordered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentPageTest {

    @Before
    fun setUp() {
        startBackendClient()
    }

    /**
     * Polls every 5 ms for at most 30 s; check throws with the label when the deadline passes.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun payingDoesNotAddCoinsWhileTheOrderIsUnpaid() {
        // Credits 100 coins of type 1 beforehand, so the page's balance must read "100".
        BackendStandIn.credit(BackendStandIn.DEFAULT_UID, 1, 100)
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java)
            .putExtra(PaymentActivity.KEY_PARAM, "me")
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val balance = activity.findViewById<TextView>(R.id.balanceTv)
        val packets = activity.findViewById<FrameLayout>(R.id.paymentRechargeBottomFrame)
        // The frame holds a single child, the row of packets, once they have loaded.
        waitFor("balance and packets") { balance.text.toString() == "100" && packets.childCount == 1 }

        activity.findViewById<TextView>(R.id.payTv).performClick()
        waitFor("pay result") { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.showedCustomToast("支付未完成", ToastView.message))
        // The balance is still 100 at the backend, in AccountManager and on screen, because the
        // order stays unpaid.
        assertEquals(100L, BackendStandIn.balance(BackendStandIn.DEFAULT_UID, 1))
        assertEquals(100L, AccountManager.coinBalance())
        assertEquals("100", balance.text.toString())
    }

    @Test
    fun customPacketAsksForTheAmountThatIsThenOrdered() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java)
            .putExtra(PaymentActivity.KEY_PARAM, "me")
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val packets = activity.findViewById<FrameLayout>(R.id.paymentRechargeBottomFrame)
        waitFor("packets") { packets.childCount == 1 }
        // The custom packet is the last child of the row inside the frame.
        val custom = (packets.getChildAt(0) as LinearLayout).let { it.getChildAt(it.childCount - 1) as TextView }
        assertEquals("自定义", custom.text.toString())

        custom.performClick()
        val confirm = activity.findViewById<TextView>(R.id.confirmBtn)
        confirm.performClick()
        // Confirming with nothing entered shows this toast.
        assertTrue(ShadowToast.showedCustomToast("输入金额不能为空.", ToastView.message))
        activity.findViewById<EditText>(R.id.amountEdit).setText("12")
        confirm.performClick()
        // After a valid amount is confirmed, confirmBtn can no longer be found from the activity.
        assertNull(activity.findViewById<TextView>(R.id.confirmBtn))
        // The packet's text becomes its label, a line break, ¥ and the amount entered.
        assertEquals("自定义\n¥12", custom.text.toString())

        activity.findViewById<TextView>(R.id.payTv).performClick()
        waitFor("pay result") { ShadowToast.showedCustomToast("支付未完成", ToastView.message) }
        // The single order records "12" under yuan; the balance is 0 because this test credits
        // nothing.
        assertEquals("12", BackendStandIn.orders(BackendStandIn.DEFAULT_UID).single()["yuan"])
        assertEquals(0L, BackendStandIn.balance(BackendStandIn.DEFAULT_UID, 1))
    }
}
