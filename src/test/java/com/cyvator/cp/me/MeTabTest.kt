/*
 * Tests MeFragment hosted in a plain AppCompatActivity. Each test stores a SavedUserInfo as JSON
 * under key_user_info and restores it into UserManager, then seeds the backend through
 * LivingApiModule with rooms, game tags or follows before adding the fragment. Composed text is
 * found through the compose rule. What a tap opens is read from the host's nextStartedActivity,
 * and list pages are built from those intents. One test counts the values that MeViewModel's user
 * id LiveData emits across resumes.
 */
package com.cyvator.cp.me

import com.cyvator.cp.issuedToken
import com.cyvator.cp.startBackendClient
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import api.client.LivingApiModule
import app.log.UserManager
import com.cyvator.cp.R
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.game.ModifyGameCardActivity
import com.cyvator.cp.main.me.MeFragment
import com.cyvator.cp.main.me.MeViewModel
import com.cyvator.cp.user.fans.FansActivity
import com.cyvator.cp.user.focus.FocusActivity
import com.cyvator.cp.user.focus.FocusListFragment
import com.cyvator.cp.waitFor
import com.cyvator.cp.waitUntil
import com.gartano.cp.webservice.bean.UserInfo
import com.cyvator.cp.user.collects.RoomCollectsActivity
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.room.callAs
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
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
import org.robolectric.annotation.Config

/** The Me tab shows the signed-in user and the number of bookmarked rooms; the number opens the bookmarks; a game card opens its editor, the add tile beside it an empty one; the follows, fans and friends counts open their lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeTabTest {

    /**
     * The empty rule launches no activity; the tests build their own hosts with Robolectric, and
     * the rule finds the composition inside them.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        // Each test needs the backend client started before it seeds data or restores a user.
        startBackendClient()
    }

    @Test
    fun showsTheUserAndOpensBookmarks() {
        val uid = BackendStandIn.DEFAULT_UID
        // The token here is a plain "t1", while the other tests sign with issuedToken(uid).
        val saved = SavedUserInfo(token = "t1", uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
        // The user must be restored before the fragment is added, since the tab reads the
        // signed-in user.
        UserManager.restoreUserInfo()
        runBlocking {
            // Creating a room and collecting it sets the user's bookmark count to exactly 1.
            val roomId = LivingRepository.createRoom("party", "Room one", "", "", "").data!!.roomid
            LivingApiModule.livingApi.roomCollect(roomId)
        }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists before the waits below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("星光").fetchSemanticsNodes().isNotEmpty() }
        // The count loads after the nickname, so it has its own wait; "1" is the bookmark number
        // that the tap below opens.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("1").performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(RoomCollectsActivity::class.java.name, next.component?.className)
        // The bookmarks page receives the signed-in uid under key_uid.
        assertEquals(uid, next.getStringExtra("key_uid"))
    }

    @Test
    fun eachResumeSetsTheUserOnce() {
        val uid = BackendStandIn.DEFAULT_UID
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(SavedUserInfo(token = issuedToken(uid), uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)))
        UserManager.restoreUserInfo()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val me = MeFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        var sets = 0
        // A provider on the same fragment returns the fragment's own MeViewModel. observeForever
        // needs no lifecycle owner and counts every value set.
        ViewModelProvider(me)[MeViewModel::class.java].getUserId().observeForever { sets++ }
        // The first set comes from the initial resume; it is recorded in before so that only the
        // later resumes count.
        waitUntil { sets > 0 }
        val before = sets
        // Each pause and resume is followed by idling the main looper. Three cycles must add
        // exactly 3 sets: one per resume, not zero and not two.
        repeat(3) { host.pause().resume(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, sets - before)
        // The host is torn down so that the forever observer's fragment does not outlive the test.
        host.pause().stop().destroy()
    }

    @Test
    fun gameCardOpensTheEditorAndTheAddTileAnEmptyOne() {
        val uid = BackendStandIn.DEFAULT_UID
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(SavedUserInfo(token = issuedToken(uid), uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)))
        UserManager.restoreUserInfo()
        // the backend's card of game 1 (王者荣耀, 打野), which the Me tab reads from the user
        runBlocking { LivingApiModule.livingApi.setGameTags(LivingApi.GameTagsParams(1, listOf(3))) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("王者荣耀").fetchSemanticsNodes().isNotEmpty() }
        // The matchers are combined with and, so this is the clickable card carrying the game name
        // and not some other node with that text.
        val card = compose.onNode(hasClickAction() and hasText("王者荣耀"))
        card.performClick()
        assertEquals("1", shadowOf(host).nextStartedActivity.getStringExtra(ModifyGameCardActivity.KEY_GAME_CARD_ID))
        // beside the card, the add tile (of the card's size, no text) opens an empty editor
        val size = card.fetchSemanticsNode().size
        val tiles = compose.onAllNodes(hasClickAction())
        // The add tile is the first clickable node with the card's size whose texts are all empty.
        // getOrElse gives an empty list when a node has no Text, and all is true on an empty list.
        // A tile with [""] passes; one with ["王者荣耀"] fails. If no node matches, indexOfFirst gives
        // -1 and the lookup fails the test.
        tiles[tiles.fetchSemanticsNodes().indexOfFirst { it.size == size && it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.all { t -> t.isEmpty() } }].performClick()
        val add = shadowOf(host).nextStartedActivity
        assertEquals(ModifyGameCardActivity::class.java.name, add.component?.className)
        // An empty card id tells the editor to start a new card.
        assertEquals("", add.getStringExtra(ModifyGameCardActivity.KEY_GAME_CARD_ID))
    }

    @Test
    fun countsOpenFollowsFansAndFriends() {
        val uid = BackendStandIn.DEFAULT_UID
        PreferenceStore.putString("key_user_info", GsonUtils.toJson(SavedUserInfo(token = issuedToken(uid), uid = uid, nickname = "星光", level = 0, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)))
        UserManager.restoreUserInfo()
        // the counts come from the backend's user: I follow 2002 to 2006; 2005 to 2007 follow me: 5 follows, 3 fans, 2 friends
        runBlocking { listOf("2002", "2003", "2004", "2005", "2006").forEach { LivingApiModule.livingApi.addFollow(it) } }
        // callAs sends the follow as each other user. 2005 and 2006 follow back, which makes 2
        // friends; 2005, 2006 and 2007 make 3 fans.
        listOf("2005", "2006", "2007").forEach { from -> callAs(from, "api/relation/follow/add", "uid" to uid) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        // both counts are tapped before either list page is built
        fun tap(count: String): Intent {
            compose.waitUntil(10_000) { compose.onAllNodesWithText(count).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(count).performClick()
            return shadowOf(host).nextStartedActivity
        }
        val follows = tap("5")
        val fans = tap("3")
        val friends = tap("2")
        // Builds the page from the intent, expects exactly one FocusListFragment, waits for its
        // adapter to load and returns the page with the row nicknames.
        fun <T : AppCompatActivity> rows(page: Class<T>, intent: Intent): Pair<T, List<String>> {
            assertEquals(page.name, intent.component?.className)
            val list = Robolectric.buildActivity(page, intent).setup().get()
            val adapter = (list.supportFragmentManager.fragments.single() as FocusListFragment).adapter
            waitUntil { adapter.data.isNotEmpty() }
            return list to adapter.data.map { (it as UserInfo).nickname }
        }
        // Names are sorted because the list order is not under test.
        assertEquals((2002..2006).map { "用户$it" }, rows(FocusActivity::class.java, follows).second.sorted())
        // Friends open FocusActivity as well, with the friends intent.
        assertEquals(listOf("用户2005", "用户2006"), rows(FocusActivity::class.java, friends).second.sorted())
        val (fansPage, fanNames) = rows(FansActivity::class.java, fans)
        assertEquals(listOf("用户2005", "用户2006", "用户2007"), fanNames.sorted())
        // one line a row, several a screen; a row's avatar opens that user's page
        val avatar = waitFor { fansPage.findViewById<ImageView>(R.id.iv_avatar)?.takeIf { it.height > 0 } }
        val row = (fansPage.supportFragmentManager.fragments.single() as FocusListFragment).adapter.recyclerView.getChildAt(0)
        // Three rows must fit within the window, which rules out rows stretched to fill the
        // screen; the message reports the measured height.
        assertTrue("${row.height}", row.height * 3 < fansPage.window.decorView.height)
        avatar.performClick()
        val user = shadowOf(fansPage).nextStartedActivity
        assertEquals(UserActivity::class.java.name, user.component?.className)
        // Backend nicknames are "用户" followed by the uid, so the opened page's uid must rebuild
        // the first fan's name.
        assertEquals(fanNames.first(), "用户" + user.getStringExtra(UserActivity.KEY_UID))
    }
}
