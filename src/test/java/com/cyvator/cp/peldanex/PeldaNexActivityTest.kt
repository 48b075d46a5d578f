package com.cyvator.cp.peldanex

import com.cyvator.cp.startBackendClient
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.message.cmd.CommandFlow
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opening a room by its id, as the search, collects and moments pages do, and a room dialog from a command. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeldaNexActivityTest {

    @Before
    fun setUp() {
        startBackendClient()
    }

    @Test
    fun openingARoomByIdLoadsItFromThePortal() {
        val roomId = runBlocking { LivingRepository.createRoom("party", "Room one", "", "", "") }.data!!.roomid
        // The pages that open rooms start it from their own activity.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()

        PeldaNexActivity.start(page, roomId)
        val intent = shadowOf(page).nextStartedActivity
        val activity = Robolectric.buildActivity(PeldaNexActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(PeldaNexFragment::class.java.simpleName) as PeldaNexFragment
        val model = fragment.viewModel
        assertEquals(roomId, model.room.roomId)

        // The portal call answers off the main thread and resumes on it.
        val deadline = System.currentTimeMillis() + 30_000
        while (model.room.chatRoom.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("gid_$roomId", model.room.chatRoom)
        assertEquals("party_room", model.room.roomMode)
        assertEquals(BackendStandIn.DEFAULT_UID, model.room.owner)

        // A CP follow command on the cmd channel becomes the room's follow-back dialog.
        CommandFlow.post(JsonParser.parseString(
            """{"custom_type":201,"data":{"uid":"20001","room_id":"$roomId","avatar":"a.png"}}"""
        ).asJsonObject)
        while (model.events.value.isEmpty() && System.currentTimeMillis() < deadline + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        val event = model.events.value.single() as CpFollowEvent
        assertEquals("20001", event.userInfo.uid)
    }
}
