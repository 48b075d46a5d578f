package com.cyvator.cp.peldanex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.log.UserManager
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.FilterCmdFlow
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.GroupTypeFilterFlow
import com.elnoro.app.room.chat.RoomChat
import com.elnoro.app.room.chat.RoomChatManager
import com.gartano.cp.common.util.ListUtils
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.api.LivingApi
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * The live room's model: which room, the user's place in it, and the pending room dialogs. The
 * flows, collectors and api calls of this package are its pieces; this class joins them.
 *
 * Built by the default factory from the activity's intent extras (the saved state): either the
 * room's [PeldaNexBaseInfo] under [KEY_ROOM], or only its id under [KEY_ROOM_ID], in which case the
 * rest is loaded from the portal room on entry.
 */
class PeldaNexViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    var room: PeldaNexBaseInfo = savedStateHandle.get<PeldaNexBaseInfo>(KEY_ROOM)
        ?: PeldaNexBaseInfo(savedStateHandle.get<String>(KEY_ROOM_ID) ?: "", "", "", "", "")
        private set

    val roomInfo: PeldaNexBaseInfo
        get() = room

    val livingApi: LivingApi
        @JvmName("livingApiValue") get() = LivingApiModule.livingApi

    fun getLivingApi() = livingApi

    val currentUserId: String
        get() = UserManager.getUid()

    fun selfUid() = currentUserId

    /** Chats the user sent; each goes into the room's chat list (RoomChatSink). */
    val chatSink = MutableSharedFlow<RoomChat>(extraBufferCapacity = 64)

    private val giftChats = MutableSharedFlow<RoomChat>(extraBufferCapacity = 64)

    /** Gift chats built from the gift effects shown (GiftEffectEmitter). */
    fun giftChatFlow() = giftChats

    /** Released when the room is left (leaveChannelDefer), so a new room may enter after it. */
    private val clearLock = Semaphore(1, 1)

    /** The room's pending dialog events, first shown first; CP follow and CT tips are upserted. */
    val followState = MutableStateFlow<List<HatGameStateEvent>>(emptyList())

    val events: StateFlow<List<HatGameStateEvent>>
        get() = followState

    /** Set once a link apply arrives for the host (LinkApplyCollector). */
    val linkApplyState = MutableStateFlow(false)

    val gameStartedFlow = MutableStateFlow(false)

    private val expireNumFlow = MutableStateFlow(false)

    /** Whether the user holds items about to expire (runUserItemExpireNum). */
    fun getExpireNumFlow() = expireNumFlow

    private val backgroundHidden = MutableStateFlow(false)

    fun backgroundState(): Flow<Boolean> = backgroundHidden

    fun setBackgroundHidden(hidden: Boolean) {
        backgroundHidden.value = hidden
    }

    // Both channels carry JSON objects, which are JsonElements.
    @Suppress("UNCHECKED_CAST")
    private val commands = CommandFlow.events as Flow<TypedMessage<JsonElement>>

    @Suppress("UNCHECKED_CAST")
    private val groupMessages = GroupMessageFlow.sharedMessages as Flow<TypedMessage<JsonElement>>

    init {
        viewModelScope.launch { chatSink.collect(RoomChatSink) }
        // The room's dialogs, from its messages: CP group video, CP follow-back, CT tips.
        viewModelScope.launch {
            PeldaNexViewModelSpecialFilter3(CpGroupFilterFlow(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.CpAnimMsg)), this@PeldaNexViewModel)
                .collect(CpGroupCollector(this@PeldaNexViewModel))
        }
        viewModelScope.launch {
            FollowMapFlow(CpAddFollowFilterFlow(FilterCmdFlow(commands, CmdMsgEnum.CpAddFollow)))
                .collect(FollowStateCollector(this@PeldaNexViewModel))
        }
        viewModelScope.launch {
            CtRoomTipsMapFlow(CtRoomTipsFilterFlow(FilterCmdFlow(commands, CmdMsgEnum.CtRoomTips)))
                .collect(CtRoomTipsStateCollector(this@PeldaNexViewModel))
        }
    }

    /** Loads what the start left out (the room by id), then the user's expiring items. */
    fun enterRoom() {
        viewModelScope.launch {
            if (room.chatRoom.isEmpty() && room.roomId.isNotEmpty()) {
                val feed = PortalRoomApiCall(this@PeldaNexViewModel).data?.feed
                if (feed != null) {
                    room = PeldaNexBaseInfo(
                        feed.roomid ?: room.roomId, feed.owner?.toString() ?: "", feed.timGid ?: "",
                        feed.mode ?: "", feed.logo ?: ""
                    )
                }
            }
            Logger2.info("PeldaNex", "enterRoom ${room.roomId}, ${room.chatRoom}")
            RoomChatManager.enterRoom(room.roomId, null)
            runUserItemExpireNum(currentUserId)
        }
    }

    fun postState(event: HatGameStateEvent) {
        followState.update { ListUtils.upsert(it, event) }
    }

    fun postResult(event: SimpleResultEvent) = postState(event)

    fun postExitRoom(event: ExitRoomEvent) = postState(event)

    fun onEventHandled(event: HatGameStateEvent) {
        followState.update { it - event }
    }

    /** Follow back from the CP follow dialog; the dialog closes either way. */
    fun onFollowClick(event: CpFollowEvent) {
        viewModelScope.launch {
            with(ConfirmCpFollowApiCall(this@PeldaNexViewModel, event)) { invoke() }
            onEventHandled(event)
        }
    }

    fun acceptLinkInvite(linkId: String, uid: String?) {
        viewModelScope.launch { inviteAcceptFlow(linkId, this@PeldaNexViewModel, uid ?: "") }
    }

    companion object {
        const val KEY_ROOM = "key_room"
        const val KEY_ROOM_ID = "key_room_id"

        @JvmStatic
        fun awaitClearLock(model: PeldaNexViewModel): Semaphore = model.clearLock
    }
}
