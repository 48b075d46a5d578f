/*
 * Builds a RoomSeatViewModel for the current user on the party layout and places seats through
 * onRoomUserChanged2: 2001 on index 1, the user on index 2, and 2002 on index 4. It then checks
 * what getClickType returns per seat, and which SeatEvent tryMakCp emits for each CpStage. Events
 * are read from eventFlow by a collector that subscribes before the action runs. The main looper
 * is idled meanwhile, because the view model answers on it.
 */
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

/** What a seat tap does, and the pair button's three stages, for the user on one of the pair's seats. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomSeatViewModelTest {

    private val me = BackendStandIn.DEFAULT_UID
    private lateinit var model: RoomSeatViewModel

    /**
     * The positional fields after uid and name are fixed, so seats built here differ only in uid
     * and display name.
     */
    private fun seated(uid: String) = UserSeat(uid, "用户$uid", "", null, GenderEnum.N, null, ScoreItem(0, ""), true, false, false)

    @Before
    fun setUp() {
        startBackendClient()
        // The model is built for `me`, so seat clicks and pair actions are judged against that
        // uid; startBackendClient runs first so the model's calls reach the backend.
        model = RoomSeatViewModel(PeldaNexBaseInfo("9", "1", "gid_9", "party", ""), me, RuntimeEnvironment.getApplication())
        // Gives the model the party layout that the seat indices used below refer to.
        model.onRoomSeatInfoChanged(RoomSeatInfo("", RoomSeatTemplate.PARTY))
    }

    private fun pairAt(stage: CpStage?) {
        // Index 3 stays empty, so (1, 2) is a pair that includes the user and (3, 4) is one that
        // does not; the stage passed first is the one tryMakCp(1, 2) is expected to act on.
        model.onRoomUserChanged2(mapOf(1 to seated("2001"), 2 to seated(me), 4 to seated("2002")), RoomCpStatus(stage, null))
        // Runs the main-looper work the update posted, so the seats are in place before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The seat event [action] leads to, the main looper run meanwhile (the view model answers on it). */
    private fun eventOf(action: () -> Unit): SeatEvent? {
        // The latch holds the action back until the collector is subscribed; without it an event
        // emitted too early could be missed.
        val subscribed = java.util.concurrent.CountDownLatch(1)
        val event = CoroutineScope(Dispatchers.Default).async {
            // Returns null if no event arrives within 3 s, which is what
            // aPairWithoutTheUserDoesNothing relies on.
            withTimeoutOrNull(3_000) { model.eventFlow.onSubscription { subscribed.countDown() }.first() }
        }
        subscribed.await()
        action()
        // Keeps running the main looper every 10 ms so the model can emit; ends within about 3 s
        // at most because of the timeout.
        while (!event.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return runBlocking { event.await() }
    }

    @Test
    fun seatTapsByWhoSitsThere() {
        pairAt(null)
        assertEquals(RoomSeatViewModel.ClickType.SHOW_USER, model.getClickType(1))
        // Both 8 and 3 are empty, yet they give different click types, so the answer depends on
        // the seat's position and not only on whether it is taken.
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
        // At ACCOMPANY the same call asks to show the date play for the partner, so the event
        // carries 2001.
        assertEquals("2001", (eventOf { model.tryMakCp(1, 2) } as SeatEvent.ShowDatePlay).uid)
    }

    @Test
    fun aPairWithoutTheUserDoesNothing() {
        pairAt(CpStage.STRANGER)
        // The user sits on index 2, outside the pair (3, 4), so nothing is emitted and the timeout
        // yields null.
        assertNull(eventOf { model.tryMakCp(3, 4) })
    }
}
