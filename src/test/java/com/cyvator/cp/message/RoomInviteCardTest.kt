package com.cyvator.cp.message

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.cyvator.cp.startLinked
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A room invite pushed through IM (command 305) shows the invite card, with the inviter, over the
 * page on top; a link command (304) arriving meanwhile waits for the card and then opens; the
 * card's accept enters the room through the app's link page, which opens nothing for a link it does
 * not know.
 */
@RunWith(RobolectricTestRunner::class)
class RoomInviteCardTest : FromLauncherTest() {

    @Test
    fun inviteCardShowsThenTheLinkOpens() {
        val main = startMain(compose)
        val me = waitFor { V2TIMManager.getInstance().loginUser }
        push(me, """{"custom_type":305,"data":{"uid":"2002","nickname":"小夏","timeout":10,"room_tag":"派对","schema":"cp://app.example/goto/room?rid=1"}}""")
        waitFor { compose.onAllNodesWithText("小夏").fetchSemanticsNodes().firstOrNull() }

        push(me, """{"custom_type":304,"data":{"link_href":"https://pages.example/act"}}""")
        Thread.sleep(300)
        assertNull(shadowOf(main).nextStartedActivity)

        // accepting opens the room's link; the card goes and the held link opens
        compose.onNodeWithText("接受邀请", substring = true).performClick()
        val opened = ArrayList<Intent>()
        waitFor { shadowOf(main).nextStartedActivity?.let { opened.add(it) }; opened.takeIf { it.size == 2 } }
        assertEquals(listOf(Intent.ACTION_VIEW, Intent.ACTION_VIEW), opened.map { it.action })
        assertEquals(setOf("cp://app.example/goto/room?rid=1&uid=2002", "https://pages.example/act"), opened.map { it.dataString }.toSet())
        assertEquals(0, compose.onAllNodesWithText("小夏").fetchSemanticsNodes().size)

        // the room's link enters the room, and its page closes
        val link = startLinked(opened.first { it.scheme == "cp" })
        val room = shadowOf(link).nextStartedActivity
        assertEquals(PeldaNexActivity::class.java.name, room.component?.className)
        assertEquals("1", room.getStringExtra(PeldaNexViewModel.KEY_ROOM_ID))
        assertTrue(link.isFinishing)
    }

    @Test
    fun unknownLinkOpensNothing() {
        val link = startLinked(Intent(Intent.ACTION_VIEW, Uri.parse("cp://wallet")))
        assertNull(shadowOf(link).nextStartedActivity)
        assertTrue(link.isFinishing)
    }

    private fun push(to: String, command: String) =
        V2TIMManager.getInstance().deliverC2CCustomMessage(to, "admin", command.toByteArray())
}
