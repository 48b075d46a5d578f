package com.cyvator.cp

import androidx.viewpager2.widget.ViewPager2
import app.home.feed.HomeFragment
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
    fun mainScreenSurvivesAnUnreachableBackend() {
        BackendStandIn.dropConnections = true
        val main = startMain(compose)
        // the feed categories fail: the home tab keeps its default tab, the main screen stays
        val home = waitFor { main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is HomeFragment } }
        val pager = home.requireView().findViewById<ViewPager2>(ViewIds.viewPager)
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, pager.adapter?.itemCount)
        assertFalse(main.isFinishing)
    }
}
