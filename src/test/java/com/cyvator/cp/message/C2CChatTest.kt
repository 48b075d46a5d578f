package com.cyvator.cp.message

import com.cyvator.cp.allViews
import api.client.LivingApiModule
import com.gartano.cp.room.callAs
import kotlinx.coroutines.runBlocking
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.onAllNodesWithText
import com.cyvator.cp.FromLauncherTest
import app.analytics.UrlConfig
import com.cyvator.cp.activity.H5FullScreenActivity
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.main.user.UserInfoFragment
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.cyvator.cp.screenTexts
import com.cyvator.cp.startLinked
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import lifecycle.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The one-to-one chat opened from another user's page: a text sent there and one the user sends
 * show, newest last; a room invite shows its card, whose tap enters the room; a relationship invite's
 * send opens the relationship page on the peer; a CP request is answered there, and the answer to one the user made shows as
 * it comes; a relationship card shows; a blank text is
 * not sent.
 */
@RunWith(RobolectricTestRunner::class)
class C2CChatTest : FromLauncherTest() {
    private lateinit var me: String
    private lateinit var chat: TUIC2CChatActivity

    @Test
    fun textsBothWaysAndTheCardOpensTheirPage() {
        openChat()
        V2TIMManager.getInstance().deliverC2CTextMessage(me, PEER, "在吗")
        waitUntil { "在吗" in texts() }
        views<EditText>().single().setText("在的")
        sendButton().performClick()
        waitUntil { "在的" in texts() }
        assertTrue(texts().indexOf("在吗") < texts().indexOf("在的"))
        assertEquals("", views<EditText>().single().text.toString())

        // the peer's card on top opens their page
        (views<TextView>().last { it.text.toString() == "用户2002" }.parent as View).performClick()
        assertOpened(UserActivity::class.java, UserActivity.KEY_UID, "2002")
    }

    @Test
    fun blankTextIsNotSent() {
        openChat()
        views<EditText>().single().setText("  ")
        sendButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("  " in texts())
        assertEquals("  ", views<EditText>().single().text.toString())
    }

    @Test
    fun roomInviteCardEntersTheRoom() {
        openChat()
        push(401, """{"room_tag":"派对","cover":"","schema":"cp://app.example/goto/room?rid=7","anchor_uid":"2002"}""")
        val tag = waitFor { views<TextView>().firstOrNull { it.text.toString() == "派对" } }
        (tag.parent.parent as View).performClick()
        assertOpened(PeldaNexActivity::class.java, PeldaNexViewModel.KEY_ROOM_ID, "7")
    }

    @Test
    fun relationshipInvitesSendOpensTheRelationshipPageOnThePeer() {
        // another peer, so that the other tests' conversation keeps its length
        openChat("2003")
        // the peer's invite, timed out: it can be sent again
        push(402, """{"taskid":"5","sender":"2003","receiver":"$me","relation_name":"CP","apply_status":"4","invite_text":"想和你结为CP"}""", "tim_2003")
        val send = waitFor { views<TextView>().firstOrNull { it.text.toString() == "主动发送邀请" } }
        (send.parent as View).performClick()
        val link = startLinked(waitFor { shadowOf(chat).nextStartedActivity })
        val page = shadowOf(link).nextStartedActivity
        assertEquals(H5FullScreenActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(page, 0)!!.activityInfo.name)
        assertEquals(UrlConfig.getRelationshipUrl().replace("%s", "2003"), page.getStringExtra("url"))
    }

    @Test
    fun cpRequestRefusedBindsNothingAcceptedBindsBoth() {
        openChat()
        val uid = me.removePrefix("tim_")
        // the peer asks from a room's pair button, twice: the first is refused, the second accepted
        callAs("2002", "api/relation/makeCp", "uid" to uid, "roomid" to "7")
        answer("拒绝", 0)
        waitUntil { "已拒绝" in texts() }
        assertTrue(profile(uid).relations.all { it.userInfo == null })
        callAs("2002", "api/relation/makeCp", "uid" to uid, "roomid" to "7")
        answer("接受", 1)
        waitUntil { "已接受" in texts() }
        assertEquals("2002", profile(uid).relations.first().userInfo?.uid)
        assertEquals(uid, profile("2002").relations.first().userInfo?.uid)
    }

    @Test
    fun askersOpenChatShowsTheAnswerAsItComes() {
        openChat()
        callAs(me.removePrefix("tim_"), "api/relation/makeCp", "uid" to "2002", "roomid" to "7")
        waitUntil { "等待对方接受中..." in texts() }
        var asked: V2TIMMessage? = null
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(PEER, 1, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { asked = t.single() }
            override fun onError(code: Int, desc: String?) = Unit
        })
        val taskid = JSONObject(String(waitFor { asked }.customElem.data)).getJSONObject("data").getString("taskid")
        // the peer accepts on their device: the open chat shows it
        callAs("2002", "api/relation/confirm", "taskid" to taskid, "status" to "2")
        waitUntil { "对方已接受" in texts() }
    }

    /** Taps [word] on request [n] (from 0), once it shows. */
    private fun answer(word: String, n: Int) = waitFor { views<TextView>().filter { it.text.toString() == word && it.isShown }.getOrNull(n) }.performClick()

    private fun profile(uid: String) = runBlocking { LivingApiModule.livingApi.getUserProfile(uid) }.data!!

    @Test
    fun relationshipCardShows() {
        openChat()
        push(403, """{"rich_text":[{"text":"想和你成为"},{"text":"CP","color":"#FF5A8C"}]}""")
        waitFor { compose.onAllNodesWithText("想和你成为CP").fetchSemanticsNodes().firstOrNull() }
    }

    /** From the launcher to user [uid]'s page and its chat button; waits for the chat to know its peer. */
    private fun openChat(uid: String = "2002") {
        val main = startMain(compose)
        // the app's start-up (ManagerBootstrap) runs once a process: this test's application hands
        // its activities to ActivityStack too, which the chat's jumps start from
        main.application.registerActivityLifecycleCallbacks(ActivityStack)
        me = waitFor { V2TIMManager.getInstance().loginUser }
        UserActivity.start(main, uid)
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { compose.onAllNodesWithText("用户$uid").fetchSemanticsNodes().firstOrNull() }
        page.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single().binding.chatButton.performClick()
        chat = Robolectric.buildActivity(TUIC2CChatActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        waitUntil { sendButton().isEnabled }
    }

    /** The page the chat opened next: [page], with [value] under [key]. */
    private fun assertOpened(page: Class<*>, key: String, value: String) {
        val next = waitFor { shadowOf(chat).nextStartedActivity }
        assertEquals(page.name, next.component?.className)
        assertEquals(value, next.getStringExtra(key))
    }

    private fun push(customType: Int, data: String, from: String = PEER) =
        V2TIMManager.getInstance().deliverC2CCustomMessage(me, from, """{"custom_type":$customType,"data":$data}""".toByteArray())

    private fun texts() = screenTexts(chat.window.decorView) - views<EditText>().single().text.toString()

    private fun sendButton() = views<Button>().single { it.text.toString() == "发送" }

    private inline fun <reified T : View> views(): List<T> = allViews(chat.window.decorView).filterIsInstance<T>()

    private companion object {
        /** User 2002's IM id, as the backend stand-in gives it. */
        const val PEER = "tim_2002"
    }
}
