package com.cyvator.cp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.common.util.PreferenceStore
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
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001"}""")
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
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
