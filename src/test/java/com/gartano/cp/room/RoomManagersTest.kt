package com.gartano.cp.room

import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.customize.CustomizeAdapter
import model.MeUiState
import com.cyvator.cp.R
import com.cyvator.cp.findView
import com.cyvator.cp.pauseAfterTap
import com.cyvator.cp.pickImage
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import org.robolectric.Shadows.shadowOf
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.room.control.RoomSettingFragment
import com.gartano.cp.room.control.RoomSettingViewModel
import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.seat.RoomSeatViewModel
import com.gartano.cp.room.seat.UserSeat
import room.seat.decoration.HatDecorationScreen
import dialog.BaseDialog
import com.cyvator.cp.peldanex.PeldaNexFragment
import com.cyvator.cp.screenTexts
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.repository.PaymentRepository
import com.luck.picture.lib.utils.DoubleUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** The owner's top bar and managers in a room opened from the home feed. */
@RunWith(RobolectricTestRunner::class)
class RoomManagersTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @After
    fun closeRooms() = closeOpenedRooms()

    private fun roomInfo(roomId: String) = callAs(OWNER, "api/room/info", "roomid" to roomId)!!.asJsonObject

    @Test
    fun topBarBookmarkAndRoomInfoSheet() {
        val room = openRoomFromFeed(compose, OWNER, "星光夜谈", "cp_three")
        val roomId = room.viewModel.room.roomId
        compose.waitForText("星光夜谈")
        compose.waitForText("ID:$roomId")
        compose.waitForText("1人")

        compose.onNodeWithText("收藏").performClick()
        compose.await { roomInfo(roomId)["collected"].asBoolean.takeIf { it } }
        // the bookmarked room's bar no longer offers it
        compose.await { compose.onAllNodesWithText("收藏").fetchSemanticsNodes().takeIf { it.isEmpty() } }

        // settings, from the operate board: the room's edit sheet, filled with the room, saves a new title, background and cover
        room.openOperateBoard(false)
        compose.tapControl("设置")
        compose.waitForText("设置房间信息")
        compose.onNodeWithText("设置房间信息").performClick()
        findView<TextView> { it.id == R.id.tvCreate && it.text == "保存" }
        val title = findView<EditText> { it.id == R.id.etTitle }
        assertEquals("星光夜谈", title.text.toString())
        title.setText("周末夜谈")
        pauseAfterTap()
        (findView<TextView> { it.text == "上传" }.parent as View).performClick()
        pickImage()
        val sheet = findView<RecyclerView> { it.id == R.id.rvCustomize }
        val cover = (sheet.adapter as CustomizeAdapter).collectState().logo
        compose.await { (sheet.adapter as CustomizeAdapter).collectState().background.takeIf { it.startsWith(BackendStandIn.baseUrl) } }
        pauseAfterTap()
        sheet.scrollToPosition(7)
        (findView<View> { it.id == R.id.ivLogo }.parent as View).performClick()
        pickImage()
        val saved = compose.await { (sheet.adapter as CustomizeAdapter).collectState().takeIf { it.logo != cover } }
        findView<TextView> { it.id == R.id.tvCreate }.performClick()

        // the room shows the new title and background (its sync), the home feed the new title and cover
        compose.await { screenTexts(room.requireActivity().window.decorView).firstOrNull { it == "周末夜谈" } }
        val seats = ViewModelProvider(room.childFragmentManager.fragments.filterIsInstance<RoomSeatFragment>().single())[RoomSeatViewModel::class.java]
        compose.await { seats.uiState.value?.roomInfo?.backGround?.takeIf { it == saved.background } }
        feedScreen.pause().stop().restart().resume()
        tapFeedRoom(feedScreen.get(), "周末夜谈")
        val entered = shadowOf(feedScreen.get()).nextStartedActivity.getParcelableExtra<PeldaNexBaseInfo>(PeldaNexViewModel.KEY_ROOM)!!
        assertEquals(roomId to saved.logo, entered.roomId to entered.logo)
    }

    @Test
    fun uploadedBackgroundsWaitForSaveAndStayInTheGallery() {
        // PictureSelector drops a picker opened within 600 ms (device clock) of its last one, a time kept past a test
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val room = openRoomFromFeed(compose, OWNER, "星光夜谈", "cp_three")
        fun background() = roomInfo(room.viewModel.room.roomId)["room"].asJsonObject["background"].asString
        /** The edit sheet, from the operate board: its gallery's uploaded pictures. */
        fun openSheet(): List<String> {
            room.openOperateBoard(false)
            compose.tapControl("设置")
            compose.waitForText("设置房间信息")
            compose.onNodeWithText("设置房间信息").performClick()
            findView<TextView> { it.id == R.id.tvCreate && it.text == "保存" }
            return uploads()
        }
        openSheet()
        repeat(2) { i ->
            pauseAfterTap()
            (findView<TextView> { it.text == "上传" }.parent as View).performClick()
            pickImage()
            compose.await<List<String>> { uploads().takeIf { it.size == i + 1 } }
        }
        // the room keeps its background until 保存, then takes the ticked (latest) upload; both stay in the gallery, once each
        assertEquals("bg.png", background())
        val uploaded = uploads()
        findView<TextView> { it.id == R.id.tvCreate }.performClick()
        compose.await { background().takeIf { it == uploaded.first() } }
        assertEquals(uploaded, openSheet())
    }

    private fun uploads() = (findView<RecyclerView> { it.id == R.id.rvCustomize }.adapter as CustomizeAdapter).data
        .filterIsInstance<MeUiState>().single().items().map { it.image }.filter { it.startsWith(BackendStandIn.baseUrl) }

    @Test
    fun autoMicSwitchTurnsOnAndOpensAsSaved() {
        val room = openRoomFromFeed(compose, OWNER, "自动上麦", "party_nine")
        val roomId = room.viewModel.room.roomId
        fun autoMic() = ViewModelProvider(room.childFragmentManager.fragments.filterIsInstance<RoomSettingFragment>().single())[RoomSettingViewModel::class.java].autoLinkFlow().value
        fun openSettings(): Boolean {
            room.openOperateBoard(false)
            compose.tapControl("设置")
            compose.waitForText("是否允许自动上麦")
            return autoMic()
        }
        assertEquals(false, openSettings())
        compose.onNodeWithText("是否允许自动上麦").performClick()
        compose.await { roomInfo(roomId)["auto_link"].asBoolean.takeIf { it } }
        assertEquals(true, autoMic())
        // opened again, the switch shows the saved setting
        assertEquals(true, openSettings())
    }

    /** From the operate board, the manager behind [control], once it shows [shown]: its add button's search. */
    private fun openAddSearch(room: PeldaNexFragment, control: String, shown: String) {
        room.openOperateBoard(false)
        compose.tapControl(control)
        compose.waitForText(shown)
        compose.onNodeWithText("添加").performClick()
        compose.waitForText("搜索")
    }

    private fun searchId(id: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(id)
        compose.onNodeWithText("搜索").performClick()
    }

    @Test
    fun guardIsAddedAndListed() {
        val room = openRoomFromFeed(compose, OWNER, "守护房", "party_nine")
        callAs(OWNER, "api/user/get", "uid" to GUEST)
        openAddSearch(room, "设置守护", "房间暂无守护")
        searchId(GUEST)
        compose.waitForText("用户$GUEST")
        compose.onNodeWithText("确认添加").performClick()
        compose.waitForText("当前守护")
        compose.waitForText("用户$GUEST")
        val guard = callAs(OWNER, "api/room/guard/list", "roomid" to room.viewModel.room.roomId)!!.asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals(GUEST, guard["uid"].asString)
        // the room's sync brings the guard to the guard seat at once, and its removal takes them off
        val seats = ViewModelProvider(room.childFragmentManager.fragments.filterIsInstance<RoomSeatFragment>().single())[RoomSeatViewModel::class.java]
        compose.await { seats.uiState.value?.guard?.takeIf { it.uid == GUEST } }
        callAs(OWNER, "api/room/guard/remove", "roomid" to room.viewModel.room.roomId, "guard_id" to guard["guard_id"].asString)
        compose.await { seats.uiState.value?.takeIf { it.guard == null } }
        // back closes the manager, the room staying
        room.requireActivity().onBackPressedDispatcher.onBackPressed()
        compose.await { room.childFragmentManager.takeIf { it.findFragmentById(com.cyvator.cp.R.id.roomPanelContainer) == null } }
        assertEquals(0, compose.onAllNodesWithText("退出直播").fetchSemanticsNodes().size)
        assertFalse(room.requireActivity().isFinishing)
    }

    @Test
    fun compereIsFoundByIdAddedAndListed() {
        val room = openRoomFromFeed(compose, OWNER, "主持房", "party_nine")
        callAs(OWNER, "api/user/get", "uid" to GUEST)
        // a compere whose ID holds the guest's does not make the guest one
        callAs(OWNER, "api/room/compere/add", "roomid" to room.viewModel.room.roomId, "uid" to "9$GUEST")
        openAddSearch(room, "主持权限", "添加")
        // an ID nobody has is refused
        searchId("9999")
        compose.await { ShadowToast.showedCustomToast("抱歉，未找到该用户", ToastView.message).takeIf { it } }
        searchId(GUEST)
        compose.waitForText("用户$GUEST")
        compose.onNodeWithText("确定添加").performClick()
        // back on the manager, which lists the room's comperes afresh
        compose.waitForText("移除")
        compose.waitForText("用户$GUEST")
        assertEquals(setOf("9$GUEST", GUEST), callAs(OWNER, "api/room/compere/list", "roomid" to room.viewModel.room.roomId)!!.asJsonObject["list"].asJsonArray.map { it.asJsonObject["uid"].asString }.toSet())
    }

    /** The owner's play-mode switcher, from the operate board of a party room titled [title]. */
    private fun openSwitcher(title: String): PeldaNexFragment {
        val room = openRoomFromFeed(compose, OWNER, title, "party_nine")
        compose.waitForText("金币座")
        room.openOperateBoard(false)
        compose.tapControl("切换玩法")
        compose.waitForText("小游戏")
        return room
    }

    @Test
    fun playModeSwitchChangesModeAndSeats() {
        val room = openSwitcher("切换房")
        val roomId = room.viewModel.room.roomId
        compose.onNodeWithText("五人CP").performClick()
        compose.onNodeWithText("抢帽子模式").performClick()
        compose.onAllNodesWithText("确定").onLast().performClick()
        compose.await { roomInfo(roomId)["room"].asJsonObject["play_mode"]?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it == "hat_contest" } }
        assertEquals("cp_five", roomInfo(roomId)["room"].asJsonObject["layout"].asString)
        // the CP layout: the host seat and two pairs, the gold seat gone
        compose.await { compose.onAllNodesWithText("点击上麦").fetchSemanticsNodes().size.takeIf { it == 5 } }
        assertEquals(0, compose.onAllNodesWithText("金币座").fetchSemanticsNodes().size)
        // the hat game starts for the minutes chosen (60): the top bar counts it down
        compose.await { allTexts().firstOrNull { it == "60:00" || it.matches(Regex("59:\\d\\d")) } }

        // gifts to seats 2 and 5: each seat shows its score, the highest wears the hat, the lowest the bomb
        seat(roomId, GUEST, 2)
        seat(roomId, "1003", 5)
        BackendStandIn.credit(OWNER, 1, 1000)
        runBlocking { PaymentRepository.rewardDo(PaymentApi.RewardDoParam("d1", listOf(GUEST), 1, "1", 10, OWNER, "cp_gift", roomId)) }
        // 520 of a plain gift (a big gift's video would still be starting on the render thread once the test is over)
        runBlocking { PaymentRepository.rewardDo(PaymentApi.RewardDoParam("d2", listOf("1003"), 520, "2", 1, OWNER, "cp_gift", roomId)) }
        compose.await { allTexts().takeIf { "10" in it && "520" in it } }
        val seats = ViewModelProvider(room.childFragmentManager.fragments.filterIsInstance<RoomSeatFragment>().single())[RoomSeatViewModel::class.java]
        assertEquals(listOf(10L, 520L), listOf(1, 4).map { (seats.uiState.value!!.userSeatData[it] as UserSeat).scoreItem.score })
        val hat = compose.await { seats.seatDecorationState.value.decoration.filterIsInstance<HatDecorationScreen>().firstOrNull()?.data?.takeIf { it.bombInfo != null } }
        assertEquals(listOf(4, 1), listOf(hat.hatInfo!!.index, hat.bombInfo!!.index))
        // the game closed: its hat, bomb and intro leave the seats, then its countdown the top bar
        callAs(OWNER, "api/room/hat/close", "roomid" to roomId)
        compose.await { seats.seatDecorationState.value.decoration.filterIsInstance<HatDecorationScreen>().singleOrNull()?.data?.takeIf { !it.hasInfo } }
        compose.await { allTexts().takeIf { texts -> texts.none { it.matches(Regex("\\d\\d:\\d\\d")) } } }
    }

    @Test
    fun seatsShowTheGiftsReceivedUntilTheEnergyResetClearsThem() {
        val room = openRoomFromFeed(compose, OWNER, "元气房", "party_nine")
        val roomId = room.viewModel.room.roomId
        seat(roomId, GUEST, 2)
        // the owner on a seat: the grid offers the energy reset
        seat(roomId, OWNER, 3)
        BackendStandIn.credit(OWNER, 1, 100)
        runBlocking { PaymentRepository.rewardDo(PaymentApi.RewardDoParam("d1", listOf(GUEST), 2, "1", 10, OWNER, "cp_gift", roomId)) }
        val seats = ViewModelProvider(room.childFragmentManager.fragments.filterIsInstance<RoomSeatFragment>().single())[RoomSeatViewModel::class.java]
        fun scores() = listOf(1, 2).map { (seats.uiState.value?.userSeatData?.get(it) as? UserSeat)?.scoreItem?.score }
        compose.await { scores().takeIf { it == listOf(20L, 0L) } }
        room.openOperateBoard(false)
        compose.waitForText("重置元气值")
        compose.tapControl("重置元气值")
        compose.waitForText("元气值:20")
        // the guest's row: its reset brings the seat back to 0
        val rows = compose.onAllNodes(hasText("元气值:", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text }
        compose.onAllNodesWithText("重置")[rows.indexOf("元气值:20")].performClick()
        compose.await { scores().takeIf { it == listOf(0L, 0L) } }
    }

    @Test
    fun pkFromTheSwitcherCountsAGiftSentToASeat() {
        val room = openSwitcher("PK房")
        val roomId = room.viewModel.room.roomId
        seat(roomId, GUEST, 2)
        compose.onNodeWithText("pk模式").performClick()
        compose.onAllNodesWithText("确定").onLast().performClick()
        // the PK of the first time offered (10 minutes): its bar, in its fight stage
        val bar = room.binding.root.findViewById<View>(com.cyvator.cp.R.id.pkProgressContainer)
        compose.await { screenTexts(bar).takeIf { "对决" in it && "战力 0" in it } }
        // a rose (10) to the guest on seat 2, of the left side
        BackendStandIn.credit(OWNER, 1, 100)
        assertTrue(runBlocking { PaymentRepository.rewardDo(PaymentApi.RewardDoParam("d1", listOf(GUEST), 1, "1", 10, OWNER, "cp_gift", roomId)) }.isSuccess)
        compose.await { screenTexts(bar).takeIf { "战力 10" in it && "0 战力" in it } }
        assertEquals(View.VISIBLE, bar.visibility)
        // a switch ends the PK: its end page, with its scores so far (the left side won); the PK mode then starts a new one
        fun switchTo(mode: String): String {
            room.openOperateBoard(false)
            compose.tapControl("切换玩法")
            compose.waitForText("小游戏")
            compose.onNodeWithText(mode).performClick()
            compose.onAllNodesWithText("确定").onLast().performClick()
            compose.await { (ShadowDialog.getLatestDialog() as? BaseDialog)?.takeIf { it.isShowing } }.findViewById<View>(com.cyvator.cp.R.id.tv_confirm).performClick()
            return compose.await { org.robolectric.Shadows.shadowOf(room.requireActivity()).nextStartedActivity }.getStringExtra("url")!!
        }
        switchTo("pk模式").let { assertTrue(it, "settle_left=1&left=10&right=0" in it) }
        compose.await { screenTexts(bar).takeIf { "战力 0" in it && "0 战力" in it } }
        switchTo("普通模式").let { assertTrue(it, "settle_left=3&left=0&right=0" in it) }
    }

    @Test
    fun pkEndsAtItsTimeWithItsEndPage() {
        val room = openRoomFromFeed(compose, OWNER, "PK房", "party_nine")
        val roomId = room.viewModel.room.roomId
        // a PK of a few seconds, as the switcher starts one of the time chosen
        callAs(OWNER, "api/room/playPanel/switch", "roomid" to roomId, "layout" to "party_nine", "play_mode" to "room_pk", "back_seconds" to 4)
        val bar = room.binding.root.findViewById<View>(com.cyvator.cp.R.id.pkProgressContainer)
        compose.await { bar.takeIf { it.visibility == View.VISIBLE } }
        // at its end the bar hides and the end page opens on its result: no side scored, a draw
        val page = compose.await { org.robolectric.Shadows.shadowOf(room.requireActivity()).nextStartedActivity }
        assertEquals("com.cyvator.cp.activity.H5FullScreenActivity", page.action)
        assertTrue(page.getStringExtra("url")!!, "settle_left=3&left=0&right=0" in page.getStringExtra("url")!!)
        compose.await { bar.takeIf { it.visibility == View.GONE } }
    }

    @Test
    fun sudGameStartsFromTheSwitcher() {
        val room = openSwitcher("游戏房")
        val roomId = room.viewModel.room.roomId
        compose.onNodeWithText("小游戏").performClick()
        // the catalogue's games follow the modes, row by row: the second one
        compose.waitForText("游戏选择")
        val nodes = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val games = nodes.drop(nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "小游戏" } + 1)
        compose.onNode(SemanticsMatcher("second game") { it.id == games[1].id }).performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodesWithText("确定").onLast().performSemanticsAction(SemanticsActions.OnClick)

        // the room's sync lays the room out as the game, which starts in the seats' place
        val game = compose.await { (room.binding.sudContainer.getChildAt(0) as? TextView)?.takeIf { room.viewModel.gameStartedFlow.value } }
        assertEquals("game 1002 · room $roomId", game.text.toString())
        assertEquals(View.VISIBLE, room.binding.sudContainer.visibility)
        assertEquals(View.GONE, room.binding.roomSeatContainer.visibility)
    }

    @Test
    fun controlGridLeavesTheSeatMutesTheRoomAndClosesTheLive() {
        val room = openRoomFromFeed(compose, OWNER, "控制房", "party_nine")
        val roomId = room.viewModel.room.roomId
        seat(roomId, OWNER, 3)
        compose.waitForText("用户$OWNER")
        room.openOperateBoard(false)

        // 下麦 shows once the owner's link makes them a host
        compose.waitForText("下麦")
        compose.tapControl("下麦")
        compose.await { (BackendStandIn.linkStatus(roomId, OWNER) == null).takeIf { it } }
        compose.await { compose.onAllNodesWithText("用户$OWNER").fetchSemanticsNodes().takeIf { it.isEmpty() } }
        // the grid drops 下麦 once the owner is no host, moving the controls after it
        compose.await { compose.onAllNodesWithText("下麦").fetchSemanticsNodes().takeIf { it.isEmpty() } }
        compose.tapControl("房间静音")
        compose.await { room.viewModel.remoteMuteFlow().value.takeIf { it } }
        compose.tapControl("关闭直播")
        compose.await { room.requireActivity().isFinishing.takeIf { it } }
        assertEquals(null, room.viewModel.roleManager)
        // the room is closed: off the feed, listed closed in the owner's rooms
        compose.await { callAs(GUEST, "api/feed/list")!!.asJsonObject["feeds"].asJsonArray.takeIf { it.isEmpty } }
        assertEquals(0, callAs(OWNER, "api/room/selfList")!!.asJsonObject["room_list"].asJsonArray.single().asJsonObject["status"].asInt)
    }

    @Test
    fun kickedUserIsListedAndReleased() {
        val room = openRoomFromFeed(compose, OWNER, "踢人房", "party_nine")
        val roomId = room.viewModel.room.roomId
        callAs(OWNER, "api/room/punish", "uid" to GUEST, "roomId" to roomId, "action" to "add", "type" to "kick")
        room.openOperateBoard(false)
        compose.tapControl("设置")
        compose.waitForText("踢人列表")
        compose.onNodeWithText("踢人列表").performClick()
        compose.waitForText("用户$GUEST")
        compose.onNodeWithText("解封").performClick()
        compose.await { callAs(GUEST, "api/room/info", "roomid" to roomId)!!.asJsonObject["kick_out"].asBoolean.takeIf { !it } }
        compose.await { compose.onAllNodesWithText("用户$GUEST").fetchSemanticsNodes().takeIf { it.isEmpty() } }
    }
}
