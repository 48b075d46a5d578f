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

/** The game card list shows the user's cards; deleting one asks first, then the backend deletes it. */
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

    /** The app's toasts show their text in a view of their own. */
    private fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it) }?.firstOrNull()

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

