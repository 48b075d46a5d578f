/*
 * Exercises the gift wall screens against BackendStandIn data seeded before each test. The data is
 * series 1001 with two gifts, series 1002 with none, and three of gift 1 received by the owner.
 * The first test goes from the user page's second tab, through the series list, into series 1001's
 * detail, the lit filter and a gift's card. The second test opens the empty series directly and
 * checks, through its view model, that no gift rows render. Every wait polls Compose semantics for
 * up to 30 s.
 */
package com.cyvator.cp.gift

import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.cyvator.cp.activity.GiftWallSeriesActivity
import com.cyvator.cp.activity.GiftWallSeriesDetailActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.gift.wall.GiftWallSeriesDetailViewModel
import com.cyvator.cp.startSignedIn
import com.gartano.cp.standin.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user's gift wall: its series, a series' gifts with the lit filter, a gift's card; an empty series. */
@RunWith(RobolectricTestRunner::class)
class GiftWallTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val owner = "20001"

    @Before
    fun setUp() {
        startSignedIn()
        // The pairs give gift ids and the names the tests later look for as text.
        BackendStandIn.addGiftWall("1001", "Spring", true, 1 to "Rose", 2 to "Star")
        BackendStandIn.addGiftWall("1002", "Winter", true)
        // Three of gift 1 and none of gift 2 leave one of the two gifts in series 1001 lit, which
        // is why "1/2" and "(1/2)" are expected below.
        BackendStandIn.giftReceived(owner, BackendStandIn.DEFAULT_UID, 1, 3)
    }

    /**
     * Returns once any node carries exactly this text; it fails the test after 30 s.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun wallOpensSeriesAndGiftCard() {
        // the user's page, its second tab: the gift-wall bar starts the wall for the user
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserActivity.start(opener, owner)
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val tab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        // The tab index is picked only once both tabs exist; clicking earlier could hit a missing
        // node.
        compose.waitUntil(30_000) { compose.onAllNodes(tab).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(tab)[1].performClick()
        waitForText("1/2")
        compose.onNodeWithText("1/2").performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(GiftWallSeriesActivity::class.java.name, started.component?.className)
        val wall = Robolectric.buildActivity(GiftWallSeriesActivity::class.java, started).setup().get()
        waitForText("(1/2)")
        // Series 1002 has no gifts, so its count reads (0/0).
        compose.onNodeWithText("(0/0)").assertExists()
        compose.onNodeWithText("(1/2)").performClick()
        val next = shadowOf(wall).nextStartedActivity
        assertEquals(GiftWallSeriesDetailActivity::class.java.name, next.component?.className)
        // The detail page must receive the series id of the row that was tapped.
        assertEquals("1001", next.getStringExtra(GiftWallSeriesDetailActivity.KEY_WALL_ID))

        Robolectric.buildActivity(GiftWallSeriesDetailActivity::class.java, next).setup()
        waitForText("Rose")
        compose.onNodeWithText("个数: 3").assertExists()
        // Rose has a count of 3, so "未点亮" belongs to Star; the lit-only filter must then drop Star
        // from the list.
        compose.onNodeWithText("未点亮").assertExists()
        compose.onNodeWithText("只看点亮").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Star").fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("Rose").performClick()
        waitForText("礼物面板")
        compose.onNodeWithText("获取途径：").assertExists()
        compose.onNodeWithText("10").assertExists()
    }

    @Test
    fun seriesWithoutGiftsShowsNone() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        GiftWallSeriesDetailActivity.start(opener, owner, "1002")
        val detail = Robolectric.buildActivity(GiftWallSeriesDetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val vm = ViewModelProvider(detail)[GiftWallSeriesDetailViewModel::class.java]
        // The flow is first null until the detail arrives; waitForIdle then lets the composition
        // catch up before its nodes are read.
        compose.waitUntil(30_000) { vm.wallDetailFlow.value != null }
        compose.waitForIdle()
        assertTrue(vm.wallDetailFlow.value!!.giftList!!.isEmpty())
        compose.onNodeWithText("只看点亮").assertExists()
        // With an empty gift list, no row renders a count, so no node contains "个数" at all.
        assertTrue(compose.onAllNodesWithText("个数", substring = true).fetchSemanticsNodes().isEmpty())
    }
}
