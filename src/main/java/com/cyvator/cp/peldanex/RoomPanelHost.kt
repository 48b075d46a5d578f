package com.cyvator.cp.peldanex

import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.client.LivingApiModule
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.log.GenderMapper
import app.log.UserManager
import com.cyvator.cp.R
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import app.score.ScoreItem
import com.gartano.cp.apply.ApplyState
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftRoomInfoData
import com.gartano.cp.room.comperemanager.RoomCompereSearchFragment
import com.gartano.cp.room.control.MessageHideFragment
import com.gartano.cp.room.control.RoomControlFragment
import com.gartano.cp.room.control.YuanqiManagerFragment
import com.gartano.cp.room.seat.RoomCpStatus
import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.seat.RoomSeatInfo
import com.gartano.cp.room.seat.RoomSeatTemplate
import com.gartano.cp.room.seat.UserSeat
import com.gartano.cp.room.seatmanager.RoomSeatManagerFragment
import com.gartano.cp.room.top.RoomTopFragment
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.doToast
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The live room's panels as [PeldaNexFragment] hosts them: the top bar and the seats in their
 * containers, the managers' sheets in the panel container, and the room's answers to what the
 * panels ask of their host (the CompereHost and PageActionListener of each panel's package).
 * The seats show the room's layout and the users on its seats as the backend has them, read again
 * whenever the room's sync message arrives.
 */
class RoomPanelHost : callback.CompereHost, callback.PageActionListener, listener.CompereHost,
    listener.PageActionListener, compere.CompereHost, m5.CompereHost {

    private lateinit var fragment: PeldaNexFragment
    private val api get() = LivingApiModule.instance.livingApi
    private val roomId get() = fragment.viewModel.room.roomId
    private val isOwner get() = fragment.viewModel.room.owner == UserManager.getUid()
    private var roomInfo: RoomInfo? = null
    private var autoLink = false

    private val applySeatManager by lazy {
        ApplySeatManager(fragment.lifecycleScope, roomId, flowOf(isOwner), emptyFlow(),
            if (isOwner) ApplyState.HOST else ApplyState.NOT_APPLIED, null)
    }

    override val layoutMode: String
        get() = roomInfo?.layout ?: ""

    /** Adds the top bar and the seats, and keeps the seats as the backend has them. */
    fun attach(host: PeldaNexFragment, savedInstanceState: Bundle?) {
        fragment = host
        val room = host.viewModel.room
        if (savedInstanceState == null) {
            host.childFragmentManager.beginTransaction()
                .replace(R.id.roomTopContainer, RoomTopFragment.newInstance(room))
                .replace(R.id.roomSeatContainer, RoomSeatFragment.newInstance(room, UserManager.getUid()))
                .commitNow()
        }
        host.viewLifecycleOwner.lifecycleScope.launch {
            applySeatManager.events.collect { event ->
                when (event) {
                    is ApplyEvent.Apply -> event.result.doToast(host.requireContext())
                    is ApplyEvent.Cancel -> event.result.doToast(host.requireContext())
                }
            }
        }
        host.viewLifecycleOwner.lifecycleScope.launch {
            loadSeats()
            GroupMessageFlow.sharedMessages.filter { it.custom_type == GroupMsgEnum.SyncMsg.messageType }.collect { loadSeats() }
        }
    }

    private suspend fun loadSeats() {
        val entity = EntityApp.apiCall { api.roomInfo(roomId) }.data ?: return
        val info = entity.room ?: return
        roomInfo = info
        autoLink = entity.autoLink == true
        val links = EntityApp.apiCall { api.linkUsers(roomId) }.data?.list.orEmpty()
        val seats = fragment.childFragmentManager.findFragmentById(R.id.roomSeatContainer) as? RoomSeatFragment ?: return
        seats.onRoomSeatInfo(RoomSeatInfo(info.background, templateOf(info.layout)))
        seats.onUsersUpdated(links.mapNotNull { link ->
            val seat = link.seat ?: return@mapNotNull null
            val uid = link.uid ?: return@mapNotNull null
            (seat - 1) to UserSeat(uid, link.nickname ?: uid, link.avatar, null, GenderMapper.toGenderEnum(null), null,
                ScoreItem(link.income ?: 0, ""), link.audioOn, false, seat == 9)
        }.toMap(), RoomCpStatus(null, null))
    }

    private fun templateOf(layout: String): RoomSeatTemplate = when (layout) {
        "radio_one" -> RoomSeatTemplate.RADIO
        "cp_five" -> RoomSeatTemplate.FIVE
        "party_nine" -> RoomSeatTemplate.PARTY
        else -> RoomSeatTemplate.THREE
    }

    private fun showPanel(panel: Fragment) {
        fragment.childFragmentManager.beginTransaction().replace(R.id.roomPanelContainer, panel).commitNow()
    }

    /** The operate board: the room control grid, from which the managers open. */
    fun openOperateBoard(hasApply: Boolean) =
        showPanel(RoomControlFragment.newInstance(fragment.viewModel.room, isOwner, isOwner, hasApply))

    /** The mic queue: who applied for a seat, and who sits on one. */
    fun openSeatManager() = showPanel(RoomSeatManagerFragment.newInstance(roomId))

    // ---- seats ----

    /** The gift panel, aimed at the first of [uids]; the room has no other panel by name. */
    override fun openPanel(name: String, uids: List<String>, sourceFrom: String) {
        if (name == "gift") {
            showPanel(GiftPanelFragment.newInstance(GiftRoomInfoData(ownerId = fragment.viewModel.room.owner, roomId = roomId, selectUid = uids.firstOrNull())))
        }
    }

    override fun onApply(index: Int) = applySeatManager.doApply(index)

    override fun openSchema(url: String) = IntentNavigator.openUrl(fragment.requireContext(), url)

    override fun showUserProfile(uid: String) = showUserCard(uid)

    // ---- top bar and user card ----

    override fun showUserCard(uid: String) {
        ToastHelper.showShortToast(fragment.requireContext(), uid)
    }

    /** The top bar's close button leaves the room. */
    override fun showRoomDetail(roomId: String) = fragment.requireActivity().finish()

    override fun switchMicroSequence() = openSeatManager()

    override fun openUrl(url: String) = IntentNavigator.openUrl(fragment.requireContext(), url)

    override fun removeFragment(fragment: Fragment) = dismissFragment(fragment)

    override fun onUserSelected(uid: String) = Unit

    override fun onUserDismissed(uid: String) = Unit

    // ---- managers ----

    override fun closeSearch() {
        fragment.childFragmentManager.fragments.filterIsInstance<RoomCompereSearchFragment>().forEach(::dismissFragment)
    }

    override fun dismissFragment(fragment: Fragment) {
        this.fragment.childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    override fun onRoomLockerClick() = showPanel(YuanqiManagerFragment.newInstance(roomId))

    override fun onAutoConnectClick() {
        autoLink = !autoLink
        fragment.lifecycleScope.launch { LivingRepository.modifyRoomInfo(roomId, null, null, null, null, if (autoLink) 1 else 0) }
    }

    /** The kick list has no page nor list endpoint in the tree (RoomPunishManagerKt draws one). */
    override fun onKickAllMicroClick() = Unit

    /** Asks for the room's new title and saves it with the room's other settings. */
    override fun onSetTopicClick() {
        val room = roomInfo ?: return
        val input = EditText(fragment.requireContext()).apply { setText(room.title) }
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("设置房间信息")
            .setView(input)
            .setPositiveButton("确定") { _, _ -> saveTitle(room, input.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun saveTitle(room: RoomInfo, title: String) {
        fragment.lifecycleScope.launch {
            val result = LivingRepository.modifyRoomInfo(roomId, room.mode, title, room.background, room.logo)
            if (!result.isSuccess) return@launch ToastHelper.showShortToast(fragment.requireContext(), result.errmsg ?: "")
            roomInfo = room.copy(title = title)
            (fragment.childFragmentManager.findFragmentById(R.id.roomTopContainer) as? RoomTopFragment)?.setRoomName(title)
        }
    }

    override fun onRoomRecommendChanged(recommend: Boolean) = Unit

    override fun onUseGiftCardChanged(use: Boolean) = showPanel(MessageHideFragment.newInstance(roomId, use))

    /** The mute list, like the kick list, has no page nor list endpoint in the tree. */
    override fun onUseProfileCardClick() = Unit
}
