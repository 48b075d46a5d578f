package com.gartano.cp.room

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The seats of a room opened from the home feed: its layout, a seat applied for and granted. */
@RunWith(RobolectricTestRunner::class)
class RoomSeatsTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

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
}
