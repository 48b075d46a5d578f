package com.gartano.cp.gift

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.cyvator.cp.R
import com.gartano.cp.gift.fragment.GiftBottomControlFragment
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.view.GiftAuthorSingleView
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomInfoData
import com.gartano.cp.gift.viewmodel.RoomAuthor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.bean.Gift
import com.obnelin.cp.account.activity.PaymentDialogActivity
import com.obnelin.cp.account.manager.AccountManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sending a gift from the panel: refused with a recharge dialog when coins are short, paid otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftSendTest {

    @Before
    fun setUp() {
        startBackendClient()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun shortBalanceOpensRechargeAndSendsNothing() {
        val uid = BackendStandIn.DEFAULT_UID
        BackendStandIn.credit(uid, 1, 5)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GiftBottomControlFragment.newInstance(GiftRoomInfoData("owner1", roomId = "r1"))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val vm = ViewModelProvider(activity)[GiftPanelViewModel::class.java]
        vm.setGiftSelectAuthors(listOf(RoomAuthor("2001", null, "host")))
        vm.selectGift(Gift(id = "g1", name = "rose", icon = "", amount = 10))
        val balance = fragment.requireView().findViewById<TextView>(R.id.e)
        waitFor("balance") { balance.text.toString() == "5" }

        fragment.binding.f.g.performClick()
        assertEquals(PaymentDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(5L, BackendStandIn.balance(uid, 1))

        BackendStandIn.credit(uid, 1, 100)
        runBlocking { AccountManager.refreshBalance(1) }
        fragment.binding.f.g.performClick()
        waitFor("paid send") { BackendStandIn.balance(uid, 1) == 95L && balance.text.toString() == "95" }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun panelShowsTheRoomsReceivers() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Cp)
        val activity = controller.setup().get()
        val panel = GiftPanelFragment.newInstance(GiftRoomInfoData("owner1", roomId = "r1"))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        panel.setAuthorData(GiftRoomAuthorData(listOf(RoomAuthor("2001", null, "a"), RoomAuthor("2002", null, "b"))))
        shadowOf(Looper.getMainLooper()).idle()
        val authors = panel.requireView().findViewById<android.widget.LinearLayout>(R.id.giftAuthorsLayout)
        assertEquals(2, authors.childCount)
        assertEquals(listOf("2001", "2002"), (0 until 2).map { (authors.getChildAt(it) as GiftAuthorSingleView).author?.uid })
    }
}
