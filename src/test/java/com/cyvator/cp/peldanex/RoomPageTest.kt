package com.cyvator.cp.peldanex

import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import com.cyvator.cp.R
import com.gartano.cp.gift.fragment.GiftBottomControlFragment
import com.gartano.cp.gift.view.GiftAuthorSingleView
import com.gartano.cp.room.callAs
import com.gartano.cp.room.seat
import com.google.android.material.tabs.TabLayout
import com.obnelin.cp.account.activity.PaymentDialogActivity
import com.obnelin.cp.account.manager.AccountManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.Manifest
import android.content.pm.PackageManager
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIAttentionConversationFragment
import dialog.BaseDialog
import dialog.ImageDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import app.resources.AppResources
import app.rtc.RtcEventHandler
import com.cyvator.cp.CpApplication
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.SplashActivity
import com.cyvator.cp.screenTexts
import com.elnoro.app.room.chat.RoomChatManager
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.repository.LivingRepository
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import com.gartano.cp.room.GUEST
import com.gartano.cp.room.OWNER
import com.gartano.cp.room.closeOpenedRooms
import com.gartano.cp.room.openRoomFromFeed
import com.gartano.cp.room.openedRooms
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** A room tapped on the home feed: its page, chat, gift panel, closing and leaving. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RoomPageTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    private lateinit var roomId: String

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
        // the stand-in's room ids start over: the chat of an earlier test's room goes
        RoomChatManager.exitRoom("")
    }

    @After
    fun closePages() = closeOpenedRooms()

    /** From the consent to the home feed, then the room tapped there ([beforeEntering] runs just before the tap). */
    private fun openRoomFromFeed(beforeEntering: () -> Unit = {}): PeldaNexActivity {
        PreferenceStore.putString(
            "key_user_info",
            GsonUtils.toJson(SavedUserInfo("t1", "1001", nickname = "阿宁", timUid = "tim_1001", level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)),
        )
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        val app = ApplicationProvider.getApplicationContext<CpApplication>()
        val next = shadowOf(app).nextStartedActivity
        val created = CoroutineScope(Dispatchers.IO).async { LivingRepository.createRoom("chat", "星光夜谈", "", "", "") }
        roomId = runBlocking { created.await() }.data!!.roomid
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val title = waitFor { findText(main.window.decorView, "星光夜谈") }
        var item: View = title
        while (item.parent !is RecyclerView) item = item.parent as View
        waitFor { V2TIMManager.getInstance().loginUser }
        beforeEntering()
        item.findViewById<View>(AppResources.ViewIds.ivAction).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PeldaNexActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(PeldaNexActivity::class.java, intent).setup().also { openedRooms += it }.get()
        waitFor { fragmentOf(page).viewModel.roleManager }
        return page
    }

    @Test
    fun roomShowsItsChatAndBottomBarAndTakesTypedText() {
        val page = openRoomFromFeed()
        val root = page.window.decorView
        waitFor { screenTexts(root).firstOrNull { it.startsWith("星河电台提倡绿色直播") } }
        // the room's notice, below the welcome tip
        waitFor { screenTexts(root).takeIf { it.containsAll(listOf("房间公告", "欢迎来到星光夜谈，文明聊天，友善互动")) } }
        assertTrue("说点什么…" in screenTexts(root))
        // the top bar, with the room's title
        waitFor { screenTexts(root).firstOrNull { it == "星光夜谈" } }

        click(root, "说点什么…")
        val binding = fragmentOf(page).binding
        assertEquals(View.VISIBLE, binding.roomCommentContainer.visibility)
        // the keyboard comes up: the input sits above it, and goes with it
        fun keyboard(height: Int) = ViewCompat.dispatchApplyWindowInsets(binding.root,
            WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, height)).build())
        waitFor { binding.roomCommentSend.takeIf { it.height > 0 } }
        keyboard(600)
        val box = waitFor { binding.roomCommentContainer.takeIf { it.height > 600 } }
        assertEquals(binding.root.height, box.bottom)
        assertTrue(binding.roomCommentSend.bottom <= box.height - 600)
        keyboard(0)
        waitFor { (box.visibility == View.GONE).takeIf { it } }
        click(root, "说点什么…")
        val before = RoomChatManager.messages.value.size
        binding.roomCommentInput.setText("   ")
        binding.roomCommentSend.performClick()
        assertEquals(before, RoomChatManager.messages.value.size)

        binding.roomCommentInput.setText("晚上好")
        binding.roomCommentSend.performClick()
        waitFor { screenTexts(root).firstOrNull { it == "晚上好" } }
        assertEquals(View.GONE, binding.roomCommentContainer.visibility)
        // the room's group got it, once
        assertEquals(1, RoomChatManager.messages.value.count { it is com.elnoro.app.room.chat.RoomChat.TextChat })
    }

    @Test
    fun enteringShowsTheRoomsEarlierChatAboveTheLiveOnes() {
        val page = openRoomFromFeed {
            V2TIMManager.getInstance().sendGroupCustomMessage(
                """{"custom_type":1,"data":{"user":{"uid":"2002","nickname":"小夏"},"text":"昨晚的歌真好听"}}""".toByteArray(), "gid_$roomId", 1, null
            )
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { screenTexts(page.window.decorView).firstOrNull { it == "昨晚的歌真好听" } }
        // once, above the welcome tip
        val chats = RoomChatManager.messages.value
        assertEquals(listOf(0), chats.indices.filter { (chats[it] as? com.elnoro.app.room.chat.RoomChat.TextChat)?.text == "昨晚的歌真好听" })
    }

    @Test
    fun tokenAboutToExpireIsRenewedIntoTheEngine() {
        openRoomFromFeed()
        val joined = waitFor { RtcEngine.currentToken() }
        RtcEngine.tokenPrivilegeWillExpire()
        val renewed = waitFor { RtcEngine.currentToken()?.takeIf { it != joined } }
        assertTrue(renewed.startsWith("rtc-"))
    }

    @Test
    fun anotherUsersMessageArrivesThroughTheGroup() {
        val page = openRoomFromFeed()
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":1,"data":{"user":{"uid":"2002","nickname":"小夏"},"text":"有人吗"}}""".toByteArray(),
            "gid_$roomId", 1, null
        )
        waitFor { screenTexts(page.window.decorView).firstOrNull { it == "有人吗" } }
        assertTrue("小夏" in screenTexts(page.window.decorView))
    }

    @Test
    fun seatsFollowTheRoomsSync() {
        val page = openRoomFromFeed()
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":90,"data":{"sync":{
            "p_room":{"key":"p_room","v":2,"id":"$roomId","exists":true,"data":{"title":"星光夜谈","layout":"cp_five","syncs":[]}},
            "p_user":{"key":"p_user","v":2,"id":"$roomId","exists":true,"data":{"users":[{"uid":"2002","seat":2,"audio":"1","user":{"nickname":"小夏"}}]}}}}}""".toByteArray(),
            "gid_$roomId", 1, null
        )
        // the five-seat layout, the second seat taken (its score over the avatar)
        val seats = waitFor { screenTexts(fragmentOf(page).binding.roomSeatContainer).takeIf { "小夏" in it } }
        assertEquals(listOf("主持人", "点击上麦", "0", "小夏", "2"), seats.take(5))
    }

    @Test
    fun giftMessagesShowALinePerReceiverOnceTheirEffectAllows() {
        val page = openRoomFromFeed()
        fun gift(receivers: String, num: Int, afterEffect: Int) = V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":31,"data":{"sender":{"uid":"2002","nickname":"小夏"},"receivers":[$receivers],
            "gift":{"gift_id":"g1","gift_name":"玫瑰","gift_icon":""},"send_num":$num,"gift_channel":0,"gift_channel_num":$num,
            "barrage":{"show_after_effect":$afterEffect,"rich_text":[{"text":"送出玫瑰"}]}}}""".toByteArray(), "gid_$roomId", 1, null
        )
        val top = fragmentOf(page).binding.roomTopContainer
        waitFor { screenTexts(top).firstOrNull { it == "星光夜谈" } }
        // the user's own entrance banner has slid in and out (its 3.4 s run in one pass of the looper here would outlast the gift banners' 3 s)
        waitFor { page.findViewById<TextView>(com.cyvator.cp.R.id.entranceEffectText)?.takeIf { it.text.toString() == "用户1001 进入了房间" && !it.isShown } }
        gift("""{"uid":"1001","nickname":"阿宁"}""", 9, 3)
        gift("""{"uid":"1001","nickname":"阿宁"},{"uid":"1003","nickname":"小林"}""", 1, 0)
        waitFor { screenTexts(page.window.decorView).firstOrNull { "送给 小林 x1" in it } }
        // one line for each receiver; the delayed gift's not yet
        assertEquals(listOf("送给 阿宁 x1", "送给 小林 x1"), screenTexts(page.window.decorView).filter { it.startsWith("送") })
        // the plain gift's banner runs below the top bar, the room's title in view
        val banner = waitFor { findText(page.window.decorView, "小夏 送给 阿宁") }
        fun screenTop(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]
        assertTrue(screenTop(banner) >= screenTop(top) + top.height)
        // the delayed gift's line (its barrage) comes once its effect allows, after the others
        waitFor { screenTexts(page.window.decorView).filter { it.startsWith("送") }.takeIf { it == listOf("送给 阿宁 x1", "送给 小林 x1", "送出玫瑰") } }
    }

    @Test
    fun followerBringsTheFollowBackDialogWhoseAgreeFollowsThem() {
        val page = openRoomFromFeed()
        // another user follows the user in the room: the backend tells them
        callAs("2002", "api/relation/follow/add", "uid" to "1001")
        val model = fragmentOf(page).viewModel
        waitFor { model.events.value.firstOrNull() }
        compose.onNodeWithText("同意，加为好友").performClick()
        waitFor { model.events.value.isEmpty().takeIf { it } }
        val them = callAs("1001", "api/user/get", "uid" to "2002")!!.asJsonObject
        assertTrue(them["followed"].asBoolean)
        assertEquals(1, them["follower_num"].asInt)
    }

    @Test
    fun activityCommandShowsTheBlindBoxWhichOpensItsSchema() {
        val page = openRoomFromFeed()
        fun activity(data: String) = V2TIMManager.getInstance().deliverC2CCustomMessage(
            "tim_1001", "admin", """{"custom_type":202,"data":$data}""".toByteArray()
        )
        val boxPage = "${BackendStandIn.baseUrl}web/long/blindBox/index.html?rid=$roomId"
        activity("""{"room_id":"$roomId","blind_box":{"num":3,"image":"","schema":"$boxPage"}}""")
        val box = hasText("3") and hasClickAction()
        waitFor { compose.onAllNodes(box).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(box).performClick()
        assertEquals(boxPage, shadowOf(page).nextStartedActivity.dataString)

        // an activity without a box hides it
        activity("""{"room_id":"$roomId"}""")
        waitFor { compose.onAllNodes(box).fetchSemanticsNodes().takeIf { it.isEmpty() } }
    }

    /** The view showing [text] under [root], shown or not. */
    private fun textView(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textView(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the combo button's animated image runs
    fun seatedUserReceivesABigGiftFromTheBottomBarsPanel() {
        val page = openRoomFromFeed()
        val room = fragmentOf(page)
        seat(roomId, "1002", 2)
        val bottom = waitFor { composeIn(room.binding.roomBottomContainer) }
        // the bar's icons after the input: emote, gift, messages, menu
        clickables(bottom)[3].config[SemanticsActions.OnClick].action!!.invoke()
        val panel = waitFor { room.childFragmentManager.fragments.firstOrNull { it is GiftPanelFragment } }
        // the room's receivers: the seated user
        val authors = waitFor { panel.view?.findViewById<ViewGroup>(R.id.giftAuthorsLayout)?.takeIf { it.childCount == 1 } }
        val guest = authors.getChildAt(0) as GiftAuthorSingleView
        assertEquals("1002", guest.author?.uid)
        val bottomControls = (panel.childFragmentManager.fragments.first { it is GiftBottomControlFragment } as GiftBottomControlFragment).binding
        val controls = bottomControls.f
        val send = controls.g
        fun sendColor() = (send.background.current as GradientDrawable).color?.defaultColor
        val disabledColor = sendColor()
        // the catalogue's big gift, under its category, for the seated user
        generateSequence(waitFor { textView(page.window.decorView, "豪华") }) { it.parent as? View }.first { it is TabLayout.TabView }.performClick()
        val plane = waitFor { textView(page.window.decorView, "飞机")?.takeIf { it.isShown } }
        // its tile shows the catalogue's icon
        waitFor { (plane.parent as View).findViewById<android.widget.ImageView>(R.id.giftIcon).drawable }
        (plane.parent as View).performClick()
        // its detail card: the catalogue's name and price
        controls.d.performClick()
        waitFor { compose.onAllNodes(hasText("飞机")).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("520").assertExists()
        guest.performClick()
        waitFor { send.isEnabled.takeIf { it } }
        assertTrue(disabledColor != sendColor())

        // no coins: the recharge dialog, nothing sent
        send.performClick()
        assertEquals(PaymentDialogActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        BackendStandIn.credit("1001", 1, 1000)
        runBlocking { AccountManager.refreshBalance(1) }
        fun tab(name: String) = generateSequence(textView(panel.requireView(), name)) { it.parent as? View }.first { it is TabLayout.TabView }.performClick()
        // a batch gift, 66 of it (the panel stays open): its banner, with the count sent
        tab("热门")
        (waitFor { textView(panel.requireView(), "棒棒糖")?.takeIf { it.isShown } }.parent as View).performClick()
        waitFor { textView(panel.requireView(), "66")?.takeIf { it.isShown } }.performClick()
        waitFor { controls.f.takeIf { it.isEnabled } }.performClick()
        val banner = waitFor { findText(page.window.decorView, "用户1001 送给 用户1002") }
        assertTrue("x66" in screenTexts(banner.parent as View))
        // a combo gift: its send brings 连送, whose taps send it again, the banner counting on, each send charged
        (waitFor { textView(panel.requireView(), "玫瑰")?.takeIf { it.isShown } }.parent as View).performClick()
        waitFor { send.takeIf { it.isEnabled } }
        // the pick ends any combo on a worker thread (comboEnd), which is to run before the send starts one
        Thread.sleep(300)
        send.performClick()
        for (n in 1..3) {
            waitFor { screenTexts(room.binding.giftEffectContainer).takeIf { "x$n" in it } }
            if (n < 3) waitFor { bottomControls.g.takeIf { it.isShown } }.performClick()
        }
        assertEquals(904L, BackendStandIn.balance("1001", 1))
        // left alone, the combo ends once its button's animation has played (drawn as the screen draws it): 赠送 is back, the next send counts from x1
        val frame = Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        waitFor { controls.root.takeIf { it.isShown }.also { bottomControls.g.draw(frame) } }
        send.performClick()
        waitFor { screenTexts(room.binding.giftEffectContainer).takeIf { "x1" in it } }
        tab("豪华")
        (waitFor { textView(panel.requireView(), "飞机")?.takeIf { it.isShown } }.parent as View).performClick()
        // its video outlasts the room's own animations (the panel's, the chat's), which run through in one pass of the looper here
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendStandIn.baseUrl + BackendStandIn.BUCKET + "/gift/3.mp4"), ShadowMediaPlayer.MediaInfo(5_000, 0))
        waitFor { send.takeIf { it.isEnabled } }.performClick()
        // a line for each gift: the receiver, the gift's icon (an inline image) and the count; each its own gift's icon; the big gift picked after the batch one sends one
        waitFor { screenTexts(page.window.decorView).takeIf { texts -> "送给 用户1002 \uFFFD x66" in texts && "送给 用户1002 \uFFFD x1" in texts } }
        val icons = listOf(2, 1, 1, 1, 1, 3).map { "${BackendStandIn.baseUrl}${BackendStandIn.BUCKET}/art/gift_$it.png" }
        waitFor { RoomChatManager.messages.value.filterIsInstance<com.elnoro.app.room.chat.RoomChat.GiftChatBean>().map { it.richText!![2].img }.takeIf { it == icons } }
        assertEquals(374L, BackendStandIn.balance("1001", 1))
        // its effect plays on the room's render view
        waitFor { room.binding.bigGiftView.e().widgets.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun giftButtonOpensTheGiftPanelWhoseBackpackUsesTheUsersItems() {
        BackendStandIn.giveItem("1001", "301", 2)
        val page = openRoomFromFeed()
        seat(roomId, "1002", 2)
        val bottom = waitFor { composeIn(fragmentOf(page).binding.roomBottomContainer) }
        // the bar's icons after the input: emote, gift, messages, menu
        clickables(bottom)[3].config[SemanticsActions.OnClick].action!!.invoke()
        val panel = waitFor { fragmentOf(page).childFragmentManager.fragments.firstOrNull { it is GiftPanelFragment } }
        val guest = waitFor { panel.view?.findViewById<ViewGroup>(R.id.giftAuthorsLayout)?.getChildAt(0) }

        // the backpack: the items, a tapped one's description, one sent (not to nobody: that is refused)
        waitFor { findText(panel.requireView(), "背包") }.performClick()
        waitFor { findText(panel.requireView(), "CP卡 ×2") }.performClick()
        waitFor { findText(panel.requireView(), "赠送后双方结为CP") }
        findText(panel.requireView(), "赠送")!!.performClick()
        guest.performClick()
        findText(panel.requireView(), "赠送")!!.performClick()
        waitFor { findText(panel.requireView(), "CP卡 ×1") }
        assertEquals(1, callAs("1001", "api/item/getList")!!.asJsonObject["totalnum"].asInt)
        // the room is told, as of a gift, with the item's own icon, and the CP is bound: the receiver's profile lists it
        waitFor { screenTexts(page.window.decorView).firstOrNull { it == "送给 用户1002 \uFFFD x1" } }
        assertEquals("${BackendStandIn.baseUrl}${BackendStandIn.BUCKET}/art/item_301.png",
            RoomChatManager.messages.value.filterIsInstance<com.elnoro.app.room.chat.RoomChat.GiftChatBean>().single().richText!![2].img)
        val relation = runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUserProfile("1002") }.data!!.relations.first()
        assertEquals(listOf("CP", "1001"), listOf(relation.name, relation.userInfo?.uid))
        findText(panel.requireView(), "礼物")!!.performClick()
        waitFor { true.takeIf { findText(panel.requireView(), "CP卡 ×1") == null } }
    }

    @Test
    fun roomCloseCommandClosesThePage() {
        val page = openRoomFromFeed()
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":21,"data":{"room_id":"other","toast":""}}""".toByteArray(), "gid_$roomId", 1, null
        )
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":21,"data":{"room_id":"$roomId","toast":"房间已关闭"}}""".toByteArray(), "gid_$roomId", 1, null
        )
        waitFor { page.isFinishing.takeIf { it } }
        assertTrue("gid_$roomId" !in V2TIMManager.getInstance().joinedGroups)
    }

    @Test
    fun ownersLeavingClosesTheRoomForAMember() {
        val room = openRoomFromFeed(compose, GUEST, "散场房", "party_nine")
        val app = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())
        val start = waitFor { generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == CpService::class.java.name } }
        val service = Robolectric.buildService(CpService::class.java, start).create().startCommand(0, 1).get()
        // the owner closes the live on their device: the IM server sees them quit the room's group
        V2TIMManager.getInstance().memberExited("gid_${room.viewModel.room.roomId}", "tim_$OWNER")
        waitFor { room.requireActivity().isFinishing.takeIf { it } }
        waitFor { shadowOf(service).isStoppedBySelf.takeIf { it } }
    }

    @Test
    fun leavingEndsTheRtcChannel() {
        val page = openRoomFromFeed()
        val states = ArrayList<Int>()
        fragmentOf(page).viewModel.roleManager!!.engine.addEventHandler(object : RtcEventHandler {
            override fun onConnectionStateChanged(state: Int, reason: Int) {
                states.add(state)
            }
        })
        assertTrue("gid_$roomId" in V2TIMManager.getInstance().joinedGroups)

        // the channel is joined once the room's token is in
        val joined = System.currentTimeMillis() + 1_000
        while (states.isEmpty() && System.currentTimeMillis() < joined) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // seated, then leaving the room: off the seat
        seat(roomId, OWNER, 1)
        // the exit panel, dismissed (back on it), comes again on the next back
        page.onBackPressedDispatcher.onBackPressed()
        waitFor { compose.onAllNodes(hasText("退出直播")).fetchSemanticsNodes().firstOrNull() }
        (ShadowDialog.getLatestDialog() as androidx.activity.ComponentDialog).onBackPressedDispatcher.onBackPressed()
        waitFor { compose.onAllNodes(hasText("退出直播")).fetchSemanticsNodes().takeIf { it.isEmpty() } }
        page.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("退出直播").performClick()
        waitFor { page.isFinishing.takeIf { it } }
        assertEquals(Constants.CONNECTION_STATE_DISCONNECTED, states.last())
        waitFor { (BackendStandIn.linkStatus(roomId, OWNER) == null).takeIf { it } }
    }

    private fun toGroup(json: String) =
        V2TIMManager.getInstance().sendGroupCustomMessage(json.toByteArray(), "gid_$roomId", 1, null)

    @Test
    fun pkSyncShowsItsProgressAndItsEventsTheBuffGift() {
        val page = openRoomFromFeed()
        val end = System.currentTimeMillis() / 1000 + 600
        toGroup("""{"custom_type":90,"data":{"sync":{
            "p_room":{"key":"p_room","v":2,"id":"$roomId","exists":true,"data":{"title":"星光夜谈","layout":"cp_five","syncs":["p_game_room_pk"]}},
            "p_game_room_pk":{"key":"p_game_room_pk","v":1,"id":"$roomId","exists":true,"data":{"game":{"id":5,"game":"room_pk","setting":{
                "total_time":600,"total_time_end":$end,"stages":[{"key":"fight","name":"对决","time_limit":600,"cur_stage_end_time":$end},{"key":"punish","name":"惩罚"}]}},
                "detail":{"cur_stage":"fight","settle_left":0}}},
            "p_score_room_pk":{"key":"p_score_room_pk","v":1,"id":"$roomId","exists":true,"data":{"gameid":5,"left_total":120,"right_total":80,"scores":[]}}}}}""")
        val bar = fragmentOf(page).binding.root.findViewById<View>(com.cyvator.cp.R.id.pkProgressContainer)
        waitFor { screenTexts(bar).takeIf { "战力 120" in it && "80 战力" in it && "对决" in it } }
        assertEquals(View.VISIBLE, bar.visibility)

        // a PK event in the hat-game messages: the buff gift pops up
        toGroup("""{"custom_type":22,"data":{"game":"room_pk","action":"room_pk:target_gift_pop",
            "data":{"target_gift_pop":{"giftid":9,"gift_name":"战鼓","gift_icon":"","schema":""}}}}""")
        waitFor { screenTexts(fragmentOf(page).binding.pkBuffContainer).takeIf { "战鼓" in it } }
    }

    /** The owner invites the user to a seat; the invite's dialog answers it. */
    private fun invited(page: PeldaNexActivity): ImageDialog {
        runBlocking(Dispatchers.IO) { LivingRepository.linkInvite(roomId, "1001") }
        assertEquals("invite", BackendStandIn.linkStatus(roomId, "1001"))
        return waitFor { (ShadowDialog.getLatestDialog() as? ImageDialog)?.takeIf { it.isShowing } }
    }

    @Test
    fun linkInviteAcceptedAfterTheMicrophonePermission() {
        val page = openRoomFromFeed()
        invited(page).findViewById<View>(com.cyvator.cp.R.id.tv_confirm).performClick()
        val asked = waitFor { shadowOf(page).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { BackendStandIn.linkStatus(roomId, "1001")?.takeIf { it == "link" } }
        // seated, as the room's sync tells it
        waitFor { screenTexts(fragmentOf(page).binding.roomSeatContainer).takeIf { "用户1001" in it } }
    }

    @Test
    fun enteringShowsTheArrivalLineAndBanner() {
        val page = openRoomFromFeed()
        waitFor { screenTexts(fragmentOf(page).binding.roomChatContainer).firstOrNull { it == "用户1001 进入了房间" } }
        // another member's arrival with an approach slides in as the entrance banner, after the user's own
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":2,"data":{"user":{"uid":"2002","nickname":"小夏"},"text":"进入了房间","approach":{"image":"","text":"驾到"}}}""".toByteArray(),
            "gid_$roomId", 1, null
        )
        // (its slide in, stay and slide out run within one pass of the looper here, so its text is what is left to see)
        waitFor { page.findViewById<TextView>(com.cyvator.cp.R.id.entranceEffectText)?.takeIf { it.text.toString() == "小夏 驾到" } }
    }

    @Test
    fun linkInviteDeclinedOrItsPermissionDeniedIsNotTaken() {
        val page = openRoomFromFeed()
        invited(page).findViewById<View>(com.cyvator.cp.R.id.tv_cancel).performClick()
        waitFor { (BackendStandIn.linkStatus(roomId, "1001") == null).takeIf { it } }

        invited(page).findViewById<View>(com.cyvator.cp.R.id.tv_confirm).performClick()
        val asked = waitFor { shadowOf(page).lastRequestedPermission }
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // the settings offer, the invite left open
        waitFor { (ShadowDialog.getLatestDialog() as? BaseDialog)?.takeIf { it.isShowing } }
        assertEquals("invite", BackendStandIn.linkStatus(roomId, "1001"))
    }

    @Test
    fun messagesButtonOpensTheChatPopup() {
        val page = openRoomFromFeed()
        // a seat invite is a command, not a conversation
        invited(page).dismiss()
        val bottom = waitFor { composeIn(fragmentOf(page).binding.roomBottomContainer) }
        clickables(bottom)[4].config[SemanticsActions.OnClick].action!!.invoke()
        val popup = waitFor { page.findViewById<View>(com.cyvator.cp.R.id.conversationContainer) }
        assertTrue(page.supportFragmentManager.fragments.any { it is TUIAttentionConversationFragment && it.view?.parent === popup })
        // it has room for the list, even before any conversation
        waitFor { popup.height.takeIf { it > 0 } }
        // a conversation another user's message makes meanwhile is listed in it
        runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
        V2TIMManager.getInstance().deliverC2CCustomMessage("tim_1001", "tim_2002", """{"custom_type":34,"data":{}}""".toByteArray())
        waitFor { findText(popup, "用户2002 (1)")?.takeIf { it.height > 0 } }
        assertFalse(screenTexts(popup).any { it.startsWith("用户1001") })
        page.onBackPressedDispatcher.onBackPressed()
        waitFor { (page.findViewById<View>(com.cyvator.cp.R.id.conversationContainer) == null).takeIf { it } }
    }

    @Test
    fun messagesBadgeCountsTheUnreadHeldAndDropsAChatReadFromThePopup() {
        val page = openRoomFromFeed {
            runBlocking(Dispatchers.IO) { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
            repeat(2) { V2TIMManager.getInstance().deliverC2CTextMessage("tim_1001", "tim_2002", "在吗") }
        }
        val bottom = fragmentOf(page).binding.roomBottomContainer
        waitFor { screenTexts(bottom).takeIf { "2" in it } }
        // the chat opened from the room's popup is read while the room is behind it
        clickables(waitFor { composeIn(bottom) })[4].config[SemanticsActions.OnClick].action!!.invoke()
        val opened = waitFor { findText(page.window.decorView, "用户2002 (2)")?.performClick(); shadowOf(page).nextStartedActivity }
        val room = openedRooms.last().pause()
        val chat = Robolectric.buildActivity(TUIC2CChatActivity::class.java, opened).setup()
        waitFor { screenTexts(chat.get().window.decorView).takeIf { "在吗" in it } }
        chat.pause().stop().destroy()
        room.resume()
        waitFor { screenTexts(bottom).takeIf { "2" !in it } }
    }

    @Test
    fun ownersManagerStateReachesCpStateManagerAndTheirExpressionsAreSent() {
        val page = openRoomFromFeed()
        val manager = fragmentOf(page).viewModel.cpStateManager
        waitFor { manager.isManager.value.takeIf { it } }
        val bottom = waitFor { composeIn(fragmentOf(page).binding.roomBottomContainer) }
        clickables(bottom)[2].config[SemanticsActions.OnClick].action!!.invoke()
        // the anchors' set too
        val panel = fragmentOf(page).binding.giftPanelContainer
        waitFor { findText(panel, "欢迎") }
        (findText(panel, "比心")!!.parent as View).performClick()
        val sent = waitFor { RoomChatManager.messages.value.filterIsInstance<com.elnoro.app.room.chat.RoomChat.EmotionChatMsg>().firstOrNull() }
        assertEquals("比心", sent.emotion?.name)
        assertEquals(null, findText(panel, "比心"))
    }

    /** Runs the main looper and the Compose frames, their clocks advancing, until find gives a value, for at most 30 s. */
    private fun <T : Any> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            find()?.let { return it }
            compose.mainClock.advanceTimeBy(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return find() ?: throw AssertionError("not reached in 30 s")
    }

    private fun fragmentOf(page: PeldaNexActivity) =
        page.supportFragmentManager.findFragmentByTag(PeldaNexFragment::class.java.simpleName) as PeldaNexFragment

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun composeIn(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeIn(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun clickables(root: ViewRootForTest): List<SemanticsNode> {
        val found = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) found.add(node)
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return found
    }

    /** Taps the Compose text [text] (its clickable parent) somewhere under [view]. */
    private fun click(view: View, text: String) {
        fun walk(node: SemanticsNode, clickable: SemanticsNode?): Boolean {
            val onClick = node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: clickable
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
                onClick!!.config[SemanticsActions.OnClick].action!!.invoke()
                return true
            }
            return node.children.any { walk(it, onClick) }
        }
        fun find(v: View): Boolean {
            if (v is ViewRootForTest && walk(v.semanticsOwner.unmergedRootSemanticsNode, null)) return true
            return v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) }
        }
        assertTrue("no $text", find(view))
    }
}
