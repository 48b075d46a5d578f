package com.cyvator.cp.profile

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.voicesign.VoiceSignFragment
import com.cyvator.cp.waitFor
import com.gartano.cp.webservice.api.LivingApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The voice sign is recorded by holding the button (the platform's recorder), then uploaded and saved as the user's. */
@RunWith(RobolectricTestRunner::class)
class VoiceSignTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startSignedIn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun heldButtonRecordsThenSaves() {
        val activity = Robolectric.buildActivity(VoiceSignActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<VoiceSignFragment>().single()
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).onLast()
            .performScrollTo().performTouchInput { longClick(durationMillis = 2000) }
        compose.onNodeWithText("点击试听").assertExists()
        // what the microphone gave (Robolectric's recorder writes no audio)
        val take = ByteArray(256) { it.toByte() }
        page.voiceSignModel.recordFile.writeBytes(take)

        compose.onNodeWithText("保存").performClick()
        waitFor { activity.isFinishing.takeIf { it } }
        val url = runBlocking { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("1001")) }.data!!.voiceSignature!!
        assertArrayEquals(take, URL(url).readBytes())
    }
}
