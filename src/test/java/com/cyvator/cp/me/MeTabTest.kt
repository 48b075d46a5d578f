package com.cyvator.cp.me

import com.cyvator.cp.startBackendClient
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import api.client.LivingApiModule
import app.log.UserManager
import com.cyvator.cp.main.me.MeFragment
import com.cyvator.cp.user.collects.RoomCollectsActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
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
import org.robolectric.annotation.Config

/** The Me tab shows the signed-in user and the number of bookmarked rooms; the number opens the bookmarks. */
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
}
