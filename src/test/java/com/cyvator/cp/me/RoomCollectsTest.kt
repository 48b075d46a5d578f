/*
 * Tests the bookmarks page. Each test creates rooms through LivingRepository, bookmarks one, opens
 * RoomCollectsActivity through its start helper from a plain Activity, and builds it from the
 * recorded intent. The first test polls the window's texts until the kept room shows, checks that
 * the other room is absent and that no empty or error view is shown, then enters the room. The
 * second test opens a row's dialog, removes the bookmark after a confirmation that states the days
 * kept, and polls the backend until the count is 0.
 */
package com.cyvator.cp.me

import com.cyvator.cp.allViews
import com.cyvator.cp.viewTexts
import com.cyvator.cp.startBackendClient
import com.cyvator.cp.R
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import api.client.LivingApiModule
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.cyvator.cp.user.collects.RoomCollectsActivity
import com.cyvator.cp.user.collects.RoomCollectsFragment
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The bookmarks page lists the rooms the user collected, and not the others; an open one is entered from its row; removing one asks first, with the days it was kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomCollectsTest {

    @Before
    fun setUp() {
        // Every test needs the backend client started before it creates rooms.
        startBackendClient()
    }

    @Test
    fun listsCollectedRoomsAndEntersOne() {
        // The block returns the kept room's id. The other room is created but not collected, so
        // the page must leave it out.
        val kept = runBlocking {
            val kept = LivingRepository.createRoom("party", "Kept room", "", "", "").data!!.roomid
            LivingRepository.createRoom("party", "Other room", "", "", "")
            LivingApiModule.livingApi.roomCollect(kept)
            kept
        }
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The helper records its intent on the page's shadow, and the next line builds the page
        // from that intent.
        RoomCollectsActivity.start(BackendStandIn.DEFAULT_UID, page)
        val activity = Robolectric.buildActivity(RoomCollectsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

        // Polls for up to 30 seconds, idling the main looper every 20 ms because loading finishes
        // there; the assertTrue after the loop reports a timeout.
        val deadline = System.currentTimeMillis() + 30_000
        while ("Kept room" !in viewTexts(activity.window.decorView) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("Kept room" in viewTexts(activity.window.decorView))
        assertFalse("Other room" in viewTexts(activity.window.decorView))
        // the rows alone: no empty or error view over them
        val list = activity.supportFragmentManager.fragments.filterIsInstance<RoomCollectsFragment>().single()
        // isShown is true only when the view and all its ancestors are visible, so a hidden empty
        // or error view passes.
        assertFalse(list.mBinding.emptyView.isShown || list.mBinding.errorView.isShown)

        // Only a shown 进入 label is tapped, so hidden copies are skipped; the tap starts the room
        // page with the kept room's id.
        allViews(activity.window.decorView).first { it is TextView && it.text.toString() == "进入" && it.isShown }.performClick()
        val room = shadowOf(activity).nextStartedActivity
        assertEquals(PeldaNexActivity::class.java.name, room.component?.className)
        assertEquals(kept, room.getStringExtra(PeldaNexViewModel.KEY_ROOM_ID))
    }

    @Test
    fun removingABookmarkAsksWithItsDaysThenRemovesIt() {
        runBlocking { LivingApiModule.livingApi.roomCollect(LivingRepository.createRoom("party", "Kept room", "", "", "").data!!.roomid) }
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoomCollectsActivity.start(BackendStandIn.DEFAULT_UID, page)
        val activity = Robolectric.buildActivity(RoomCollectsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // Tapping the row's content opens the dialog whose 取消收藏 item starts the removal.
        waitFor { activity.findViewById<View>(R.id.item_content) }.performClick()
        dialogView("取消收藏").performClick()

        // bookmarked today: its first day; the buttons have words
        val confirm = dialogView("确定")
        // The confirm button's root view is the dialog's root, so these texts come from the dialog
        // alone; the list is printed if the check fails.
        val texts = viewTexts(confirm.rootView)
        assertTrue(texts.toString(), "你已收藏该房间1天，确定取消收藏吗？" in texts && "取消" in texts)
        confirm.performClick()
        // Polls the backend's count until 0, which shows that the removal reached the server.
        waitUntil { runBlocking { LivingApiModule.livingApi.getCollectNum(BackendStandIn.DEFAULT_UID) }.data?.count == 0 }
    }

    /** The shown view with [text] in the latest dialog. */
    private fun dialogView(text: String): View =
        waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> allViews(d).firstOrNull { it is TextView && it.text.toString() == text && it.isShown } } }

}
