package com.cyvator.cp.moment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.startup.AppInitializer
import com.cyvator.cp.R
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.moment.view.MomentBottomView
import com.cyvator.cp.screenTexts
import com.cyvator.cp.search.SearchActivity
import com.cyvator.cp.viewWithText
import com.cyvator.cp.waitFor
import com.gartano.cp.room.signIn
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.bean.dynamic.PublishDynamicParam
import com.gartano.cp.webservice.bean.feed.AudioMoment
import com.gartano.cp.webservice.bean.feed.ImageMoment
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.repository.publishDynamicApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A user's page lists the user's moments; a moment's detail page posts comments from the keyboard and
 * lists them; a moment's bottom bar likes the moment on the backend and reports the new count (action 6).
 */
@RunWith(RobolectricTestRunner::class)
class MomentViewsTest {

    /**
     * The empty rule launches nothing; it works with the activities each test builds, so their
     * Compose parts can be awaited and clicked.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
        // The user record has to be in the preference store before startup runs so that it finds
        // the signed-in user.
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001"}""")
        AppInitializer.initIfAgreed(ApplicationProvider.getApplicationContext(), true)
    }

    @Test
    fun profileListsUsersMoments() {
        // Six moments against a first load of five leave exactly one for the next page.
        repeat(6) { publish(PublishDynamicParam("moment $it")) }
        // A getter is returned instead of the list because the fragment and its view may not exist
        // yet right after the tab click.
        val (_, list) = openTraces(BackendStandIn.DEFAULT_UID)
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds; each round idles the main looper so results posted back from
        // the backend call are delivered, then sleeps 20 ms to let the worker run.
        while ((list()?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The first load lists five of the six moments.
        assertEquals(5, list()?.adapter?.itemCount)
        // the page scrolled to its end brings the next page
        val page = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // Swipes again on every poll until the list holds all six, so the test does not hinge on
        // one swipe reaching the end.
        compose.waitUntil(10_000) { page.performTouchInput { swipeUp() }; list()?.adapter?.itemCount == 6 }
    }

    /** Publishes a moment as the signed-in user. */
    private fun publish(param: PublishDynamicParam) {
        // runBlocking waits for the IO publish, so the moment exists on the backend before the
        // caller goes on.
        runBlocking { CoroutineScope(Dispatchers.IO).async { coroutineScope { publishDynamicApiCall(param) } }.await() }
    }

    /** The id of [uid]'s one moment, by default the signed-in user's. */
    private fun onlyMomentId(uid: String = BackendStandIn.DEFAULT_UID) =
        runBlocking(Dispatchers.IO) { LivingRepository.getUserMoments(uid, 0, 10) }.data!!.list.single().asJsonObject.get("id").asInt

    /** Moment [id]'s detail page, opened as the app opens it from a list. */
    private fun openDetail(id: Int, callback: (Int, String) -> Unit = { _, _ -> }): MomentDetailActivity {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare activity stands as the opener; start is given the callback, which later receives
        // the comment count as text.
        MomentDetailActivity.start(opener, id, 0, callback)
        // The intent start launched is read from the opener's shadow, so the page is built exactly
        // as start configures it.
        return Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
    }

    /** Whether [view] is wholly on screen. */
    private fun onScreen(view: View) = Rect().let { view.height > 0 && view.getGlobalVisibleRect(it) && it.height() == view.height }

    /** A finger drags the detail page up by half its height, from above its comment field. */
    private fun dragUp(detail: MomentDetailActivity) {
        val page = detail.findViewById<View>(android.R.id.content)
        val x = page.width / 2f
        val from = page.height * 0.8f
        val time = SystemClock.uptimeMillis()
        // Worked example on a 780 px page: the finger starts at 624 and rises 39 px per step over
        // ten steps, 10 ms apart, ending at 234, which is half the height.
        fun touch(action: Int, step: Int) =
            MotionEvent.obtain(time, time + step * 10L, action, x, from - step * page.height * 0.05f, 0).also { page.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
        // Idling lets the scroll started by the gesture settle before any positions are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The detail page dragged up once: its last comment, if wholly on screen. */
    private fun lastCommentAfterDrag(detail: MomentDetailActivity): View? {
        dragUp(detail)
        val comments = comments(detail)
        // Returns null when the last attached child is cut off, so a waitFor around this drags
        // again on every poll until that comment is fully visible.
        return comments.getChildAt(comments.childCount - 1)?.takeIf(::onScreen)
    }

    /** The comments list of a moment's detail page. */
    private fun comments(detail: MomentDetailActivity) = detail.findViewById<View>(R.id.momentChat).findViewById<RecyclerView>(ViewIds.screenList)

    /** [uid]'s page, on its traces (the page's second tab): the page, and its moments list as it stands. */
    private fun openTraces(uid: String): Pair<UserActivity, () -> RecyclerView?> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserActivity::class.java).putExtra(UserActivity.KEY_UID, uid)
        val activity = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        val tabs = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        // The user page's tabs are composed; waiting for both nodes keeps the click from landing
        // before they exist.
        compose.waitUntil(10_000) { tabs.fetchSemanticsNodes().size == 2 }
        tabs[1].performClick()
        // The fragment is looked up by its tag on every call, and the getter gives null until its
        // view exists as a RecyclerView.
        return activity to { (activity.supportFragmentManager.findFragmentByTag("MomentFragment") as? UserInfoMomentFragment)?.view as? RecyclerView }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's height: the traces sit below the profile
    fun anotherUsersMomentShowsItsAuthorRowApartAndItsDetailInTheRowsOrder() {
        // 2002 authors a voice moment; the default user then signs back in and follows 2002, so
        // both the list row and the detail header should read 已关注.
        signIn("2002")
        publish(PublishDynamicParam("晚安", voice = AudioMoment("http://voice/night.m4a", 3)))
        signIn(BackendStandIn.DEFAULT_UID)
        runBlocking(Dispatchers.IO) { LivingRepository.follow("2002") }
        val (activity, list) = openTraces("2002")
        // Waits until the first row shows the followed state, not just until a row appears.
        val row = waitFor { compose.waitForIdle(); list()?.getChildAt(0)?.takeIf { it.findViewById<TextView>(R.id.tvFollow).text == "已关注" } }
        // the author row: the name, then 已关注 and the more control at the row's end, apart from it
        fun assertApart(header: View) {
            val name = header.findViewById<TextView>(R.id.tvNickname)
            assertEquals("用户2002", name.text.toString())
            // The name ends at or before the follow control begins, and the header spans its
            // parent's full width, which keeps the controls at the row's end.
            assertTrue(name.right <= header.findViewById<View>(R.id.tvFollow).left)
            assertEquals((header.parent as View).width, header.width)
        }
        assertApart(row.findViewById(R.id.moment_top))
        // the row opens the detail page: author, text, voice, the like and comment bar, the comments and the comment field from the top
        row.findViewById<View>(R.id.root).performClick()
        // Built from the intent that the row click started on the user page.
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val header = detail.findViewById<View>(R.id.momentHeader)
        waitFor { shadowOf(Looper.getMainLooper()).idle(); header.findViewById<TextView>(R.id.tvFollow).text.takeIf { it == "已关注" } }
        assertApart(header)
        // The parts are listed in top-to-bottom order, starting with the header found just above.
        val parts = listOf(header.id, R.id.momentText, R.id.momentAudio, R.id.momentBottom, R.id.momentChat, R.id.momentEditText)
            .map { detail.findViewById<View>(it) }
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        // Each neighbour pair must not overlap: the bottom of the upper part (its window top plus
        // height) sits at or above the next part's top, and a failure message prints both values.
        parts.zipWithNext { above, below -> assertTrue("${top(above) + above.height} > ${top(below)}", top(above) + above.height <= top(below)) }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun commentsSentFromTheKeyboardAreListedAndListedAgainWhenReopened() {
        publish(PublishDynamicParam("晚安"))
        val (activity, list) = openTraces(BackendStandIn.DEFAULT_UID)
        waitFor { compose.waitForIdle(); list()?.getChildAt(0) }.findViewById<View>(R.id.root).performClick()
        // The intent is kept so the same moment can be reopened later as a fresh activity.
        val opened = shadowOf(activity).nextStartedActivity
        fun listed(detail: MomentDetailActivity): List<String> {
            val comments = comments(detail)
            return (0 until comments.childCount).flatMap { screenTexts(comments.getChildAt(it)) }
        }
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, opened).setup().get()
        val input = detail.findViewById<EditText>(R.id.input)
        // Width is zero until layout, so the check below waits for a measured field.
        waitFor { input.width.takeIf { it > 0 } }
        assertEquals((input.parent as View).width, input.width)
        send(input, "第一条")
        waitFor { listed(detail).takeIf { "第一条" in it } }
        send(input, "第二条")
        waitFor { listed(detail).takeIf { it.containsAll(listOf("第一条", "第二条")) } }
        // reopened, the moment lists its comments
        val again = Robolectric.buildActivity(MomentDetailActivity::class.java, opened).setup().get()
        waitFor { listed(again).takeIf { it.containsAll(listOf("第一条", "第二条")) } }
    }

    /** Types [text] into [input] and sends it as a keyboard does: it offers the field's action on its enter key and performs it. */
    private fun send(input: EditText, text: String) {
        input.setText(text)
        val info = EditorInfo()
        val connection = input.onCreateInputConnection(info)!!
        // If the field set the no-enter-action flag, a keyboard would not offer its action on the
        // enter key.
        assertEquals(0, info.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        // Only the action bits of imeOptions are passed, which is what a keyboard passes when the
        // enter key performs the field's action.
        connection.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
        // The field clears after a send, and that is taken as the sign that the action ran.
        waitFor { input.text.toString().takeIf { it.isEmpty() } }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun detailWithManyCommentsKeepsItsCommentFieldOnScreenAndScrollsTheComments() {
        signIn(BackendStandIn.DEFAULT_UID)
        publish(PublishDynamicParam("早安", images = listOf(ImageMoment("http://pic/morning.jpg", 400, 300))))
        val id = onlyMomentId()
        signIn("2002")
        // 2002 posts eight comments, so they belong to someone other than the moment's author.
        runBlocking(Dispatchers.IO) { (1..8).forEach { LivingRepository.postComment(id, "第${it}条") } }
        signIn(BackendStandIn.DEFAULT_UID) // the moment's author, who may delete its comments, another's too
        val reported = mutableListOf<String>()
        // Every count reported back is kept, so each deletion can be checked against the last one.
        val detail = openDetail(id) { _, count -> reported += count }
        val comments = comments(detail)
        val bar = detail.findViewById<View>(R.id.momentBottom)
        // The wait ends only when both hold: eight items in the list and 评论 8 on the bar.
        waitFor { compose.waitForIdle(); comments.adapter?.itemCount?.takeIf { it == 8 && "评论 8" in screenTexts(bar) } }
        // At a height of 640dp, all five parts must be wholly on screen; the resource entry name
        // labels whichever one fails.
        listOf(R.id.momentHeader, R.id.momentText, R.id.momentPhoto, R.id.momentBottom, R.id.momentEditText)
            .forEach { assertTrue(detail.resources.getResourceEntryName(it), onScreen(detail.findViewById(it))) }
        // the comments scroll, above the field, to their last
        waitFor { lastCommentAfterDrag(detail)?.takeIf { "第8条" in screenTexts(it) } }
        send(detail.findViewById(R.id.input), "第9条")
        val ninth = waitFor { lastCommentAfterDrag(detail)?.takeIf { "第9条" in screenTexts(it) && "评论 9" in screenTexts(bar) } }
        // deleted after the send, a comment leaves the bar and the opener's row one less; so does another's, deleted by the author, on a reopened page too
        fun delete(comment: View, left: String) {
            // Clicking a comment opens its menu; then 删除 and the dialog's confirm delete it. The
            // wait ends when the last reported count and the bar both equal left.
            comment.performClick()
            waitFor { viewWithText("删除") }.performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) }.performClick()
            waitFor { reported.lastOrNull()?.takeIf { it == left && "评论 $left" in screenTexts(bar) } }
        }
        // The ninth comment, the author's own, goes first and takes the count from 9 to 8.
        delete(ninth, "8")
        // Then 2002's eighth comment, dragged back into view, is deleted by the author, taking the
        // count from 8 to 7.
        delete(waitFor { lastCommentAfterDrag(detail)?.takeIf { "第8条" in screenTexts(it) } }, "7")
        val reopened = openDetail(id)
        // The reopened page loads 7 from the backend, both in the list and on the bar.
        waitFor { compose.waitForIdle(); comments(reopened).adapter?.itemCount?.takeIf { it == 7 && "评论 7" in screenTexts(reopened.findViewById(R.id.momentBottom)) } }
    }

    @Test
    fun anotherUsersCommentIsReportedWithTheReasonPicked() {
        publish(PublishDynamicParam("午安"))
        val id = onlyMomentId()
        signIn("2002")
        runBlocking(Dispatchers.IO) { LivingRepository.postComment(id, "第1条") }
        signIn(BackendStandIn.DEFAULT_UID)
        val detail = openDetail(id)
        waitFor { compose.waitForIdle(); comments(detail).getChildAt(0)?.takeIf { "第1条" in screenTexts(it) } }.performClick()
        waitFor { viewWithText("举报") }.performClick()
        // Each idleFor advances the looper clock by 20 ms, so delayed posts that show the reason
        // list get to run.
        val reason = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); viewWithText("低俗色情") }
        // The reason text itself may not take clicks, so this walks up its parents to the first
        // view with a click listener and clicks that one.
        generateSequence(reason) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The confirm button is looked up from the reason's root view, that is, within the same
        // window.
        reason.rootView.findViewById<View>(R.id.btn_confirm).performClick()
        val report = waitFor { BackendStandIn.reports().firstOrNull { it["report_uid"] == "2002" } }
        // The report must carry the reason that was picked and the reporting user as uid_from.
        assertEquals(listOf("低俗色情", BackendStandIn.DEFAULT_UID), listOf(report["reason"], report["uid_from"]))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it: the long text wraps
    fun longMomentWithItsTextOpenedScrollsToItsPictureBarAndComments() {
        signIn("2002")
        // Fifty repeats give text that, measured natively, wraps well past the folded height.
        publish(PublishDynamicParam("一段很长的动态正文。".repeat(50), images = listOf(ImageMoment("http://pic/tall.jpg", 300, 400))))
        val id = onlyMomentId("2002")
        signIn(BackendStandIn.DEFAULT_UID)
        runBlocking(Dispatchers.IO) { LivingRepository.postComment(id, "第1条") }
        val detail = openDetail(id)
        val comments = comments(detail)
        val bar = detail.findViewById<View>(R.id.momentBottom)
        waitFor { compose.waitForIdle(); comments.adapter?.itemCount?.takeIf { it == 1 && "评论 1" in screenTexts(bar) } }
        val text = detail.findViewById<View>(R.id.momentText)
        // The folded height is recorded once the 展开 control is shown.
        val folded = waitFor { compose.waitForIdle(); text.height.takeIf { "展开" in screenTexts(text) } }
        compose.onNodeWithText("展开").performClick()
        // Expanding must more than double the text's height.
        waitFor { compose.waitForIdle(); text.height.takeIf { it > 2 * folded } }
        // dragged, the page reaches the picture's foot, the bar and the comment, the field staying at the foot below them
        val photo = detail.findViewById<View>(R.id.momentPhoto)
        fun photoFootOnScreen() = Rect().let { seen ->
            val at = IntArray(2).also { photo.getLocationInWindow(it) }
            // The foot counts as on screen when the visible rect's bottom equals the photo's
            // window top plus its height, meaning the lower edge is not clipped.
            photo.height > 0 && photo.getGlobalVisibleRect(seen) && seen.bottom == at[1] + photo.height
        }
        val field = detail.findViewById<View>(R.id.momentEditText)
        // Drags on every poll until the photo's foot, the bar and the field are all fully visible,
        // along with the last comment.
        waitFor { lastCommentAfterDrag(detail)?.takeIf { photoFootOnScreen() && onScreen(bar) && onScreen(field) } }
        send(detail.findViewById(R.id.input), "第2条")
        // After the send, the bar reads 评论 2 and the new comment is last, while the field still
        // stays fully on screen.
        waitFor { lastCommentAfterDrag(detail)?.takeIf { "评论 2" in screenTexts(bar) && "第2条" in screenTexts(it) && onScreen(field) } }
    }

    @Test
    fun likeReachesBackend() {
        publish(PublishDynamicParam("first moment"))
        val id = onlyMomentId()
        // The activity only hosts the bar, which is added to its content view.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val bottom = MomentBottomView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(bottom)
        val actions = mutableListOf<Pair<Int, String>>()
        // The last callback records each action together with its data.
        bottom.setData(emptyList(), false, "0", "0", false, id, { _, _ -> }, { action, data -> actions += action to data })

        // The like text is reached by child index, the second child of the bar's second child, so
        // it follows MomentBottomView's layout.
        val likeText = ((bottom.getChildAt(1) as ViewGroup).getChildAt(1) as TextView)
        likeText.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        // Polls until the bar reports an action, idling the main looper so the backend's answer is
        // delivered.
        while (actions.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one action is reported: 6, with the new like count of 1 as its data.
        assertEquals(listOf(6 to "1"), actions)
        assertTrue(likeText.text.endsWith("1"))
    }
}
