package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.client.LivingApiModule
import app.analytics.IntentNavigator
import app.log.UserManager
import com.cyvator.cp.R
import com.cyvator.cp.message.cmd.linkApplyRejectFlow
import com.cyvator.cp.main.user.RoomMiniCardDialog
import com.gartano.cp.apply.ApplyState
import com.gartano.cp.room.comperemanager.RoomCompereManagerFragment
import com.gartano.cp.room.comperemanager.RoomCompereSearchFragment
import com.gartano.cp.room.control.MessageHideFragment
import com.gartano.cp.room.control.RoomControlFragment
import com.gartano.cp.room.control.RoomPunishManagerFragment
import com.gartano.cp.room.control.YuanqiManagerFragment
import com.gartano.cp.room.seatmanager.RoomSeatManagerFragment
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.doToast
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.launch

/**
 * The room's answers, for [PeldaNexFragment], to what its panels ask of their host (the
 * CompereHost and PageActionListener of each panel's package): a seat applied for, a user's card,
 * pages by url, and the managers' sheets (operate board, mic queue, energy manager ...) in the
 * room's panel container.
 */
class RoomPanelHost : callback.CompereHost, callback.PageActionListener, listener.CompereHost,
    listener.PageActionListener, compere.CompereHost, m5.CompereHost, RoomControlFragment.Host {

    private lateinit var fragment: PeldaNexFragment
    private val api get() = LivingApiModule.instance.livingApi
    private val roomId get() = fragment.viewModel.room.roomId
    private val isOwner get() = fragment.viewModel.room.owner == UserManager.getUid()
    private var roomInfo: RoomInfo? = null
    override var autoLink = false
        private set
    /** The uids on the room's seats, as synced. */
    private var seated = emptySet<String>()

    private val applySeatManager by lazy {
        ApplySeatManager(fragment.lifecycleScope, roomId, fragment.viewModel.msgFlagFlow(), linkApplyRejectFlow,
            if (isOwner) ApplyState.HOST else ApplyState.NOT_APPLIED, null)
    }

    override val layoutMode: String
        get() = roomInfo?.layout ?: ""

    /** Starts answering the room's panels; the room's info (layout, auto mic) is read once. */
    fun attach(host: PeldaNexFragment) {
        fragment = host
        host.viewLifecycleOwner.lifecycleScope.launch {
            applySeatManager.events.collect { event ->
                when (event) {
                    is ApplyEvent.Apply -> event.result.doToast(host.requireContext())
                    is ApplyEvent.Cancel -> event.result.doToast(host.requireContext())
                }
            }
        }
        host.viewLifecycleOwner.lifecycleScope.launch { loadRoom() }
        host.viewLifecycleOwner.lifecycleScope.launch { host.viewModel.userSyncFlow().collect { w -> seated = w.bean?.users.orEmpty().mapNotNull { it.uid }.toSet() } }
    }

    private suspend fun loadRoom() {
        val entity = EntityApp.apiCall { api.roomInfo(roomId) }.data ?: return
        autoLink = entity.autoLink == true
        entity.room?.let { roomInfo = it }
    }

    private fun showPanel(panel: Fragment) {
        fragment.childFragmentManager.beginTransaction().replace(R.id.roomPanelContainer, panel).commitNow()
    }

    /** The operate board: the room control grid, from which the managers open. */
    fun openOperateBoard(hasApply: Boolean) =
        showPanel(RoomControlFragment.newInstance(fragment.viewModel.room, isOwner, isOwner, hasApply))

    override val muteRemote get() = fragment.viewModel.remoteMuteFlow()

    override val onSeat get() = fragment.viewModel.msgFlagFlow()

    override fun onLeaveMic() = fragment.viewModel.leaveMic()

    override fun onToggleMute() = fragment.viewModel.toggleRemoteMute()

    /** Closing the live leaves the room as a closed room's page does. */
    override fun onCloseLive() = fragment.viewModel.onExitRoom()

    /** The mic queue: who applied for a seat, and who sits on one. */
    fun openSeatManager() = showPanel(RoomSeatManagerFragment.newInstance(roomId))

    // ---- seats ----

    /** The gift panel (or the date play) as the room opens it, aimed at the first of [uids]. */
    override fun openPanel(name: String, uids: List<String>, sourceFrom: String) =
        fragment.reportEvent(name, from = sourceFrom, selectUid = uids.firstOrNull())

    override fun onApply(index: Int) = applySeatManager.doApply(index)

    override fun openSchema(url: String) = IntentNavigator.openUrl(fragment.requireContext(), url)

    override fun showUserProfile(uid: String) = showUserCard(uid)

    // ---- top bar and user card ----

    /** A user's card; the room's owner may invite (one not seated), kick out and mute from it. */
    override fun showUserCard(uid: String) {
        RoomMiniCardDialog.newInstance(roomId, uid, isOwner && uid !in seated, isOwner, isOwner).show(fragment.childFragmentManager, "room_mini_card")
    }

    /** The top bar's close button leaves the room. */
    override fun showRoomDetail(roomId: String) = fragment.requireActivity().finish()

    override fun switchMicroSequence() = openSeatManager()

    override fun openUrl(url: String) = IntentNavigator.openUrl(fragment.requireContext(), url)

    override fun removeFragment(fragment: Fragment) = dismissFragment(fragment)

    /** "@TA" on a user's card: the room's chat input opens. */
    override fun onUserSelected(uid: String) = fragment.openChat()

    override fun onUserDismissed(uid: String) = Unit

    // ---- managers ----

    /** The compere search by ID in the panels' place; [anchors]: the room's comperes, marked added. */
    fun openCompereSearch(anchors: String) = showPanel(RoomCompereSearchFragment.newInstance(roomId, anchors))

    /** After an add or on back: the compere manager again, listing the room's comperes afresh. */
    override fun closeSearch() = showPanel(RoomCompereManagerFragment.newInstance(roomId))

    override fun dismissFragment(fragment: Fragment) {
        this.fragment.childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    override fun onRoomLockerClick() = showPanel(YuanqiManagerFragment.newInstance(roomId))

    override fun onAutoConnectClick() {
        autoLink = !autoLink
        fragment.lifecycleScope.launch { LivingRepository.modifyRoomInfo(roomId, null, null, null, null, if (autoLink) 1 else 0) }
    }

    /** The kick list, in the panels' place. */
    override fun onKickAllMicroClick() = showPanel(RoomPunishManagerFragment.newInstance(roomId, "kick"))

    /** The room's edit sheet (mode, title, background, cover), filled with the room; the backend syncs a saved change to the room. */
    override fun onSetTopicClick() = CreateRoomFragment.newInstance(roomId).show(fragment.childFragmentManager, "roomCreate")

    /** The recommendation switch has no endpoint in the tree; the panel keeps its state. */
    override fun onRoomRecommendChanged(recommend: Boolean) = Unit

    override fun onUseGiftCardChanged(use: Boolean) = showPanel(MessageHideFragment.newInstance(roomId, use))

    /** The mute list, in the panels' place. */
    override fun onUseProfileCardClick() = showPanel(RoomPunishManagerFragment.newInstance(roomId, "shutup"))
}
