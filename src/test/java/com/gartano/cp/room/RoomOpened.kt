package com.gartano.cp.room

import android.app.Activity
import android.view.View
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import app.log.UserManager
import com.cyvator.cp.CpApplication
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.SplashActivity
import com.cyvator.cp.peldanex.PeldaNexFragment
import com.cyvator.cp.screenTexts
import com.cyvator.cp.waitFor
import com.cyvator.cp.windowRoots
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

const val OWNER = "1001"
const val GUEST = "1002"

/** Makes [uid] the app's signed-in user. */
fun signIn(uid: String) {
    PreferenceStore.putString("key_user_info", GsonUtils.toJson(SavedUserInfo("t$uid", uid, timUid = "tim_$uid", level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)))
    UserManager.restoreUserInfo()
}

/** A backend call made by [uid] from another device; answers the reply's data. */
fun callAs(uid: String, path: String, vararg form: Pair<String, Any>): com.google.gson.JsonElement? {
    val conn = URL(BackendStandIn.baseUrl + path + "?userid=" + uid).openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.outputStream.use { out -> out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }.toByteArray()) }
    return JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject.get("data")
}

/** [uid] applies for seat [index] of the room and its owner approves: they sit there. */
fun seat(roomId: String, uid: String, index: Int) {
    val link = callAs(uid, "api/room/link/apply", "roomid" to roomId, "index" to index)!!.asJsonObject["linkid"].asString
    callAs(OWNER, "api/room/link/approve", "linkid" to link)
}

/** The room pages the tests opened, which [closeOpenedRooms] closes. */
internal val openedRooms = ArrayList<ActivityController<PeldaNexActivity>>()

/** Closes the room pages opened so far, as the app's go, so that their models stop taking the group's messages (the next test's room has the same id). */
fun closeOpenedRooms() {
    openedRooms.forEach { it.pause().stop().destroy() }
    openedRooms.clear()
}

/**
 * From the consent, as [viewer], the main screen's home feed; the room [OWNER] created there
 * (titled [title], seats in [layout]) is tapped and opens. Answers the room's page.
 */
fun openRoomFromFeed(compose: AndroidComposeTestRule<ActivityScenarioRule<SplashActivity>, SplashActivity>, viewer: String, title: String, layout: String): PeldaNexFragment {
    BackendStandIn.start(0)
    BackendStandIn.reset()
    val roomId = callAs(OWNER, "api/room/create", "mode" to "party", "title" to title, "background" to "bg.png", "logo" to "logo.png")!!.asJsonObject["roomid"].asString
    callAs(OWNER, "api/room/playPanel/switch", "roomid" to roomId, "layout" to layout)
    signIn(viewer)
    compose.onNodeWithTextClick("同意")
    val app = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())
    feedScreen = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup()
    val main = feedScreen.get()
    tapFeedRoom(main, title)
    val room = Robolectric.buildActivity(PeldaNexActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { openedRooms += it }.get()
    return room.supportFragmentManager.findFragmentByTag(PeldaNexFragment::class.java.simpleName) as PeldaNexFragment
}

/** The main screen whose home feed [openRoomFromFeed] entered the room from. */
lateinit var feedScreen: ActivityController<MainActivity>

/** Taps the room titled [title] on the home feed of [main]. */
fun tapFeedRoom(main: Activity, title: String) {
    val item = waitFor { viewWithText(main.window.decorView, title) }
    // the room's sync comes through its IM group, which the room joins once IM has signed in
    waitFor { com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser }
    // the room card's tap target (its mode button) sits beside the title
    val card = generateSequence(item) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }
    clickable(card)!!.performClick()
}

private fun AndroidComposeTestRule<*, *>.onNodeWithTextClick(text: String) {
    onNodeWithText(text).performClick()
    waitForIdle()
}

private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
    else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }

/** The view showing [text] under [root]. */
fun viewWithText(root: View, text: String): View? {
    if (root is android.widget.TextView && root.text.toString() == text) return root
    if (root is android.view.ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** All the texts on screen, in every window. */
fun allTexts(): List<String> = windowRoots().flatMap { screenTexts(it) }

/** Runs the app, its frames included, until [find] gives a value, for at most 30 s. */
fun <T : Any> AndroidComposeTestRule<*, *>.await(find: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        find()?.let { return it }
        mainClock.advanceTimeByFrame()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return find() ?: throw AssertionError("not reached in 30 s")
}

/** Taps the icon above [label] in the room's control grid. */
fun AndroidComposeTestRule<*, *>.tapControl(label: String) {
    val text = onNodeWithText(label).fetchSemanticsNode().boundsInRoot
    val icon = onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.bottom <= text.top + 1 && it.boundsInRoot.left <= text.center.x && it.boundsInRoot.right >= text.center.x }
        .minBy { text.top - it.boundsInRoot.bottom }
    onNode(androidx.compose.ui.test.SemanticsMatcher("icon of $label") { it.id == icon.id }).performClick()
}

/** Runs the app until [text] shows on some window. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String) = await { allTexts().firstOrNull { text in it } }

/** The activity's texts. */
fun Activity.texts() = screenTexts(window.decorView)
