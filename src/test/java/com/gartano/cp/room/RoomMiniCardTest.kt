/*
 * Robolectric tests of the room's user card, run against BackendStandIn. Each test builds a room
 * through openRoomFromFeed, seats the guest with backend calls, and then taps Compose nodes or
 * classic views. The outcome is checked by polling the backend through callAs inside
 * compose.await, which keeps running frames until a value turns up. The menu helper opens the
 * card's report/block entry and picks one item from the list dialog that it shows. The @After hook
 * shuts every room page a test opened before the next test starts.
 */
package com.gartano.cp.room

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.R
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.CpApplication
import com.cyvator.cp.activity.GiftWallSeriesActivity
import com.cyvator.cp.activity.SplashActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.main.user.RoomMiniCardDialog
import com.gartano.cp.gift.fragment.GiftBottomControlFragment
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.gift.viewmodel.RoomAuthor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.bean.Gift
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ReportAddView
import dialog.BaseDialog
import com.cyvator.cp.peldanex.CpService
import com.cyvator.cp.peldanex.PeldaNexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The user card opened from a seat: follow, kick out and mute, report and block, as the backend
 * answers; and from the gift panel, a gift's detail card and a receiver's user card; a kicked guest's room closes.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMiniCardTest {

    /**
     * Launches SplashActivity; openRoomFromFeed taps its consent button and takes the main screen
     * from the activity this starts.
     */
    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @After
    fun closeRooms() = closeOpenedRooms()

    /**
     * Tapping the entry shows a list dialog; await waits until ShadowAlertDialog has one.
     */
    private fun menu(item: String) {
        compose.onNodeWithText("举报/拉黑").performClick()
        val dialog = compose.await { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        // The item's position is the first adapter index whose item equals [item], so if the list
        // has three items and the third matches, position 2 is clicked. If no item matches, first
        // throws NoSuchElementException.
        dialog.listView.performItemClick(null, (0 until dialog.listView.count).first { dialog.listView.adapter.getItem(it) == item }, 0)
    }

    @Test
    fun seatedGuestIsFollowedKickedAndMuted() {
        val room = openRoomFromFeed(compose, OWNER, "小卡片", "party_nine")
        // The room id comes from the page's own model and is what the backend calls below expect.
        val roomId = room.viewModel.room.roomId
        // a user off the seats (as an audience avatar opens their card) is offered one
        room.showUserCard(GUEST)
        compose.waitForText("邀请上麦")
        (room.childFragmentManager.findFragmentByTag("room_mini_card") as DialogFragment).dismissNow()
        // The guest applies for seat 3 and the owner approves.
        seat(roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")
        // The label can match more than one node, so the last matching node is tapped.
        compose.onAllNodesWithText("用户$GUEST").onLast().performClick()

        compose.waitForText("关注")
        // A seated user's card must not offer to invite them to a seat.
        assertEquals(0, compose.onAllNodesWithText("邀请上麦").fetchSemanticsNodes().size)
        compose.onNodeWithText("关注").performClick()
        // await only stops on a non-null value, so takeIf turns false into null and polling goes
        // on until the backend reports the follow.
        compose.await { callAs(OWNER, "api/user/get", "uid" to GUEST)!!.asJsonObject["followed"].asBoolean.takeIf { it } }
        compose.waitForText("已关注")

        menu("踢出房间")
        // kick_out is read as the guest sees the room, so it reflects the punishment on them.
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean.takeIf { it } }
        menu("禁言")
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["shut_up"].asBoolean.takeIf { it } }
        // The owner's own kick_out stays false: the kick lands only on the guest.
        assertEquals(false, callAs(OWNER, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean)
    }

    /** The report's reasons on the page (a popup over the room). */
    private fun reasons(v: View): ReportAddView? = v as? ReportAddView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { reasons(g.getChildAt(it)) } }

    /** The owner's room named [title], the guest seated, and the guest's card opened from their seat. */
    private fun openSeatedGuestsCard(title: String): PeldaNexFragment {
        val room = openRoomFromFeed(compose, OWNER, title, "party_nine")
        seat(room.viewModel.room.roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")
        compose.onAllNodesWithText("用户$GUEST").onLast().performClick()
        // The report/block entry must be on screen before menu can tap it.
        compose.waitForText("举报/拉黑")
        return room
    }

    @Test
    fun seatedGuestIsReportedBlockedAndUnblocked() {
        val room = openSeatedGuestsCard("举报房")

        menu("举报")
        // The report popup is found by walking the activity's view tree; it is polled because it
        // attaches after the menu's click.
        val popup = compose.await { reasons(room.requireActivity().window.decorView) }
        // its list is laid out on a frame of the page's own clock
        val reason = compose.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); viewWithText(popup, "低俗色情") }
        // The reason's text view itself may have no click listener, so the walk climbs its parents
        // to the first one that has one.
        generateSequence(reason) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        popup.findViewById<View>(R.id.btn_confirm).performClick()
        // Polls the backend's stored reports until one names the guest as the reported user.
        val report = compose.await { BackendStandIn.reports().firstOrNull { it["report_uid"] == GUEST } }
        assertEquals(listOf("低俗色情", OWNER), listOf(report["reason"], report["uid_from"]))

        menu("拉黑")
        compose.await { callAs(OWNER, "api/user/get", "uid" to GUEST)!!.asJsonObject["blocked"].asBoolean.takeIf { it } }
        // the card opened again reads the user as blocked: its menu offers to unblock
        (room.childFragmentManager.findFragmentByTag("room_mini_card") as DialogFragment).dismissNow()
        compose.onAllNodesWithText("用户$GUEST").onLast().performClick()
        compose.waitForText("举报/拉黑")
        // Unblocking appears in the same menu only because the reopened card read the blocked
        // state.
        menu("取消拉黑")
        // Here takeIf { !it } waits for blocked to flip back to false.
        compose.await { callAs(OWNER, "api/user/get", "uid" to GUEST)!!.asJsonObject["blocked"].asBoolean.takeIf { !it } }
    }

    @Test
    fun seatedGuestsCardOpensTheirPageGiftWallAndRelationsAndCopiesTheirId() {
        val room = openSeatedGuestsCard("入口房")
        val app = ApplicationProvider.getApplicationContext<CpApplication>()
        // Robolectric's nextStartedActivity takes each started intent off the queue, so each call
        // to opened() sees the next activity started after the previous check.
        fun opened(): Intent = compose.await { shadowOf(app).nextStartedActivity }

        compose.onNodeWithContentDescription("礼物墙入口").performClick()
        opened().let { assertEquals(listOf(GiftWallSeriesActivity::class.java.name, GUEST), listOf(it.component?.className, it.getStringExtra(GiftWallSeriesActivity.KEY_UID))) }
        // the avatar: the largest clickable image without text (the card's, over the room's seats)
        compose.onAllNodes(hasClickAction() and hasContentDescription("") and !hasText("", substring = true)).fetchSemanticsNodes()
            .maxBy { it.size.width }.config[SemanticsActions.OnClick].action!!.invoke()
        opened().let { assertEquals(listOf(UserActivity::class.java.name, GUEST), listOf(it.component?.className, it.getStringExtra(UserActivity.KEY_UID))) }
        compose.onNodeWithText(GUEST).performClick()
        // Tapping the shown id must place exactly that id as the clipboard's first item.
        assertEquals(GUEST, app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)
        // the relations, down the card's list (the last one laid out, over the room's; a few pixels tall on this small screen, so tapped through their actions)
        compose.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onLast().performScrollToNode(hasText("待有缘人"))
        compose.onNodeWithText("查看全部").performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(opened().getStringExtra("url")!!.endsWith("targetUid=$GUEST"))
        // another user's empty cell: the gift relationship dialog
        val before = ShadowDialog.getLatestDialog()
        compose.onAllNodesWithText("待有缘人")[0].performSemanticsAction(SemanticsActions.OnClick)
        // Identity (!==) rather than equality separates the new dialog from the earlier one, and
        // isShowing rules out one that was created but is not on screen.
        compose.await { (ShadowDialog.getLatestDialog() as? BaseDialog)?.takeIf { it !== before && it.isShowing } }
    }

    @Test
    fun giftPanelOpensTheGiftsCardAndAReceiversCard() {
        val room = openRoomFromFeed(compose, OWNER, "礼物房", "party_nine")
        // Gift id 7 on this wall matches the Gift the test selects below.
        BackendStandIn.addGiftWall("w1", "浪漫", true, 7 to "玫瑰")
        // The gift event opens the gift panel as a child fragment of the room, which is polled
        // for.
        room.reportEvent("gift")
        val panel = compose.await { room.childFragmentManager.fragments.firstOrNull { it is GiftPanelFragment } as GiftPanelFragment? }

        // the gift picked, its detail: the gift's card
        ViewModelProvider(room.requireActivity())[GiftPanelViewModel::class.java].selectGift(Gift(id = "7", name = "玫瑰", icon = "", amount = 10))
        panel.childFragmentManager.fragments.filterIsInstance<GiftBottomControlFragment>().first().binding.f.d.performClick()
        compose.waitForText("礼物面板")
        compose.waitForText("玫瑰")

        // a receiver picked, their card
        panel.setAuthorData(GiftRoomAuthorData(listOf(RoomAuthor(GUEST, null, "用户$GUEST"))))
        // Passing one author gives the authors layout a single child once it is laid out; it is
        // polled and then tapped to pick the guest.
        compose.await { panel.requireView().findViewById<LinearLayout>(R.id.giftAuthorsLayout).getChildAt(0) }.performClick()
        panel.requireView().findViewById<View>(R.id.author_info_button).performClick()
        // The cast is nullable so that await keeps polling until the card's dialog fragment is
        // added under its tag.
        val card = compose.await { room.childFragmentManager.findFragmentByTag("room_mini_card") as RoomMiniCardDialog? }
        assertEquals(GUEST, card.uid)
        compose.waitForText("举报/拉黑")
    }

    @Test
    fun kickedGuestLeavesTheSeatAndTheRoom() {
        // This time the guest is the viewer, so the guest's own page must react to the kick.
        val room = openRoomFromFeed(compose, GUEST, "小卡片", "party_nine")
        val roomId = room.viewModel.room.roomId
        // the room's service, which the system creates from the page's start
        val app = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())
        // Drains the queue of started services until the room's service appears; a null result
        // makes await retry.
        val start = compose.await { generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == CpService::class.java.name } }
        // Robolectric does not run started services by itself, so the service is built, created
        // and sent one start command.
        Robolectric.buildService(CpService::class.java, start).create().startCommand(0, 1)
        seat(roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")

        // The kick is made by the owner from another device and reaches the guest's page only
        // through the room's sync.
        callAs(OWNER, "api/room/punish", "uid" to GUEST, "roomId" to roomId, "action" to "add", "type" to "kick")
        compose.await { room.requireActivity().isFinishing.takeIf { it } }
        // No link status remains, so the guest's seat is gone.
        assertEquals(null, BackendStandIn.linkStatus(roomId, GUEST))
        // Counts the guest's entries in the owner's audience list, which must be zero.
        assertEquals(0, callAs(OWNER, "api/room/audiences", "roomid" to roomId)!!.asJsonObject["list"].asJsonArray.count { it.asJsonObject["uid"].asString == GUEST })
    }
}
