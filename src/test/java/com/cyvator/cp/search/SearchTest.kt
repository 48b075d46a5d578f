package com.cyvator.cp.search

import com.cyvator.cp.viewTexts
import android.widget.TextView
import api.client.LivingApiModule
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.startMain
import com.cyvator.cp.viewWithText
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.repository.LivingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search, opened from the home tab, lists the backend's matching room and users, who can be followed there; no match says so. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : FromLauncherTest() {

    /** From the consent to the home tab, whose search entry opens the search page. */
    private fun openSearch(backend: suspend () -> Unit): Pair<SearchActivity, SearchFragment> {
        val main = startMain(compose, backend)
        waitFor { viewWithText("搜索") }.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component?.className)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, next).setup().get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    @Test
    fun searchListsMatchingRoom() {
        val (activity, fragment) = openSearch { LivingRepository.createRoom("chat", "星光夜谈", "", "", "") }
        fragment.mBinding.includedBar.searchInput.setText("月下")
        fragment.mBinding.actionText.performClick()
        waitUntil { fragment.mBinding.countText.isShown }

        fragment.mBinding.includedBar.searchInput.setText("夜谈")
        fragment.mBinding.actionText.performClick()
        waitUntil { viewTexts(activity.window.decorView).contains("星光夜谈") }
        assertTrue(viewTexts(activity.window.decorView).contains("语音"))
        assertFalse(fragment.mBinding.countText.isShown)
    }

    @Test
    fun followFromResultsMarksTheRow() {
        val (activity, fragment) = openSearch { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
        fragment.mBinding.includedBar.searchInput.setText("用户2002")
        fragment.mBinding.actionText.performClick()
        val followId = activity.resources.getIdentifier("tv_follow", "id", activity.packageName)
        waitUntil { activity.findViewById<TextView>(followId)?.text == "关注" }

        // the follow answers a success with no data; the page's Observer<Unit> is told of it
        activity.findViewById<TextView>(followId).performClick()
        waitUntil { activity.findViewById<TextView>(followId)?.text == "已关注" }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
    }

}
