/*
 * open builds a UserActivity from the intent another activity started, waits for the "用户$uid"
 * text, and returns the page's only UserInfoFragment. started waits for the next intent recorded
 * on the application. The tests cover four paths: reaching a page through search and following the
 * user, drawing a page after the user's gender is set, the own page's sign editors, and a common
 * function opening its web page.
 */
package com.cyvator.cp.profile

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import api.client.LivingApiModule
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.main.user.UserInfoFragment
import com.cyvator.cp.search.SearchActivity
import com.cyvator.cp.search.SearchFragment
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.TextSignActivity
import com.cyvator.cp.waitFor
import com.gartano.cp.room.callAs
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user's page, opened from a search result, shows their header; following them counts them a fan more (and the page says so); the own page opens its sign editors, and its common functions their pages. */
@RunWith(RobolectricTestRunner::class)
class UserPageTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = startSignedIn()

    /**
     * By default a blank activity is built and starts the page; a caller that passes its own
     * activity must already have started the page from it.
     */
    private fun open(uid: String, from: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { UserActivity.start(it, uid) }): UserInfoFragment {
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { compose.onAllNodesWithText("用户$uid").fetchSemanticsNodes().firstOrNull() }
        return page.supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().single()
    }

    /**
     * The application's shadow records starts made from any of its contexts; the wait repeats
     * while none is recorded.
     */
    private fun started(): Intent = waitFor { shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }

    @Test
    fun headerShownAndFollowAddsFan() {
        // a user the backend knows, found by name
        runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // The query is typed into the search bar and run by tapping the action text; the first
        // avatar found in the results opens the page.
        results.mBinding.includedBar.searchInput.setText("用户2002")
        results.mBinding.actionText.performClick()
        waitFor { search.findViewById<android.view.View>(com.cyvator.cp.R.id.iv_avatar) }.performClick()
        val page = open("2002", search)
        compose.onNodeWithText("2002").assertExists()
        // No node reads "1" before the follow; after it, one appears (424), which shows the fan
        // count going up by one.
        compose.onAllNodesWithText("1").assertCountEquals(0)

        page.binding.followButton.performClick()
        waitFor { compose.onAllNodesWithText("1").fetchSemanticsNodes().firstOrNull() }
        assertEquals("已关注", page.binding.followButton.text.toString())
        // opened again, the page of a user I follow says so
        val again = open("2002")
        waitFor { again.binding.followButton.text.toString().takeIf { it == "已关注" } }
    }

    @Test
    fun pageOfAUserWithAGenderMarkIsDrawn() {
        // Sets gender "F" on user 2002's profile by calling updateProfiles as that user; the page
        // must still draw, with "2002" shown.
        callAs("2002", "api/user/updateProfiles", "profiles" to """{"gender":"F"}""")
        open("2002")
        compose.onNodeWithText("2002").assertExists()
    }

    @Test
    fun ownPageOpensSignEditors() {
        open("1001")
        // The hint is matched as a substring of the node's text.
        compose.onNodeWithText("添加个性签名可以吸引更多关注哦~", substring = true).performClick()
        // started() must report each editor in turn: TextSignActivity first, then
        // VoiceSignActivity.
        assertEquals(TextSignActivity::class.java.name, started().component?.className)
        compose.onNodeWithText("添加声音").performClick()
        assertEquals(VoiceSignActivity::class.java.name, started().component?.className)
    }

    @Test
    fun commonFunctionsOpenTheirPages() {
        BackendStandIn.verify("1001")
        open("1001")
        // The label is matched with its characters on separate lines, exactly as written.
        compose.onNodeWithText("常\n用\n功\n能").performClick()
        waitFor { compose.onAllNodesWithText("我的背包").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("我的背包").performClick()
        val page = started()
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The backpack entry must start an ACTION_VIEW intent whose data is this page under the
        // backend's baseUrl.
        assertEquals("${BackendStandIn.baseUrl}web/long/backpack/index.html", page.dataString)
    }
}
