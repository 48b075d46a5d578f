package com.cyvator.cp.profile

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import androidx.viewpager2.widget.ViewPager2
import api.client.LivingApiModule
import app.log.UserManager
import app.resources.AppResources
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.activity.EditActivity
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab's avatar opens the edit page; a nickname saved in its dialog is the user's at the backend and in the app. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest : FromLauncherTest() {

    @Test
    fun nicknameSavedFromEditPage() {
        val main = startMain(compose)
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(2, false)
        // the avatar is the clickable that holds the 76×26 badge
        val avatar = waitFor {
            val badge = with(compose.density) { 76.dp.roundToPx() to 26.dp.roundToPx() }
            compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .firstOrNull { node -> node.children.any { it.size.width to it.size.height == badge } }
        }
        compose.onNode(SemanticsMatcher("avatar") { it.id == avatar.id }).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(EditActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(EditActivity::class.java, next).setup()

        waitFor { compose.onAllNodesWithText("昵称").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("昵称").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("月光")
        compose.onNodeWithText("保存").performClick()
        waitFor { compose.onAllNodesWithText("修改昵称").fetchSemanticsNodes().takeIf { it.isEmpty() } }

        assertEquals("月光", UserManager.nickname)
        val user = runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(BackendStandIn.DEFAULT_UID)) }
        assertEquals("月光", user.data?.nickname)
    }
}
