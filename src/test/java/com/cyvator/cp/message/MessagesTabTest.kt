package com.cyvator.cp.message

import android.graphics.Rect
import android.view.View
import api.client.LivingApiModule
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.R
import com.cyvator.cp.startMain
import com.cyvator.cp.viewWithText
import com.cyvator.cp.screenTexts
import com.cyvator.cp.waitFor
import com.cyvator.cp.windowRoots
import com.gartano.cp.room.OWNER
import com.gartano.cp.room.callAs
import com.gartano.cp.room.seat
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
import com.google.android.material.tabs.TabLayout
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The messages tab lists the conversations the IM holds: a message another user sends makes one, under their nickname, with its
 * unread count until its chat is opened; the backend's commands make none.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest : FromLauncherTest() {

    @Test
    fun receivedMessageMakesAConversationUnderTheSendersNicknameTheBackendsCommandsNone() {
        val main = startMain(compose) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
        val me = waitFor { V2TIMManager.getInstance().loginUser }
        val tabs = main.findViewById<TabLayout>(R.id.mainTabsTabLayout)
        tabs.getTabAt(1)!!.select()
        // the backend's commands: the user seated in a room (103) and followed there (201)
        val room = callAs(OWNER, "api/room/create", "mode" to "party", "title" to "派对房", "background" to "", "logo" to "")!!.asJsonObject["roomid"].asString
        callAs(BackendStandIn.DEFAULT_UID, "api/room/info", "roomid" to room)
        seat(room, BackendStandIn.DEFAULT_UID, 2)
        callAs("2002", "api/relation/follow/add", "uid" to BackendStandIn.DEFAULT_UID)
        V2TIMManager.getInstance().deliverC2CCustomMessage(me, "tim_2002", """{"custom_type":34,"data":{}}""".toByteArray())

        val row = waitFor { viewWithText("用户2002 (1)")?.takeIf { it.height > 0 } }
        assertFalse(windowRoots().flatMap { screenTexts(it) }.any { "admin" in it })
        // the row is not drawn over the tab bar
        assertFalse(Rect.intersects(onScreen(row), onScreen(tabs)))

        // the chat opened from it marks it read; a message once it is closed counts again
        val opened = waitFor { viewWithText("用户2002 (1)")?.performClick(); shadowOf(main.application).nextStartedActivity }
        val chat = Robolectric.buildActivity(TUIC2CChatActivity::class.java, opened).setup()
        waitFor { screenTexts(main.window.decorView).takeIf { "用户2002" in it && "用户2002 (1)" !in it } }
        chat.pause().stop().destroy()
        V2TIMManager.getInstance().deliverC2CTextMessage(me, "tim_2002", "在吗")
        waitFor { viewWithText("用户2002 (1)") }
    }

    private fun onScreen(view: View): Rect {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
}
