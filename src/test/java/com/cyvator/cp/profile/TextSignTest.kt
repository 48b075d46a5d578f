/*
 * TextSignActivity is opened directly with an empty text extra, and 60 characters are typed into
 * its field. The counter must read "50/50" and the activity must finish after "保存" is tapped. The
 * signature read back from the backend for user 1001 must be exactly 50 characters.
 */
package com.cyvator.cp.profile

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.TextSignActivity
import com.cyvator.cp.waitFor
import com.gartano.cp.webservice.api.LivingApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The signature editor keeps at most 50 characters: a longer text is cut, and what is kept is saved. */
@RunWith(RobolectricTestRunner::class)
class TextSignTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = startSignedIn()

    @Test
    fun overLongSignatureIsCutThenSaved() {
        // The empty extra starts the editor blank, so all 50 kept characters come from the 60
        // typed.
        val intent = Intent(ApplicationProvider.getApplicationContext(), TextSignActivity::class.java).putExtra(TextSignActivity.KEY_TEXT_SIGN, "")
        val activity = Robolectric.buildActivity(TextSignActivity::class.java, intent).setup().get()
        compose.onNode(hasSetTextAction()).performTextInput("签".repeat(60))
        // 60 characters were typed, so 10 were dropped.
        compose.onNodeWithText("50/50").assertExists()
        compose.onNodeWithText("保存").performClick()
        // takeIf turns false into null, so the wait keeps polling until the save finishes the
        // activity.
        waitFor { activity.isFinishing.takeIf { it } }
        val saved = runBlocking { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("1001")) }.data!!.signature
        assertEquals("签".repeat(50), saved)
    }
}
