/*
 * setUp signs in, follows user 2002, credits user 1001 and saves a three-photo album before the
 * page opens. The test taps the first "待有缘人" slot on user 1001's page, pauses and stops the page
 * while the friend picker built from its intent is in front, and buys the "CP卡" there. The
 * purchase is confirmed by the "赠送成功" toast, then checked on the backend: the coins paid and the
 * relation on 2002's profile. Finally the picker is destroyed, the page restarts, and the slot's
 * layout is measured.
 */
package com.cyvator.cp.profile

import android.app.Activity
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import api.client.LivingApiModule
import com.cyvator.cp.R
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.relationship.SelectFriendActivity
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** From my page's free relation slot, a card is bought for a friend and used: the coins are paid, both users hold the relation and my page shows it on return. */
@RunWith(RobolectricTestRunner::class)
class RelationshipCardTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        startSignedIn()
        runBlocking { LivingRepository.follow("2002") }
        // Credits 1000 to user 1001 under kind 1; the later check expects 480 left, so the card
        // cost 1000 − 480 = 520.
        BackendStandIn.credit("1001", 1, 1000)
        // three album photos above the relations, on the small screen
        runBlocking { LivingRepository.saveAlbum(List(3) { "${BackendStandIn.baseUrl}cp-standin/art/item.png" }) }
    }

    @Test
    fun cardBoughtAndUsedForFriendFromMyPage() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get().also { UserActivity.start(it, "1001") }
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        waitFor { compose.onAllNodesWithText("待有缘人").fetchSemanticsNodes().firstOrNull() }
        // [0] takes the first slot, since several free slots may carry the same text.
        compose.onAllNodesWithText("待有缘人")[0].performClick()
        val picker = Robolectric.buildActivity(SelectFriendActivity::class.java, shadowOf(page.get()).nextStartedActivity)
        // The page is paused and stopped before the picker is set up, so the later
        // restart().resume() exercises the page's return path.
        page.pause().stop()
        val activity = picker.setup().get()
        waitFor { activity.window.decorView.findViewById<View>(R.id.tv_action) }.performClick()
        compose.onNodeWithText("CP卡").performClick()
        compose.onNodeWithText("购买并使用").performClick()
        // showedCustomToast matches a custom toast whose ToastView.message shows this text; takeIf
        // turns false into null so the wait keeps polling.
        waitFor { ShadowToast.showedCustomToast("赠送成功", ToastView.message).takeIf { it } }

        assertEquals(480L, BackendStandIn.balance("1001", 1))
        // The relation is read from 2002's profile, so the assertions check that the friend's side
        // records "CP" with 1001 as the other user.
        val relation = runBlocking { LivingApiModule.livingApi.getUserProfile("2002") }.data!!.relations.first()
        assertEquals("CP", relation.name)
        assertEquals("1001", relation.userInfo?.uid)

        // back on my page, the slot holds the friend
        picker.pause().stop().destroy()
        page.restart().resume()
        waitFor { compose.onAllNodesWithText("用户2002").fetchSemanticsNodes().firstOrNull() }
        // the page scrolls down to the cell, which keeps its height: its tag above the nickname
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performTouchInput { swipeUp() }
        val (name, tag) = listOf("用户2002", "CP").map { compose.onNodeWithText(it, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot }
        // The tag must have a height and end above the nickname's top; the message prints both
        // rectangles when it fails.
        assertTrue("$tag $name", tag.height > 0 && tag.bottom <= name.top)
    }
}
