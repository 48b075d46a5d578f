package com.gartano.cp.room

import android.app.AlertDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.CpApplication
import com.cyvator.cp.activity.SplashActivity
import com.cyvator.cp.peldanex.CpService
import com.gartano.cp.standin.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The user card opened from a seat: follow, then kick out and mute, as the backend answers; a kicked guest's room closes. */
@RunWith(RobolectricTestRunner::class)
class RoomMiniCardTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    private fun menu(item: String) {
        compose.onNodeWithText("举报/拉黑").performClick()
        val dialog = compose.await { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        dialog.listView.performItemClick(null, (0 until dialog.listView.count).first { dialog.listView.adapter.getItem(it) == item }, 0)
    }

    @Test
    fun seatedGuestIsFollowedKickedAndMuted() {
        val room = openRoomFromFeed(compose, OWNER, "小卡片", "party_nine")
        val roomId = room.viewModel.room.roomId
        // a user off the seats (as an audience avatar opens their card) is offered one
        room.showUserCard(GUEST)
        compose.waitForText("邀请上麦")
        (room.childFragmentManager.findFragmentByTag("room_mini_card") as DialogFragment).dismissNow()
        seat(roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")
        compose.onAllNodesWithText("用户$GUEST").onLast().performClick()

        compose.waitForText("关注")
        assertEquals(0, compose.onAllNodesWithText("邀请上麦").fetchSemanticsNodes().size)
        compose.onNodeWithText("关注").performClick()
        compose.await { callAs(OWNER, "api/user/get", "uid" to GUEST)!!.asJsonObject["followed"].asBoolean.takeIf { it } }
        compose.waitForText("已关注")

        menu("踢出房间")
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean.takeIf { it } }
        menu("禁言")
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["shut_up"].asBoolean.takeIf { it } }
        assertEquals(false, callAs(OWNER, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean)
    }

    @Test
    fun kickedGuestLeavesTheSeatAndTheRoom() {
        val room = openRoomFromFeed(compose, GUEST, "小卡片", "party_nine")
        val roomId = room.viewModel.room.roomId
        // the room's service, which the system creates from the page's start
        val app = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())
        val start = compose.await { generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == CpService::class.java.name } }
        Robolectric.buildService(CpService::class.java, start).create().startCommand(0, 1)
        seat(roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")

        callAs(OWNER, "api/room/punish", "uid" to GUEST, "roomId" to roomId, "action" to "add", "type" to "kick")
        compose.await { room.requireActivity().isFinishing.takeIf { it } }
        assertEquals(null, BackendStandIn.linkStatus(roomId, GUEST))
        assertEquals(0, callAs(OWNER, "api/room/audiences", "roomid" to roomId)!!.asJsonObject["list"].asJsonArray.count { it.asJsonObject["uid"].asString == GUEST })
    }
}
