package com.cyvator.cp.me

import com.cyvator.cp.viewTexts
import com.cyvator.cp.issuedToken
import com.cyvator.cp.startBackendClient
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.log.UserManager
import com.cyvator.cp.game.GameCardListActivity
import com.cyvator.cp.game.ModifyGameCardActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.bean.GameBaseCard
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The game card list shows the user's cards; deleting one asks first, then the backend deletes it.
 * Its add button and a card open the editor: a game of the catalogue and its tags, saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameCardListTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startBackendClient()
    }

    @Test
    fun listsCardsAndDeletesAfterConfirm() {
        val saved = SavedUserInfo(token = "t1", uid = BackendStandIn.DEFAULT_UID, nickname = "星光", level = 0, levelIcon = "",
            voiceSignature = "", voiceSignatureDuration = 0, gameTags = listOf(GameBaseCard("7", "王者荣耀", "", "打野")))
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
        UserManager.restoreUserInfo()

        val activity = Robolectric.buildActivity(GameCardListActivity::class.java).setup().get()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("王者荣耀").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("删除").performClick()

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(activity.resources.getIdentifier("tv_confirm", "id", activity.packageName)).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (toastText() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("删除游戏卡片成功!", toastText())
    }

    @Test
    fun editorAddsACardThatOpensAgainOnItsGame() {
        val saved = SavedUserInfo(token = issuedToken(BackendStandIn.DEFAULT_UID), uid = BackendStandIn.DEFAULT_UID, nickname = "星光", level = 0, levelIcon = "",
            voiceSignature = "", voiceSignatureDuration = 0)
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
        UserManager.restoreUserInfo()
        val list = Robolectric.buildActivity(GameCardListActivity::class.java).setup()
        list.get().findViewById<TextView>(list.get().resources.getIdentifier("tv_game_add", "id", list.get().packageName)).performClick()

        save(editor(list, ""), list, "王者荣耀", "打野")

        // the list, refreshed from the backend, shows the saved card; tapped, it opens the editor on the saved game, with 删除
        compose.waitUntil(10_000) { compose.onAllNodesWithText("王者荣耀").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("王者荣耀").performClick()
        editor(list, "1")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("中路").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("删除").assertExists()
    }

    /** Taps [taps] in the [editor] and saves; it closes and the list, shown again, reads the user. */
    private fun save(editor: ActivityController<ModifyGameCardActivity>, list: ActivityController<GameCardListActivity>, vararg taps: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(taps.first()).fetchSemanticsNodes().isNotEmpty() }
        taps.forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithText("保存").performClick()
        // the save's answer resumes on the main looper, which a wait for a plain condition does not run
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); editor.get().isFinishing }
        editor.pause().stop().destroy()
        list.resume()
    }

    /** The editor the list started for card [id], shown over the paused list. */
    private fun editor(list: ActivityController<GameCardListActivity>, id: String): ActivityController<ModifyGameCardActivity> {
        val intent = shadowOf(list.get()).nextStartedActivity
        list.pause()
        assertEquals(id, intent.getStringExtra(ModifyGameCardActivity.KEY_GAME_CARD_ID))
        return Robolectric.buildActivity(ModifyGameCardActivity::class.java, intent).setup()
    }

    /** The app's toasts show their text in a view of their own. */
    private fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { viewTexts(it) }?.firstOrNull()

}

