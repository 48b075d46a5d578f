package com.cyvator.cp.profile

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.cyvator.cp.R
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.main.user.UserInfoFragment
import com.cyvator.cp.pauseAfterTap
import com.cyvator.cp.pickImage
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.photo.UpdateAlbumPhotoActivity
import com.cyvator.cp.user.photo.UpdateAlbumPhotoFragment
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A verified user's own page: the top bar's album entry opens the album editor with the album,
 * where a tap on a photo keeps it and its corner removes it, and whose add cell picks a photo; the editor uploads it and saves the album, kept photos first; the page reads it again.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startSignedIn()
        BackendStandIn.verify("1001")
        runBlocking { LivingRepository.saveAlbum(listOf("http://photos/kept.jpg", "http://photos/dropped.jpg")) }
    }

    @Test
    fun albumEntryUploadsAndSavesPickedPhoto() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserActivity.start(from, "1001")
        val own = Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { compose.onAllNodesWithText("用户1001").fetchSemanticsNodes().firstOrNull() }
        // the top bar's icons right of the wallet: album, then edit
        val actions = hasClickAction() and hasContentDescription("")
        val album = waitFor {
            compose.onAllNodes(actions, useUnmergedTree = true).fetchSemanticsNodes()
                .filter { it.boundsInRoot.width > 0 }.minByOrNull { it.boundsInRoot.top * 1000 + it.boundsInRoot.left }
        }
        compose.onNode(SemanticsMatcher("album entry") { it.id == album.id }, useUnmergedTree = true).performClick()

        val asked = shadowOf(own).nextStartedActivityForResult
        assertEquals(UpdateAlbumPhotoActivity::class.java.name, asked.intent.component?.className)
        val activity = Robolectric.buildActivity(UpdateAlbumPhotoActivity::class.java, asked.intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<UpdateAlbumPhotoFragment>().single()

        // a tap on the second photo's corner removes it, a tap in the first one's middle keeps it
        val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.album_list)
        for ((cell, dp) in listOf(1 to 8, 0 to 20)) {
            val at = IntArray(2).also { waitFor { list.getChildAt(cell) }.getLocationInWindow(it) }.map { it + dp * activity.resources.displayMetrics.density }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.adapter?.itemCount)
        // the add cell shows its picture; tapped, it opens the gallery, whose pick is uploaded
        val add = waitFor { page.requireView().findViewById<ImageView>(R.id.ivAdd)?.takeIf { it.isShown && it.drawable != null } }
        pauseAfterTap()
        (add.parent as View).performClick()
        val file = pickImage()
        // two photos, and the add cell
        waitFor { page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.album_list).adapter?.itemCount?.takeIf { it == 3 } }

        page.requireView().findViewById<android.view.View>(R.id.album_save).performClick()
        waitFor { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        shadowOf(own).receiveResult(asked.intent, Activity.RESULT_OK, null)
        val profile = own.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single().vm.profile
        val saved = waitFor { profile.value?.album?.takeIf { it.size == 2 && "http://photos/dropped.jpg" !in it } }
        assertEquals("http://photos/kept.jpg", saved[0])
        assertEquals(file.length().toInt(), runBlocking { java.net.URL(saved[1]).readBytes() }.size)
    }
}
