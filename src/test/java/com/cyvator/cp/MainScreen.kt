package com.cyvator.cp

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A test that starts at the launcher's privacy consent, with the backend stand-in answering. */
abstract class FromLauncherTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
    }
}

/**
 * Agrees to the privacy consent with a stored user (uid 10000), makes what the backend should hold
 * (once the app's services run) and opens the main screen the consent leads to.
 */
fun startMain(compose: AndroidComposeTestRule<*, SplashActivity>, backend: suspend () -> Unit = {}): MainActivity {
    PreferenceStore.putString(
        "key_user_info",
        GsonUtils.toJson(SavedUserInfo("t1", BackendStandIn.DEFAULT_UID, nickname = "星光", timUid = "tim_" + BackendStandIn.DEFAULT_UID, level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)),
    )
    compose.onNodeWithText("同意").performClick()
    compose.waitForIdle()
    val next = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>()).nextStartedActivity
    assertEquals(MainActivity::class.java.name, next.component?.className)
    runBlocking(Dispatchers.IO) { backend() }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** The page of the manifest that takes [link] (an intent the app sent), made with it. */
fun startLinked(link: Intent): Activity {
    val page = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name
    return Robolectric.buildActivity(Class.forName(page).asSubclass(Activity::class.java), link).create().get()
}
