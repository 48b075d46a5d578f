package com.gartano.cp.room

import android.app.AlertDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The user card opened from a seat: follow, then kick out and mute, as the backend answers. */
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
        seat(roomId, GUEST, 3)
        compose.waitForText("用户$GUEST")
        compose.onAllNodesWithText("用户$GUEST").onLast().performClick()

        compose.waitForText("关注")
        compose.onNodeWithText("关注").performClick()
        compose.await { callAs(OWNER, "api/user/get", "uid" to GUEST)!!.asJsonObject["followed"].asBoolean.takeIf { it } }
        compose.waitForText("已关注")

        menu("踢出房间")
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean.takeIf { it } }
        menu("禁言")
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["shut_up"].asBoolean.takeIf { it } }
        assertEquals(false, callAs(OWNER, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean)
    }
}
