package com.cyvator.cp.me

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
    fun editorAddsACardAndEditsItsTags() {
        val saved = SavedUserInfo(token = "t1", uid = BackendStandIn.DEFAULT_UID, nickname = "星光", level = 0, levelIcon = "",
            voiceSignature = "", voiceSignatureDuration = 0)
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
        UserManager.restoreUserInfo()
        val list = Robolectric.buildActivity(GameCardListActivity::class.java).setup()
        val add = list.get().findViewById<TextView>(list.get().resources.getIdentifier("tv_game_add", "id", list.get().packageName))

        add.performClick()
        edit(list, "", listOf("王者荣耀", "打野"))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("打野").fetchSemanticsNodes().isNotEmpty() }

        // the card opens on its game and saved tag; a second tag is added
        compose.onNodeWithText("王者荣耀").performClick()
        edit(list, "1", listOf("中路"))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("打野 中路").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The editor the list started for card [id]: [taps] then save; it closes and the list, shown again, reads the user. */
    private fun edit(list: org.robolectric.android.controller.ActivityController<GameCardListActivity>, id: String, taps: List<String>) {
        val intent = shadowOf(list.get()).nextStartedActivity
        assertEquals(ModifyGameCardActivity::class.java.name, intent.component?.className)
        assertEquals(id, intent.getStringExtra(ModifyGameCardActivity.KEY_GAME_CARD_ID))
        list.pause()
        val editor = Robolectric.buildActivity(ModifyGameCardActivity::class.java, intent).setup()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(taps.first()).fetchSemanticsNodes().isNotEmpty() }
        taps.forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(10_000) { editor.get().isFinishing }
        editor.pause().stop().destroy()
        list.resume()
    }

    /** The app's toasts show their text in a view of their own. */
    private fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it) }?.firstOrNull()

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

