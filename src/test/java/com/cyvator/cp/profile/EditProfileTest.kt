/*
 * Each test opens the Me tab through startMain, finds the avatar by the size of a child node, taps
 * it and builds the EditActivity from the intent the main activity started. openEditPage then
 * returns the edit page's and the Me tab's view models, so tests can check their UI state
 * alongside the backend. The backend side is read through backendUser, which asks LivingApi for
 * BackendStandIn.DEFAULT_UID. chooseFemale picks a tile of the gender dialog by height. The
 * verified case stores a SavedUserInfo in preferences inside the lambda it hands to startMain.
 */
package com.cyvator.cp.profile

import android.Manifest
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import api.client.LivingApiModule
import app.log.UserManager
import app.resources.AppResources
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.activity.EditActivity
import com.cyvator.cp.main.me.MeFragment
import com.cyvator.cp.main.me.MeViewModel
import com.cyvator.cp.main.me.edit.EditViewModel
import com.cyvator.cp.pauseAfterTap
import com.cyvator.cp.pickImage
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
import com.luck.picture.lib.config.SelectorProviders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Me tab's avatar opens the edit page; a nickname and a gender saved in its dialogs are the user's, as is an avatar picked on it; a verified user's gender stays. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest : FromLauncherTest() {

    /** The edit page's view model and the Me tab's. */
    private fun openEditPage(backend: suspend () -> Unit = {}): Pair<EditViewModel, MeViewModel> {
        val main = startMain(compose, backend)
        // Pager index 2 is the third page; passing false jumps there without the smooth scroll.
        main.findViewById<ViewPager2>(AppResources.ViewIds.mainTabsViewPager).setCurrentItem(2, false)
        // the avatar is the clickable that holds the 76×26 badge
        val avatar = waitFor {
            // Both sizes are converted with the rule's density so the pixel match holds on any
            // display; at density 2, for example, 76×26 dp becomes 152×52 px.
            val badge = with(compose.density) { 76.dp.roundToPx() to 26.dp.roundToPx() }
            // Only clickable nodes are scanned, and the first one with a direct child of exactly
            // the badge size is taken; firstOrNull yields null while no such node exists yet.
            compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .firstOrNull { node -> node.children.any { it.size.width to it.size.height == badge } }
        }
        // The avatar has no text to match on, so the tap targets the node by the semantics id
        // found above.
        compose.onNode(SemanticsMatcher("avatar") { it.id == avatar.id }).performClick()
        // nextStartedActivity takes the intent recorded for the main activity, so the assertion
        // checks what the avatar tap started.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(EditActivity::class.java.name, next.component?.className)
        // Building from that same intent gives the edit page whatever extras the tap put on it.
        val edit = Robolectric.buildActivity(EditActivity::class.java, next).setup().get()
        // Waiting for the "昵称" row means the edit page's content is drawn before its rows are
        // tapped.
        waitFor { compose.onAllNodesWithText("昵称").fetchSemanticsNodes().firstOrNull() }
        // single() requires the edit activity to hold exactly one fragment, and exactly one of
        // main's fragments must be a MeFragment.
        return ViewModelProvider(edit.supportFragmentManager.fragments.single())[EditViewModel::class.java] to
            ViewModelProvider(main.supportFragmentManager.fragments.single { it is MeFragment })[MeViewModel::class.java]
    }

    /** Taps the female choice of the gender dialog (the second of its two 89 dp tiles). */
    private fun chooseFemale() {
        // Tiles are told apart by their 89 dp height in pixels; getOrNull(1) stays null until at
        // least two such nodes exist, and the second one in fetch order is taken.
        val height = with(compose.density) { 89.dp.roundToPx() }
        val tile = waitFor { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.size.height == height }.getOrNull(1) }
        compose.onNode(SemanticsMatcher("female") { it.id == tile.id }).performClick()
    }

    /**
     * Blocks the test thread on the IO dispatcher; data!! fails the test if the response carries
     * no user.
     */
    private fun backendUser() = runBlocking(Dispatchers.IO) {
        LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(BackendStandIn.DEFAULT_UID))
    }.data!!

    @Test
    fun nicknameAndGenderSaved() {
        openEditPage()
        compose.onNodeWithText("昵称").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("月光")
        compose.onNodeWithText("保存").performClick()
        // The nickname counts as saved once no "修改昵称" node is left, and it is then checked both in
        // UserManager and on the backend.
        waitFor { compose.onAllNodesWithText("修改昵称").fetchSemanticsNodes().takeIf { it.isEmpty() } }
        assertEquals("月光", UserManager.nickname)
        assertEquals("月光", backendUser().nickname)

        compose.onNodeWithText("性别").performClick()
        chooseFemale()
        compose.onNodeWithText("保存").performClick()
        // Likewise, the gender dialog has closed once "请选择性别" is gone; the backend must then hold
        // "F" and the page must show "女".
        waitFor { compose.onAllNodesWithText("请选择性别").fetchSemanticsNodes().takeIf { it.isEmpty() } }
        assertEquals("F", backendUser().gender)
        compose.onNodeWithText("女").assertExists()
    }

    @Test
    fun avatarPickedUploadedAndSaved() {
        // Storage permissions are granted before the page opens, for the image pick that the
        // avatar tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (editor, me) = openEditPage()
        val size = with(compose.density) { 80.dp.roundToPx() }
        // The avatar is the clickable node whose width is 80 dp in pixels.
        val avatar = compose.onNode(hasClickAction() and SemanticsMatcher("80 dp") { it.size.width == size })
        repeat(2) {
            // The previous URL is kept so that the wait below ends only on a new avatar, which
            // also checks that a second pick replaces an avatar already set.
            val before = backendUser().avatar
            pauseAfterTap()
            avatar.performClick()
            val file = pickImage()
            val url = waitFor { backendUser().avatar.takeIf { it != before } }
            // The stored object is looked up by the URL minus baseUrl, and its size must equal the
            // picked file's length.
            assertEquals(file.length().toInt(), BackendStandIn.storedObject(url.removePrefix(BackendStandIn.baseUrl))!!.size)
            // Both the edit page's and the Me tab's state must carry the new URL before the next
            // round starts.
            waitUntil { editor.uiState.value?.avatar == url && me.uiState.value?.actionContent?.avatar == url }
        }
        // a pick closed without a picture changes nothing
        val saved = backendUser().avatar
        pauseAfterTap()
        avatar.performClick()
        // Calling onCancel on the picker library's result listener acts as the picker closing with
        // nothing chosen.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onCancel()
        compose.waitForIdle()
        assertEquals(saved, backendUser().avatar)
        assertEquals(saved, editor.uiState.value?.avatar)
    }

    @Test
    fun verifiedUsersGenderCannotChange() {
        // signed in as a verified user, as the login stores one
        openEditPage {
            // verifiedStatus = 2 marks the user verified; the JSON is stored under "key_user_info"
            // and restoreUserInfo reloads UserManager from it.
            val verified = SavedUserInfo("t1", BackendStandIn.DEFAULT_UID, verifiedStatus = 2, level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)
            PreferenceStore.putString("key_user_info", GsonUtils.toJson(verified))
            UserManager.restoreUserInfo()
        }
        // The gender is read before the attempt, so the assertion below compares against it.
        val gender = backendUser().gender
        compose.onNodeWithText("性别").performClick()
        // A verified user's gender dialog must show this notice; tapping it after choosing female
        // must leave the backend gender unchanged.
        compose.onNodeWithText("性别同身份证实名性别，不支持修改").assertExists()
        chooseFemale()
        compose.onNodeWithText("性别同身份证实名性别，不支持修改").performClick()
        assertEquals(gender, backendUser().gender)
    }
}
