/*
 * Walks the room flow from the home tab across both Views and Compose. The create entry opens a
 * Compose chooser and then a View-based sheet, where the mode, title, a custom background and a
 * cover are set; each upload is awaited through the CustomizeAdapter's state. The created room is
 * read back from LivingRepository and edited through HomeViewModel's sheet. Finally it is entered
 * from the chooser, and its id is compared with the one carried by the launched PeldaNexActivity
 * intent.
 */
package com.cyvator.cp.home

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.customize.CustomizeAdapter
import app.home.feed.HomeFragment
import com.cyvator.cp.R
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.startMain
import com.cyvator.cp.viewmodel.HomeViewModel
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.cyvator.cp.waitFor
import com.cyvator.cp.findView
import com.cyvator.cp.findViewOrNull
import com.cyvator.cp.pauseAfterTap
import com.cyvator.cp.pickImage
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.bean.RoomListEntity
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** From the home tab: a room is created with an uploaded background and cover, edited, and picked from my rooms. */
@RunWith(RobolectricTestRunner::class)
class MyRoomsTest : FromLauncherTest() {

    @Test
    fun createEditAndPickARoom() {
        val main = startMain(compose)
        findView<TextView> { it.text == "创建" }.performClick()
        compose.onNodeWithText("房间选择").assertExists()
        compose.onNodeWithText("创建").performClick()

        // the room sheet: mode, title, background, cover
        findView<RadioButton> { it.text == "派对" }.performClick()
        // Tapping create with no title set must only raise the toast.
        findView<TextView> { it.id == R.id.tvCreate && it.text == "创建" }.performClick()
        assertTrue(ShadowToast.showedCustomToast("您尚未编辑主题", ToastView.message))
        findView<EditText> { it.id == R.id.etTitle }.setText("星光派对")
        findView<RadioButton> { it.text == "自定义背景" }.performClick()
        pauseAfterTap()
        (findView<TextView> { it.text == "上传" }.parent as View).performClick()
        val background = pickImage()
        // The background counts as uploaded once its value becomes a URL under baseUrl instead of
        // a local path.
        waitFor { sheet().collectState().background.takeIf { it.startsWith(BackendStandIn.baseUrl) } }
        pauseAfterTap()
        // The cover cell lies further down the sheet's list and must be bound before findView can
        // reach it.
        findView<RecyclerView> { it.id == R.id.rvCustomize }.scrollToPosition(7)
        // no cover chosen: the cell shows its add placeholder
        assertNotNull(findView<ImageView> { it.id == R.id.ivLogo }.drawable)
        (findView<View> { it.id == R.id.ivLogo }.parent as View).performClick()
        pickImage()
        // The cover is awaited the same way as the background, but only for a non-empty value.
        waitFor { sheet().collectState().logo.takeIf { it.isNotEmpty() } }
        findView<TextView> { it.id == R.id.tvCreate }.performClick()

        enteredRoom(main)
        // single() also asserts that the user owns exactly one room after the create.
        var room = myRooms().single()
        assertEquals("星光派对", room.title)
        assertEquals("party", room.mode)
        assertTrue(room.background, room.background.startsWith(BackendStandIn.baseUrl))
        // The storage key is the URL with baseUrl removed; the stored byte count must equal the
        // picked file's length.
        assertEquals(background.length().toInt(), BackendStandIn.storedObject(room.background.removePrefix(BackendStandIn.baseUrl))!!.size)

        // the open room's sheet edits it
        ViewModelProvider(main)[HomeViewModel::class.java].showCreateRoomDialog(main, room.roomid.toString(), home(main).childFragmentManager)
        waitFor { findViewOrNull<TextView> { it.id == R.id.tvCreate && it.text == "保存" } }
        findView<EditText> { it.id == R.id.etTitle }.setText("星光派对二")
        findView<TextView> { it.id == R.id.tvCreate }.performClick()
        // The repository is polled until the saved title shows up, because the save completes only
        // after the click.
        waitFor { myRooms().single().takeIf { it.title == "星光派对二" } }

        // picked from my rooms, the open room is entered
        findView<TextView> { it.text == "创建" }.performClick()
        // runCatching turns a failed assertExists into false, so the wait keeps polling instead of
        // failing at once.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("进入").assertExists() }.isSuccess }
        compose.onNodeWithText("进入").performClick()
        room = myRooms().single()
        // The room is read again, and its id must match the one in the intent for the entry just
        // started.
        assertEquals(room.roomid.toString(), enteredRoom(main).roomId)
    }

    /** The room page the app opened last (the gallery's pages were opened before it). */
    private fun enteredRoom(main: android.app.Activity): PeldaNexBaseInfo = waitFor {
        // This drains the shadow's started-activity queue until it is empty and keeps the last
        // room launch. Intents drained here are gone, so a later call sees only activities started
        // after it.
        generateSequence { shadowOf(main).nextStartedActivity }.lastOrNull { it.component?.className == PeldaNexActivity::class.java.name }
    }.getParcelableExtra(PeldaNexViewModel.KEY_ROOM)!!

    /**
     * The sheet's state is read through the adapter of its customize list.
     */
    private fun sheet() = findView<RecyclerView> { it.id == R.id.rvCustomize }.adapter as CustomizeAdapter

    /**
     * Calls the repository's getSelfRoomList under runBlocking on IO; data!! throws if the call
     * returned no data.
     */
    private fun myRooms(): List<RoomListEntity.Room> = runBlocking(Dispatchers.IO) { LivingRepository.getSelfRoomList().data!!.roomList }
}

/**
 * single() fails unless exactly one HomeFragment is attached to the activity.
 */
private fun home(main: androidx.fragment.app.FragmentActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
