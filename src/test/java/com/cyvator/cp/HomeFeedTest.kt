/*
 * Opens the main screen through startMain, with rooms created on the backend before it starts,
 * then checks the home feed. One test finds a created room's title on screen and, after moving the
 * tab pager to index 2, the default uid. Another creates 21 rooms, makes the next-page request
 * fail, drags at the list's foot, waits for the retry footer, then taps it with connections back
 * until the adapter count reaches 22. The last test starts with connections dropped and expects a
 * one-page home pager and a main screen that is not finishing.
 */
package com.cyvator.cp

import androidx.viewpager2.widget.ViewPager2
import app.home.feed.HomeFragment
import app.home.feed.HomeListFragment
import android.view.MotionEvent
import com.cyvator.cp.refreshlist.RecyclerListViewWrapper
import com.gartano.cp.room.viewWithText
import app.resources.AppResources
import app.resources.ViewIds
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the consent to the main screen, whose home tab lists the rooms the backend has. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : FromLauncherTest() {

    @Test
    fun mainScreenListsOpenRooms() {
        val main = startMain(compose) { assertTrue(LivingRepository.createRoom("chat", "星光夜谈", "", "", "").isSuccess) }
        waitFor { screenTexts(main.window.decorView).takeIf { "星光夜谈" in it } }

        // the last tab is the user's own page
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(2, false)
        waitFor { screenTexts(main.window.decorView).firstOrNull { BackendStandIn.DEFAULT_UID in it } }
    }

    @Test
    fun aFurtherPageThatFailedIsLoadedByATapOnTheFooter() {
        val main = startMain(compose) { repeat(21) { assertTrue(LivingRepository.createRoom("chat", "房间$it", "", "", "").isSuccess) } }
        // The feed fragment can sit inside another fragment, so the activity's fragments and their
        // child fragments are both searched; the found fragment's view is the list wrapper.
        val feed = waitFor { main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is HomeListFragment }?.view as? RecyclerListViewWrapper<*, *> }
        val list = feed.recyclerView
        waitFor { list.adapter?.itemCount?.takeIf { it == 21 } }
        // the further page, asked for at the list's foot, fails
        BackendStandIn.dropConnections = true
        list.scrollToPosition(20)
        shadowOf(Looper.getMainLooper()).idle()
        // A down at (10, 100), five moves each 20 px higher, and an up at y 0 make one upward drag
        // on the list at its last item.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        (1..5).forEach { list.dispatchTouchEvent(MotionEvent.obtain(0, it * 10L, MotionEvent.ACTION_MOVE, 10f, 100f - it * 20f, 0)) }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10f, 0f, 0))
        // The wrapper's hasMore turns false once the failed page request has been handled, and
        // only then is the footer looked for.
        waitFor { feed.takeIf { !it.hasMore } }
        val retry = waitFor { viewWithText(list, "加载失败，点击重试") }
        // Connections are restored before the tap so that the retried request can reach the
        // backend.
        BackendStandIn.dropConnections = false
        retry.performClick()
        waitFor { list.adapter?.itemCount?.takeIf { it == 22 } }
    }

    @Test
    fun mainScreenSurvivesAnUnreachableBackend() {
        BackendStandIn.dropConnections = true
        val main = startMain(compose)
        // the feed categories fail: the home tab keeps its default tab, the main screen stays
        val home = waitFor { main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is HomeFragment } }
        val pager = home.requireView().findViewById<ViewPager2>(ViewIds.viewPager)
        // A hundred idles spaced 20 ms apart, about 2 s in all, give the failing category request
        // time to settle before the pager is checked.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, pager.adapter?.itemCount)
        assertFalse(main.isFinishing)
    }
}
