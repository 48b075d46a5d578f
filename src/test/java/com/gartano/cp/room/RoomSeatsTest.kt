package com.gartano.cp.room

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.activity.SplashActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModelProvider
import com.cyvator.cp.peldanex.PeldaNexFragment
import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.seat.RoomSeatViewModel
import com.gartano.cp.room.seat.cpgame.CpStage
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.room.bottom.RoomBottomFragment
import com.gartano.cp.room.bottom.RoomBottomViewModel
import com.gartano.cp.standin.BackendStandIn
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The seats of a room opened from the home feed: its layout, a seat applied for and granted, refused, left and applied for again; the gold seat's user given gifts; a pair's button through its stages to a CP. */
@RunWith(RobolectricTestRunner::class)
class RoomSeatsTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @After
    fun closeRooms() = closeOpenedRooms()

    @Test
    fun guestAppliesOwnerApprovesGuestSits() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        // the party layout: the host seat, seven numbered seats and the gold seat, all empty
        compose.waitForText("主持人")
        assertEquals(8, compose.onAllNodesWithText("点击上麦").fetchSemanticsNodes().size)
        assertEquals(1, compose.onAllNodesWithText("金币座").fetchSemanticsNodes().size)

        compose.onNodeWithText("2").performClick()
        val applied = compose.await { callAs(OWNER, "api/room/link/applyUsers", "roomid" to room.viewModel.room.roomId)!!.asJsonObject["list"].asJsonArray.takeIf { it.size() == 1 } }
        assertEquals(GUEST, applied[0].asJsonObject["uid"].asString)
        // a second apply while the first waits is refused by the app itself
        compose.onNodeWithText("2").performClick()
        compose.await { ShadowToast.getTextOfLatestToast()?.takeIf { "已申请" in it } }

        // the owner, in the same room, grants it from the mic queue (the audience count opens it)
        signIn(OWNER)
        compose.onNodeWithText("1人").performClick()
        compose.waitForText("用户$GUEST")
        compose.onAllNodesWithText("同意").onLast().performClick()
        compose.await { allTexts().count { it == "用户$GUEST" }.takeIf { it >= 2 } }
        assertTrue("用户$GUEST" in allTexts())
        assertEquals(7, compose.onAllNodesWithText("点击上麦").fetchSemanticsNodes().size)
    }

    /** Whether a toast showed [text] (the app's toasts carry it in their own view). */
    private fun toasted(text: String) =
        org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).shownToasts
            .any { toast -> toast.view?.let { viewWithText(it, text) } != null }

    /** The bottom bar's icons (its clickable nodes), left to right. */
    private fun bottomIcons(room: PeldaNexFragment): List<SemanticsNode> {
        val bar = IntArray(2).also { room.binding.roomBottomContainer.getLocationInWindow(it) }[1]
        return compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInWindow.top >= bar && it.boundsInWindow.bottom <= bar + room.binding.roomBottomContainer.height }
            .sortedBy { it.boundsInWindow.left }
    }

    @Test
    fun seatedGuestsMicSwitchReachesTheSeats() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        val roomId = room.viewModel.room.roomId
        // the link commands reach the room once its role manager runs
        compose.await { room.viewModel.roleManager }
        val icons = compose.await { bottomIcons(room).size.takeIf { it > 0 } }
        seat(roomId, GUEST, 2)
        compose.await { toasted("已上麦").takeIf { it } }
        val seats = ViewModelProvider(room.childFragmentManager.fragments.first { it is RoomSeatFragment })[RoomSeatViewModel::class.java]
        compose.await { seats.getUserAt(1)?.takeIf { it.uid == GUEST && it.audioOn } }

        // the bar's mic, before the messages and menu icons: switched off, the seat shows it off
        val bar = compose.await { bottomIcons(room).takeIf { it.size == icons + 1 } }
        bar[bar.size - 3].config[SemanticsActions.OnClick].action!!.invoke()
        compose.await { seats.getUserAt(1)?.takeIf { !it.audioOn } }
        val manager = room.viewModel.roleManager!!
        compose.await { (!manager.audioState.value).takeIf { it } }

        // the owner opens it again: the backend's message shows
        val link = callAs(OWNER, "api/room/link/linkUsers", "roomid" to roomId)!!.asJsonObject["list"].asJsonArray[0].asJsonObject["linkid"].asString
        callAs(OWNER, "api/room/link/mute", "linkid" to link, "type" to 1)
        compose.await { toasted("主持人已为你开麦").takeIf { it } }
        compose.await { manager.audioState.value.takeIf { it } }
    }

    /** The applies waiting in [room]'s mic queue, as its owner reads them. */
    private fun applies(room: PeldaNexFragment) =
        callAs(OWNER, "api/room/link/applyUsers", "roomid" to room.viewModel.room.roomId)!!.asJsonObject["list"].asJsonArray

    /** The guest taps seat 2 (until an apply goes out) and the owner approves the apply: the guest sits (their link makes them a host). */
    private fun applyAndBeApproved(room: PeldaNexFragment) {
        val manager = compose.await { room.viewModel.roleManager }
        val apply = compose.await { compose.onNode(hasText("2") and hasClickAction()).performClick(); applies(room).firstOrNull() }
        callAs(OWNER, "api/room/link/approve", "linkid" to apply.asJsonObject["linkid"].asString)
        compose.await { manager.hostState.value.takeIf { it } }
    }

    @Test
    fun guestRefusedByTheOwnerAppliesAgainAndIsApproved() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        compose.await { room.viewModel.roleManager }
        compose.onNode(hasText("2") and hasClickAction()).performClick()
        val apply = compose.await { applies(room).firstOrNull() }
        // the owner's mic queue ignores it: the guest is told (105) and no longer waits on it
        callAs(OWNER, "api/room/link/deny", "linkid" to apply.asJsonObject["linkid"].asString)
        applyAndBeApproved(room)
        compose.waitForText("用户$GUEST")
    }

    @Test
    fun backendsCommandsLeaveTheMessagesBadgeToOtherUsersMessages() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        compose.await { room.viewModel.roleManager }
        val bottom = ViewModelProvider(room.childFragmentManager.fragments.first { it is RoomBottomFragment })[RoomBottomViewModel::class.java]
        V2TIMManager.getInstance().deliverC2CCustomMessage("tim_$GUEST", "tim_2002", """{"custom_type":34,"data":{}}""".toByteArray())
        compose.await { bottom.uiState.value.msgNum.takeIf { it == "1" } }
        // the backend's commands: seated (103), followed (201)
        seat(room.viewModel.room.roomId, GUEST, 2)
        compose.await { toasted("已上麦").takeIf { it } }
        callAs("2002", "api/relation/follow/add", "uid" to GUEST)
        compose.await { room.viewModel.events.value.firstOrNull() }
        assertEquals("1", bottom.uiState.value.msgNum)
    }

    @Test
    fun seatedGuestTakenOffByTheOwnerSeesItsEndAndAppliesAgain() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        val roomId = room.viewModel.room.roomId
        applyAndBeApproved(room)

        val link = callAs(OWNER, "api/room/link/linkUsers", "roomid" to roomId)!!.asJsonObject["list"].asJsonArray[0].asJsonObject["linkid"].asString
        callAs(OWNER, "api/room/link/remove", "linkid" to link)
        compose.await { toasted("已下麦").takeIf { it } }
        compose.await { toasted("你已被主持人抱下麦").takeIf { it } }
        compose.await { (!room.viewModel.roleManager!!.hostState.value).takeIf { it } }
        compose.await { compose.onAllNodesWithText("点击上麦").fetchSemanticsNodes().size.takeIf { it == 8 } }
        // no longer waiting on the first apply: a new one goes out and is approved
        applyAndBeApproved(room)
        compose.waitForText("用户$GUEST")
    }

    @Test
    fun seatedGuestLeavesTheSeatFromTheControlGrid() {
        val room = openRoomFromFeed(compose, GUEST, "派对房", "party_nine")
        applyAndBeApproved(room)
        // the bar's last icon, its menu: the control grid
        compose.await { bottomIcons(room).lastOrNull() }.config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForText("下麦")
        compose.tapControl("下麦")
        compose.await { (BackendStandIn.linkStatus(room.viewModel.room.roomId, GUEST) == null).takeIf { it } }
        compose.await { compose.onAllNodesWithText("点击上麦").fetchSemanticsNodes().size.takeIf { it == 8 } }
    }

    @Test
    fun goldSeatsUserOpensTheGiftPanelAimedAtThem() {
        val room = openRoomFromFeed(compose, OWNER, "派对房", "party_nine")
        seat(room.viewModel.room.roomId, GUEST, 9)
        compose.waitForText("用户$GUEST")
        assertEquals(0, compose.onAllNodesWithText("金币座").fetchSemanticsNodes().size)
        compose.onNodeWithText("用户$GUEST").performClick()
        compose.await { room.childFragmentManager.fragments.firstOrNull { it is GiftPanelFragment } }
        val gifts = ViewModelProvider(room.requireActivity())[GiftPanelViewModel::class.java]
        compose.await { gifts.selectedAuthors.value?.map { it.uid }?.takeIf { it == listOf(GUEST) } }
    }

    @Test
    fun pairFollowsAsksToBeACpAndIsOneOnceAccepted() {
        val room = openRoomFromFeed(compose, GUEST, "CP房", "cp_five")
        val roomId = room.viewModel.room.roomId
        compose.await { V2TIMManager.getInstance().loginUser }
        seat(roomId, GUEST, 2)
        seat(roomId, "2001", 3)
        val seats = ViewModelProvider(room.childFragmentManager.fragments.first { it is RoomSeatFragment })[RoomSeatViewModel::class.java]
        // strangers: the pair's button follows the other, and the pair becomes companions
        compose.await { seats.uiState.value?.cpStatus?.cp23Stage?.takeIf { it == CpStage.STRANGER } }
        compose.onAllNodesWithText("加好友").onFirst().performClick()
        compose.waitForText("加深陪伴")
        // followed back: the button asks the other to be a CP, who is sent the request
        callAs("2001", "api/relation/follow/add", "uid" to GUEST)
        compose.waitForText("组关系")
        compose.onNodeWithText("组关系").performClick()
        var request: String? = null
        compose.await {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList("tim_2001", 1, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { request = t.firstOrNull()?.customElem?.data?.let { String(it) } }
                override fun onError(code: Int, desc: String?) {}
            })
            request?.takeIf { "taskid" in it }
        }
        val task = com.google.gson.JsonParser.parseString(request).asJsonObject["data"].asJsonObject["taskid"].asString
        callAs("2001", "api/relation/confirm", "taskid" to task, "status" to 2)
        compose.await { seats.uiState.value?.cpStatus?.cp23Stage?.takeIf { it == CpStage.CP } }
    }
}
