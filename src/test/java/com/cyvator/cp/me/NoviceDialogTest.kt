/*
 * Tests the novice popup. A cloud control entry is stored under control_activity with a myActivity
 * of type 3, and needCheckNoviceDialog must then return true. showNoviceDialog for a type 3 entity
 * starts an activity by action and passes its url. A second call for the same type starts nothing.
 */
package com.cyvator.cp.me

import android.app.Activity
import android.app.Application
import com.cyvator.cp.manager.RegisterRechargeSuitManager
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.control.Control
import com.gartano.cp.webservice.bean.NoviceDialogEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "my" activity of the cloud control asks for the novice popup; each popup type opens its H5 dialog once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoviceDialogTest {

    @Test
    fun noviceDialogOpensOncePerType() {
        // PreferenceStore is written only after AppContext is initialized with the test
        // application.
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = """{"myActivity":{"beginTime":"2000-01-01 00:00:00","endTime":"2099-01-01 00:00:00","type":3}}"""
        // The stored Control wraps the activity JSON and is stamped with the current time.
        PreferenceStore.putString("control_activity",
            GsonUtils.toJson(Control(System.currentTimeMillis(), "activity", activity, 3600)))
        assertTrue(runBlocking { RegisterRechargeSuitManager.needCheckNoviceDialog() })

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = NoviceDialogEntity(3, "https://h5.example/novice")
        RegisterRechargeSuitManager.showNoviceDialog(page, dialog)
        val opened = shadowOf(page).nextStartedActivity
        // The dialog page is started by its action string, so the intent's action is checked
        // rather than its component.
        assertEquals("com.cyvator.cp.activity.H5DialogActivity", opened.action)
        assertEquals("https://h5.example/novice", opened.getStringExtra("url"))

        RegisterRechargeSuitManager.showNoviceDialog(page, dialog)
        // Null means no activity was started the second time, which is the once-per-type rule.
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
