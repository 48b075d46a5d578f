package com.cyvator.cp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.resources.AppResources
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
        waitFor { screenTexts(main.window.decorView).takeIf { "星光夜谈" in it } }

        // the last tab is the user's own page
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(2, false)
        waitFor { screenTexts(main.window.decorView).firstOrNull { "1001" in it } }
    }
}
