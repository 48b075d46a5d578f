package com.cyvator.cp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.resources.AppResources
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the consent to the main screen, whose home tab lists the rooms the backend has. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
    }

    @Test
    fun mainScreenListsOpenRooms() {
        PreferenceStore.putString(
            "key_user_info",
            GsonUtils.toJson(SavedUserInfo("t1", "1001", level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)),
        )
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        val next = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val created = CoroutineScope(Dispatchers.IO).async {
            LivingRepository.createRoom("chat", "星光夜谈", "", "", "")
        }
        runBlocking { assertTrue(created.await().isSuccess) }

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (texts(main.window.decorView).none { it == "星光夜谈" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(texts(main.window.decorView).contains("星光夜谈"))

        // the second tab is the user's own page
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(1, false)
        val meDeadline = System.currentTimeMillis() + 10_000
        while (screenTexts(main.window.decorView).none { "1001" in it } && System.currentTimeMillis() < meDeadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(screenTexts(main.window.decorView).any { "1001" in it })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
