package com.gartano.cp.room.seat

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.os.Looper
import app.score.ScoreItem
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.room.callAs
import com.gartano.cp.room.seat.cpgame.CpStage
import com.gartano.cp.standin.BackendStandIn
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.message.RelationshipMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What a seat tap does, and the pair button's three stages, for the user on one of the pair's seats (a CP asked is answered). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomSeatViewModelTest {

    private val me = BackendStandIn.DEFAULT_UID
    private lateinit var model: RoomSeatViewModel

    private fun seated(uid: String) = UserSeat(uid, "用户$uid", "", null, GenderEnum.N, null, ScoreItem(0, ""), true, false, false)

    @Before
    fun setUp() {
        startBackendClient()
        model = RoomSeatViewModel(PeldaNexBaseInfo("9", "1", "gid_9", "party", ""), me, RuntimeEnvironment.getApplication())
        model.onRoomSeatInfoChanged(RoomSeatInfo("", RoomSeatTemplate.PARTY))
    }

    private fun pairAt(stage: CpStage?) {
        model.onRoomUserChanged2(mapOf(1 to seated("2001"), 2 to seated(me), 4 to seated("2002")), RoomCpStatus(stage, null))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The seat event [action] leads to, the main looper run meanwhile (the view model answers on it). */
    private fun eventOf(action: () -> Unit): SeatEvent? {
        val subscribed = java.util.concurrent.CountDownLatch(1)
        val event = CoroutineScope(Dispatchers.Default).async {
            withTimeoutOrNull(3_000) { model.eventFlow.onSubscription { subscribed.countDown() }.first() }
        }
        subscribed.await()
        action()
        while (!event.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return runBlocking { event.await() }
    }

    @Test
    fun seatTapsByWhoSitsThere() {
        pairAt(null)
        assertEquals(RoomSeatViewModel.ClickType.SHOW_USER, model.getClickType(1))
        assertEquals(RoomSeatViewModel.ClickType.SHOW_GIFT, model.getClickType(8))
        assertEquals(RoomSeatViewModel.ClickType.APPLY, model.getClickType(3))
    }

    @Test
    fun strangersFollowCompanionsDate() {
        pairAt(CpStage.STRANGER)
        val followed = eventOf { model.tryMakCp(1, 2) } as SeatEvent.ActionResult
        assertTrue(followed.result.success)
        assertTrue(callAs(me, "api/user/get", "uid" to "2001")!!.asJsonObject["followed"].asBoolean)

        pairAt(CpStage.ACCOMPANY)
        assertEquals("2001", (eventOf { model.tryMakCp(1, 2) } as SeatEvent.ShowDatePlay).uid)
    }

    @Test
    fun closeCompanionsAreAskedToBeCpAndTheAnswerComesBack() {
        // this device's IM is the asker's
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1, null)
        V2TIMManager.getInstance().login("tim_$me", "sig", object : V2TIMCallback { override fun onSuccess() {}; override fun onError(code: Int, desc: String?) {} })
        pairAt(CpStage.ACCOMPANY_DEEP)
        assertTrue((eventOf { model.tryMakCp(1, 2) } as SeatEvent.ActionResult).result.success)
        val asked = lastMessageWith("tim_2001")
        assertEquals(listOf("1", me, "2001"), listOf(asked.applyStatus, asked._sender, asked._receiver))

        // the other user accepts on their device
        callAs("2001", "api/relation/confirm", "taskid" to asked.taskid!!, "status" to 2)
        assertEquals("2", lastMessageWith("tim_2001").applyStatus)
    }

    /** The newest message of this device's conversation with [peer], as the chat decodes a relationship message. */
    private fun lastMessageWith(peer: String): RelationshipMessage {
        var last: V2TIMMessage? = null
        shadowOf(Looper.getMainLooper()).idle()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 1, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { last = t.first() }
            override fun onError(code: Int, desc: String?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return RelationshipMessage().apply { onProcessMessage(last!!) }
    }

    @Test
    fun aPairWithoutTheUserDoesNothing() {
        pairAt(CpStage.STRANGER)
        assertNull(eventOf { model.tryMakCp(3, 4) })
    }
}
