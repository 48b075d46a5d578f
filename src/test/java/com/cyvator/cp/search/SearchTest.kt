package com.cyvator.cp.search

import com.cyvator.cp.viewTexts
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvator.cp.R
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
        var roomId = ""
        val (activity, fragment) = openSearch { roomId = LivingRepository.createRoom("chat", "星光夜谈", "", "", "").data!!.roomid }
        // the back image, the field and 搜索 share the search bar's row
        val (back, field, search) = fragment.mBinding.run { listOf(backImage, includedBar.searchInput, actionText) }.map { box(it) }
        assertTrue("$back $field $search", back.right <= field.left && field.right <= search.left && back.centerY() in field.top..field.bottom && search.centerY() in field.top..field.bottom)
        // no clear button on the empty field
        assertFalse(fragment.mBinding.includedBar.searchIcon.isShown)
        fragment.mBinding.includedBar.searchInput.setText("月下")
        fragment.mBinding.actionText.performClick()
        waitUntil { fragment.mBinding.countText.isShown }
        // typed text shows the clear button beside the field; it empties the field
        val (input, clear) = fragment.mBinding.includedBar.run { box(searchInput) to box(searchIcon) }
        assertTrue("$input $clear", clear.width() > 0 && input.right <= clear.left && clear.centerY() in input.top..input.bottom)
        fragment.mBinding.includedBar.searchIcon.performClick()
        assertEquals("", fragment.mBinding.includedBar.searchInput.text.toString())

        fragment.mBinding.includedBar.searchInput.setText("夜谈")
        fragment.mBinding.actionText.performClick()
        waitUntil { viewTexts(activity.window.decorView).contains("星光夜谈") }
        assertTrue(viewTexts(activity.window.decorView).contains("语音"))
        assertFalse(fragment.mBinding.countText.isShown)
        // the room's row: its name and ID apart, its logo loaded
        val (name, id) = listOf(R.id.tv_name, R.id.tv_id).map { box(activity.findViewById(it)) }
        assertEquals("ID:$roomId", activity.findViewById<TextView>(R.id.tv_id).text)
        assertTrue("$name $id", name.right < id.left)
        waitFor { activity.findViewById<ImageView>(R.id.iv_avatar).drawable }
    }

    private fun box(view: View) = Rect().also { view.getGlobalVisibleRect(it) }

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
