/*
 * Drives the topic picker from the publish page under Robolectric. The publish activity's topic
 * chip asks for TopicActivity, and that captured intent is built into a real picker. In the
 * picker, a short search is refused with a toast, a new topic is created from the search, and it
 * is picked along with a seeded topic. The picker's result is then handed back to the publish page
 * with receiveResult, because the two activities were built separately. Finally the created topic
 * is looked up through LivingRepository.
 */
package com.cyvator.cp.dynamic

import android.app.Activity
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.ImeAction
import com.cyvator.cp.activity.DynamicPublishActivity
import com.cyvator.cp.activity.TopicActivity
import com.cyvator.cp.FromLauncherTest
import com.cyvator.cp.startMain
import com.cyvator.cp.waitFor
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** The publish page's topic picker: a too short search is refused, a new topic is made, hot ones are picked. */
@RunWith(RobolectricTestRunner::class)
class TopicPickerTest : FromLauncherTest() {

    @Test
    fun searchesCreatesAndPicksTopics() {
        // The block seeds one existing topic before the main screen starts; it is later picked
        // from the list as the second of the three slots.
        startMain(compose) { LivingRepository.createTopic("今日份快乐") }
        val publish = Robolectric.buildActivity(DynamicPublishActivity::class.java).setup().get()
        compose.onNodeWithText("#话题").performClick()
        // This intent is consumed from the shadow's queue and used twice: to build the picker, and
        // as the request intent passed to receiveResult.
        val asked = shadowOf(publish).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, asked.component?.className)
        val picker = Robolectric.buildActivity(TopicActivity::class.java, asked).setup().get()

        // The search box is found as the node that is editable and whose IME action is Search, so
        // performImeAction submits the query.
        val search = compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Search))
        search.performTextInput("爬山")
        search.performImeAction()
        // "爬山" has two characters, below the 4 to 14 range named in the toast, so the query is
        // refused instead of searched.
        assertTrue(ShadowToast.showedCustomToast("话题长度为4～14个字", ToastView.message))

        search.performTextClearance()
        search.performTextInput("周末去爬山")
        search.performImeAction()
        // The typed text in the field is one match, so a count of 2 means a result row has
        // appeared; index 1 taps that row.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("周末去爬山").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("周末去爬山")[1].performClick()
        // The counter reads 1/3 after the first pick and 2/3 after the seeded topic; tapping the
        // 2/3 counter ends the picker with RESULT_OK.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1/3").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("今日份快乐").performClick()
        compose.onNodeWithText("2/3").performClick()

        // the picked topics come back to the publish page
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // Topics picked on the publish page show with a "# " prefix.
        waitFor { compose.onAllNodesWithText("# 周末去爬山").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("# 今日份快乐").assertExists()
        // The repository call runs on IO under runBlocking; a single title in the result shows
        // that tapping the new row created exactly one topic with that name.
        val made = runBlocking(Dispatchers.IO) { LivingRepository.searchTopics("周末去爬山") }
        assertEquals(listOf("周末去爬山"), made.data!!.list!!.map { it.title })
    }
}
