package com.cyvator.cp.me

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import api.client.LivingApiModule
import app.log.UserManager
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.main.me.MeFragment
import com.cyvator.cp.R
import com.cyvator.cp.user.fans.FansActivity
import com.cyvator.cp.user.focus.FocusActivity
import com.cyvator.cp.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.cyvator.cp.user.collects.RoomCollectsActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Me tab shows the signed-in user and the number of bookmarked rooms; the number opens the bookmarks; the follows, fans and friends counts open their lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeTabTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startBackendClient()
    }

    @Test
    fun showsTheUserAndOpensBookmarks() {
        val uid = BackendStandIn.DEFAULT_UID
        val saved = SavedUserInfo(token = "t1", uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
        UserManager.restoreUserInfo()
        runBlocking {
            val roomId = LivingRepository.createRoom("party", "Room one", "", "", "").data!!.roomid
            LivingApiModule.livingApi.roomCollect(roomId)
        }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("星光").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("1").performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(RoomCollectsActivity::class.java.name, next.component?.className)
        assertEquals(uid, next.getStringExtra("key_uid"))
    }

    @Test
    fun countsOpenFollowsFansAndFriends() {
        val uid = BackendStandIn.DEFAULT_UID
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(SavedUserInfo(token = "t1", uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)))
        UserManager.restoreUserInfo()
        // I follow 2002, 2003, 2004; 2002 and 2005 follow me: 3 follows, 2 fans, 1 friend
        runBlocking { listOf("2002", "2003", "2004").forEach { LivingApiModule.livingApi.addFollow(it) } }
        listOf("2002", "2005").forEach { from ->
            OkHttpClient().newCall(Request.Builder().url(BackendStandIn.baseUrl + "api/relation/follow/add?userid=$from")
                .post(FormBody.Builder().add("uid", uid).build()).build()).execute().close()
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()

        fun open(count: String, page: Class<*>, vararg shown: String): AppCompatActivity {
            compose.waitUntil(10_000) { compose.onAllNodesWithText(count).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(count).performClick()
            val next = shadowOf(host).nextStartedActivity
            assertEquals(page.name, next.component?.className)
            @Suppress("UNCHECKED_CAST")
            val list = Robolectric.buildActivity(page as Class<AppCompatActivity>, next).setup().get()
            shown.forEach { name -> waitUntil { shows(list, name) } }
            return list
        }
        open("3", FocusActivity::class.java, "用户2002", "用户2003", "用户2004")
        val fans = open("2", FansActivity::class.java, "用户2002", "用户2005")
        assertFalse(shows(fans, "用户2003"))
        val friends = open("1", FocusActivity::class.java, "用户2002")
        assertFalse(shows(friends, "用户2005"))
        // a row opens that user's page
        friends.findViewById<View>(R.id.iv_avatar).performClick()
        val page = shadowOf(friends).nextStartedActivity
        assertEquals(UserActivity::class.java.name, page.component?.className)
        assertEquals("2002", page.getStringExtra(UserActivity.KEY_UID))
    }

    private fun shows(page: AppCompatActivity, text: String) =
        ArrayList<View>().also { page.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
