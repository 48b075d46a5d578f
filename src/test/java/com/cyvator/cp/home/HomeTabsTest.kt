/*
 * Seeds one party room and one cp room before launch, then waits until the home fragment's
 * TabLayout holds four tabs and checks their labels in order. It then selects the third tab and
 * reads the texts on that page. The helpers at the bottom locate the single HomeFragment and walk
 * its view tree to find the tab bar.
 */
package com.cyvator.cp.home

import androidx.fragment.app.FragmentActivity
import app.home.feed.HomeFragment
import com.cyvator.cp.screenTexts
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.gartano.cp.webservice.repository.LivingRepository
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab shows the backend's feed categories; each lists the open rooms of its own kind. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : FromLauncherTest() {

    @Test
    fun categoriesAreTabsAndATabListsItsRooms() {
        val main = startMain(compose) {
            LivingRepository.createRoom("party", "派对一号", "", "", "")
            LivingRepository.createRoom("cp", "CP一号", "", "", "")
        }
        // takeIf yields null until all four tabs exist, so waitFor keeps retrying.
        val tabs = waitFor { main.findTab()?.takeIf { it.tabCount == 4 } }
        assertEquals(listOf("推荐", "CP", "派对", "交友"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(2)!!.select()
        // "f2" is the tag ViewPager2's FragmentStateAdapter gives the page at position 2, matching
        // the selected third tab.
        val party = waitFor { partyPage(main)?.takeIf { "派对一号" in it } }
        // A room of the other kind must not leak into the party list.
        assertFalse("CP一号" in party)
    }
}

/**
 * Returns null until the page fragment exists and has a view, which waitFor treats as "not yet".
 */
private fun partyPage(main: FragmentActivity) = home(main).childFragmentManager.findFragmentByTag("f2")?.view?.let(::screenTexts)

/**
 * single() fails unless exactly one HomeFragment is attached.
 */
private fun home(main: FragmentActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

/**
 * Walks the views breadth first: each level is the children of the previous level, and ifEmpty
 * ends the sequence at the first level with no children. The first TabLayout in that order is
 * returned.
 */
private fun FragmentActivity.findTab(): TabLayout? = home(this).view?.let { root ->
    generateSequence(listOf(root)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
        .flatten().filterIsInstance<TabLayout>().firstOrNull()
}
