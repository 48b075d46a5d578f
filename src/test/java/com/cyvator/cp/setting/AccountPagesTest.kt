/*
 * Reaches three account pages the way a user would: from the main screen into the settings, then
 * by tapping a settings row. Each page is then checked against the backend and the IM SDK.
 * openFromSettings first seeds the backend through the given block and starts the main screen. It
 * then builds SettingActivity and the target page from the intents the app actually fired, so each
 * step needs the one before it. started and imBlackList turn asynchronous results into plain
 * values by polling with waitFor.
 */
package com.cyvator.cp.setting

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import api.client.LivingApiModule
import app.log.UserManager
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.activity.CpBlackListActivity
import com.cyvator.cp.activity.SettingActivity
import com.cyvator.cp.activity.YourInviterActivity
import com.cyvator.cp.certify.CertifyActivity
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.repository.LivingRepository
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** The settings' blacklist, real-name certification and bound-inviter pages, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest : FromLauncherTest() {

    /** Opens the settings from the main screen, then the page its row [row] leads to. */
    private fun <T : Activity> openFromSettings(row: String, page: Class<T>, backend: suspend () -> Unit = {}): T {
        // Under Robolectric, starting an activity only records its intent. The next line builds
        // SettingActivity from that recorded intent.
        SettingActivity.start(startMain(compose, backend))
        Robolectric.buildActivity(SettingActivity::class.java, started(SettingActivity::class.java)).setup()
        // Waits until the row has been composed, because onNodeWithText fails at once when no node
        // matches.
        waitFor { compose.onAllNodesWithText(row).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText(row).performClick()
        return Robolectric.buildActivity(page, started(page)).setup().get()
    }

    /**
     * Each nextStartedActivity call removes one intent from the application's queue. Intents for
     * other pages, such as the main screen, become null through takeIf and are dropped, and
     * polling continues until the page's own intent appears.
     */
    private fun started(page: Class<*>) =
        waitFor { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.takeIf { it.component?.className == page.name } }

    private fun imBlackList(): List<String> {
        var ids: List<String>? = null
        // The callback fills ids asynchronously. onError leaves ids null, so waitFor keeps
        // waiting.
        V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(t: List<V2TIMFriendInfo>) { ids = t.map { it.userID } }
            override fun onError(code: Int, desc: String?) = Unit
        })
        return waitFor { ids }
    }

    @Test
    fun blacklistListsBlockedUsersAndUnblocks() {
        openFromSettings("黑名单", CpBlackListActivity::class.java) {
            LivingRepository.block("2002")
            LivingRepository.block("2003")
        }
        waitFor { compose.onAllNodesWithText("用户2003").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("用户2002").assertExists()
        compose.onAllNodesWithText("移除")[0].performClick()
        waitUntil { compose.onAllNodesWithText("移除").fetchSemanticsNodes().size == 1 }
        // left is true when 用户2002 is no longer listed, meaning 2002 was the row removed. For
        // example, if 2002 went, gone is "2002" and only tim_2003 should stay on the IM blacklist.
        // The test does not assume which row came first.
        val left = compose.onAllNodesWithText("用户2002").fetchSemanticsNodes().isEmpty()
        val gone = if (left) "2002" else "2003"
        // the backend and the IM no longer block that user
        assertEquals(false, runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(gone)) }.data!!.blocked)
        // IM user IDs are the app's uid with the tim_ prefix.
        assertEquals(listOf("tim_" + (if (left) "2003" else "2002")), imBlackList())
    }

    @Test
    fun certificationRefusesAnEmptyNameThenVerifies() {
        openFromSettings("实名认证", CertifyActivity::class.java)
        val fields = compose.onAllNodes(hasSetTextAction())
        // Only the second text field is filled. The first field (set to 张三 below) stays empty, so
        // the first attempt must hit the real-name check.
        fields[1].performTextReplacement("110101199001011234")
        compose.onNodeWithText("开始认证").performClick()
        waitUntil { ShadowToast.showedCustomToast("请输入真实姓名", ToastView.message) }
        assertFalse(UserManager.isVerified)

        fields[0].performTextReplacement("张三")
        compose.onNodeWithText("开始认证").performClick()
        waitUntil { UserManager.isVerified }
        // The backend's user record must show iscert as 1 for the signed-in uid.
        assertEquals(1, runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(UserManager.getUid())) }.data!!.iscert)
        // the settings now tell a verified user so (the finished page's title bears the row's text too)
        compose.onAllNodesWithText("实名认证").fetchSemanticsNodes().indices.forEach { compose.onAllNodesWithText("实名认证")[it].performClick() }
        waitUntil { ShadowToast.showedCustomToast("您已完成实名认证！", ToastView.message) }
    }

    @Test
    fun boundInviterShown() {
        // This block runs before the page is built, so the page's first load already finds 2002
        // bound as the inviter.
        openFromSettings("绑定邀请码", YourInviterActivity::class.java) {
            LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002"))
            LivingApiModule.livingApi.bindInviteCode("2002")
        }
        waitFor { compose.onAllNodesWithText("用户2002").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("ID:2002").assertExists()
    }
}
