package com.cyvator.cp.peldanex

import agora.rtc.AgoraRtcEngineWrapper
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.log.AppLogger
import app.log.UserManager
import app.log.UserSession
import app.rtc.CpRtcEngineManager
import app.score.HatGameScore
import com.cyvator.cp.manager.SendMessageType
import com.cyvator.cp.manager.TimManager
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.FilterCmdFlow
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GiftMsgEntity
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.GroupRoomTextFilterFlow
import com.cyvator.cp.message.group.GroupTypeFilterFlow
import com.cyvator.cp.message.group.RoomCloseEntity
import com.cyvator.cp.message.livechat.LiveChatEnum
import com.elnoro.app.room.chat.RoomChat
import com.elnoro.app.room.chat.RoomChatManager
import com.elnoro.app.room.chat.RoomUser
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.ListUtils
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.peldanex.RoomExtraInfo
import com.gartano.cp.webservice.api.LivingApi
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.gartano.cp.webservice.repository.getRoomChatHistoryApiCall
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import com.cyvator.cp.gift.GiftBean
import com.cyvator.cp.message.group.GroupMsgSyncEntity
import com.cyvator.cp.peldanex.game.hat.HatGameManager
import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.PScore
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.mapBeanWrapper
import app.rtc.RtcEventHandler
import com.cyvator.cp.peldanex.sync.RoomSync
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import com.gartano.cp.sync.SyncKey
import com.gartano.cp.sync.SyncValue
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.RoomInfoEntity
import com.gartano.cp.webservice.bean.TopIconEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import room.seat.decoration.HatBomb
import room.seat.decoration.HatGameData
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.agora.rtc2.RtcEngine
import com.cyvator.cp.message.cmd.LinkApplyEntity
import com.cyvator.cp.message.cmd.LinkApplyRejectEntity
import com.cyvator.cp.message.cmd.filterCmd
import com.gartano.cp.apply.ApplyState
import com.gartano.cp.webservice.bean.SimpleResponseResult
import com.gartano.cp.webservice.bean.cpactivity.CpActivityEntity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import com.cyvator.cp.manager.SendMessageResult
import com.gartano.cp.webservice.bean.ExpressionEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import app.galdeto.GaldeToBean
import com.cyvator.cp.message.group.HatGameMsgEntity
import com.cyvator.cp.message.group.filterGroup
import com.cyvator.cp.peldanex.game.galdeto.PkEvent
import com.cyvator.cp.peldanex.game.galdeto.galdeToFlow
import com.cyvator.cp.peldanex.game.galdeto.toPkEvent
import com.cyvator.cp.peldanex.sync.PGameSudEntity
import com.gartano.cp.webservice.bean.asSimple
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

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

    private val giftChatSink = MutableSharedFlow<RoomChat.GiftChatBean>(extraBufferCapacity = 64)

    /** Gift chats built from the gift effects shown (GiftEffectEmitter). */
    fun giftChatFlow() = giftChatSink

    private val roleManagerState = MutableStateFlow<RoomRoleManager?>(null)

    /** The user's mic-link role and the RTC engine, from entering until leaving. */
    val roleManager: RoomRoleManager?
        get() = roleManagerState.value

    private val ownerState = MutableStateFlow(false)

    private val roomInfoState = MutableStateFlow<RoomInfoEntity?>(null)

    private val closeEvents = MutableSharedFlow<RoomCloseEntity?>(extraBufferCapacity = 1)

    /** The room page closes: the room was closed (its close message), or the user left it (null). */
    fun closeFlow(): SharedFlow<RoomCloseEntity?> = closeEvents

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

    // The room's synced values (p_room, p_user, p_game_hat, ...), from its group's sync messages.
    private val syncFlow: Flow<SyncValue> = GroupTypeFilterFlow(groupMessages, GroupMsgEnum.SyncMsg)
        .mapNotNull { GsonUtils.fromJson(it.data, GroupMsgSyncEntity::class.java)?.sync?.values }
        .transform { values -> values.forEach { emit(it) } }

    private val roomSync = RoomSync(syncFlow, viewModelScope)

    private fun syncOf(bean: SyncBeanEnum) = roomSync.i(SyncKey(bean.key, 0, room.roomId))

    /** The room as synced: title, background, seat layout, the games it runs. */
    private val pRoomFlow: StateFlow<SyncBeanWrapper<PRoom>> = SpecialMapBeanWrapper1Flow(syncOf(SyncBeanEnum.P_ROOM), SyncBeanEnum.P_ROOM)
        .stateIn(viewModelScope, SharingStarted.Eagerly, SyncBeanWrapper(false, null))

    fun u0(): Flow<SyncBeanWrapper<PRoom>> = pRoomFlow

    fun v0(): Flow<SyncBeanWrapper<PUser>> = userSyncFlow()

    /** The scores of the seats, as synced (none until the first). */
    fun K0(): Flow<SyncBeanWrapper<PScore>> =
        syncOf(SyncBeanEnum.P_SCORE).mapBeanWrapper<PScore>(SyncBeanEnum.P_SCORE).onStart { emit(SyncBeanWrapper(false, null)) }

    private val speakers = MutableStateFlow<Set<String>>(emptySet())

    /** The uids speaking now (the RTC engine's volume reports; the user's own uid while speaking). */
    fun G0(): Flow<Set<String>> = speakers

    /** The hat game's state, for the seats' decorations. */
    fun j0(): Flow<HatGameData> = hatGameManager.gameStateFlow.filterNotNull()

    /** Whether the room is muted (shut up). */
    fun muteFlow(): Flow<Boolean> = roomInfoState.map { it?.shut_up == true }

    /** The users on the room's seats, as synced. */
    fun userSyncFlow(): Flow<SyncBeanWrapper<PUser>> = SpecialMapBeanWrapper2Flow(syncOf(SyncBeanEnum.P_USER), SyncBeanEnum.P_USER)

    fun getUsersFlow() = userSyncFlow()

    fun userFlow() = userSyncFlow()

    private val hatGameManager = HatGameManager(room.roomId, pRoomFlow, roomSync, viewModelScope, syncFlow)

    /** The hat game being played, null without one (the top bar's countdown). */
    fun roomInfo(): Flow<HatGameData?> = hatGameManager.gameStateFlow

    fun i0(): Flow<HatBomb> = hatGameManager.hatBombFlow

    /** The hat game's scores of the seats, null without one. */
    fun hatScoreFlow(): Flow<HatGameScore?> = hatGameManager.hatDataFlow

    /** The room's PK (progress, stages, buff gift), null without one; its events come in the hat-game messages. */
    private val galdeTo = galdeToFlow(pRoomFlow, room.roomId, roomSync).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun buffStateFlow(): Flow<GaldeToBean?> = galdeTo

    fun selectedItemFlow(): Flow<GaldeToBean> = galdeTo.filterNotNull()

    /** Whether the PK's result is out (its last stage's vote may open). */
    fun loadingFlow(): Flow<Boolean> = galdeTo.map { (it?.settleLeft ?: 0) != 0 }

    fun pkEventFlow(): Flow<PkEvent> = groupMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).mapNotNull { it.toPkEvent() }

    /** The Sud game the room runs: p_game_sud's mg_id while p_room's layout is sud_game, else 0. */
    fun sudGameFlow(): Flow<Long> = combine(
        pRoomFlow.map { it.bean?.isSudGame == true },
        syncOf(SyncBeanEnum.P_GAME_SUD).mapBeanWrapper<PGameSudEntity>(SyncBeanEnum.P_GAME_SUD).map { it.bean?.mgId ?: 0L }.onStart { emit(0L) },
    ) { sud, mgId -> if (sud) mgId else 0L }.distinctUntilChanged()

    /** The user's manager (anchor) state in the room, as its info has it (ManagerStateCollector). */
    val cpStateManager = CpStateManager()

    /** The room as each sync brings it (its title for the top bar). */
    fun roomFlow(): Flow<SyncBeanWrapper<PRoom>> = SpecialMapBeanWrapper1Flow(syncOf(SyncBeanEnum.P_ROOM), SyncBeanEnum.P_ROOM)

    /** The room's id once loaded (its play-notice page). */
    fun title(): Flow<String> = roomInfoState.mapNotNull { it?.room?.roomid }

    fun topIcons(): Flow<List<TopIconEntity>?> = roomInfoState.map { it?.top_icon }

    /** The audience row shows unless a Sud game takes the room. */
    fun topVisibility(): Flow<Boolean> = pRoomFlow.map { it.bean?.isSudGame != true }

    /** The gifts sent, one per receiver: big ones play through the gift wrapper, the rest as banners. */
    fun gift(): Flow<GiftBean> = flow<Any?> {
        merge(
            GiftMessageFlowA(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.GiftMsg)),
            GiftMessageFlowB(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.BlindBoxMsg)),
            GiftMessageFlowC(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.DatePlayMsg)),
        ).collect(SpecialTransform1Collector(this))
    }.giftBeans()

    // The room's chats of one kind, as its group carries them.
    private fun liveChats(type: LiveChatEnum): Flow<TypedMessage<JsonElement>> = GroupRoomTextFilterFlow(groupMessages, type)

    private fun <T : RoomChat> liveChats(type: LiveChatEnum, kind: Class<T>): Flow<T> =
        liveChats(type).mapNotNull { GsonUtils.fromJson(it.data, kind) }

    fun chatMessages(): Flow<RoomChat> = PeldaNexViewModelRoomTextFilter1(liveChats(LiveChatEnum.TextChat))

    // Gift messages of one kind whose barrage shows now (a delayed one shows after its effect).
    private fun giftsShownNow(type: GroupMsgEnum, parse: (Flow<TypedMessage<JsonElement>>) -> Flow<GiftMsgEntity>) =
        PeldaNexViewModelSpecialFilter4(GiftMsgFilterFlow(parse(GroupTypeFilterFlow(groupMessages, type))))

    /**
     * Gift chats: a line per receiver of a gift, a blind box or a date play, and those of the gift
     * effects shown.
     */
    fun giftChats(): Flow<RoomChat.GiftChatBean> = merge(
        giftChatSink,
        flow { GiftEntityTransform(giftsShownNow(GroupMsgEnum.GiftMsg, ::GiftMessageFlowA))(this) }.onEach(GiftFlowLogger()::invoke),
        giftsShownNow(GroupMsgEnum.BlindBoxMsg, ::GiftMessageFlowB).giftChatBeansPerReceiver().onEach(BlindBoxFlowLogger()::invoke),
        giftsShownNow(GroupMsgEnum.DatePlayMsg, ::GiftMessageFlowC).giftChatBeansPerReceiverAlt().onEach(DatePlayFlowLogger()::invoke),
    )

    fun systemChats(): Flow<RoomChat> = liveChats(LiveChatEnum.System, RoomChat.SystemMsg::class.java)

    /** Who came in. */
    fun entrance(): Flow<RoomChat.Coming> = ComingFilterFlow(liveChats(LiveChatEnum.Coming))

    fun enterChats(): Flow<RoomChat> = entrance()

    fun followChats(): Flow<RoomChat> = liveChats(LiveChatEnum.Follow, RoomChat.SystemMsg::class.java)

    fun noticeChats(): Flow<RoomChat> = BarrageNoticeFilterFlow(liveChats(LiveChatEnum.BarrageNotice))

    fun linkChats(): Flow<RoomChat> = liveChats(LiveChatEnum.Link, RoomChat.SystemMsg::class.java)

    /** Emotions the others sent. */
    fun emotionFlow(): Flow<RoomChat.EmotionChatMsg> = EmotionChatFilterFlow(liveChats(LiveChatEnum.EmotionChat))

    fun emojiChats(): Flow<RoomChat> = merge(EmojiChatFilterFlow(liveChats(LiveChatEnum.EmojiChat)), emotionFlow())

    fun tipChats(): Flow<RoomChat> = liveChats(LiveChatEnum.Tips, RoomChat.SystemMsg::class.java)

    fun announceChats(): Flow<RoomChat> = liveChats(LiveChatEnum.Announce, RoomChat.GameNotesMsg::class.java)

    /** The CP activities the room's commands announce. */
    fun activityFlow(): Flow<CpActivityEntity> =
        FilterCmdFlow(commands, CmdMsgEnum.CpActivity).mapNotNull { GsonUtils.fromJson(it.data, CpActivityEntity::class.java) }

    /** Whether the user is on a seat (the bottom bar's mic button). */
    fun msgFlagFlow(): Flow<Boolean> = roleManagerState.flatMapLatest { it?.hostState ?: flowOf(false) }

    /** Whether the user's mic is on. */
    fun friendFlagFlow(): Flow<Boolean> = roleManagerState.flatMapLatest { it?.audioState ?: flowOf(false) }

    /** Someone applied for a seat (the host hears the ring, LinkApplyCollector). */
    fun micStateFlow(): Flow<Boolean> = linkApplyState

    /** Items about to expire (the gift button's dot). */
    fun bottomFlagFlow(): Flow<Boolean> = expireNumFlow

    /** The mic queue's entry: the room's owner manages it. */
    fun bottomVisibility(): Flow<Boolean> = ownerState

    /** The unread count of the user's conversations (the messages button), empty for none. */
    fun bottomTextFlow(): Flow<String> = callbackFlow {
        val unread = HashMap<String, Int>()
        val listener = object : V2TIMConversationListener() {
            override fun onNewConversation(conversationList: List<V2TIMConversation>) = update(conversationList)

            override fun onConversationChanged(conversationList: List<V2TIMConversation>) = update(conversationList)

            private fun update(conversations: List<V2TIMConversation>) {
                conversations.forEach { unread[it.conversationID] = it.unreadCount }
                trySend(unread.values.sum().takeIf { it > 0 }?.toString() ?: "")
            }
        }
        V2TIMManager.getConversationManager().addConversationListener(listener)
        // Starts from the counts the IM holds (chats read while the room was behind, unread on entering).
        V2TIMManager.getConversationManager().getConversationListByFilter(V2TIMConversationListFilter(), 0, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) = listener.onConversationChanged(result.conversationList)

                override fun onError(code: Int, desc: String) = Unit
            })
        awaitClose { V2TIMManager.getConversationManager().removeConversationListener(listener) }
    }

    private val giftHideState = MutableStateFlow(false)

    /** Whether the big gift effects are hidden (the room's gift-effect setting). */
    fun giftHide(): StateFlow<Boolean> = giftHideState

    /** The gift-effect setting was switched. */
    fun onGiftHideChanged() {
        giftHideState.update { !it }
    }

    /** The chats the user sent. */
    fun roomChatFlow(): Flow<RoomChat> = chatSink

    /** The chat list goes to its end when the user sends a chat. */
    fun reachEnd(): Flow<Boolean> = chatSink.map { true }

    /** Sends a text to the room's group; it shows in the chat list at once (SendTextChatAction). */
    fun sendText(text: String) {
        val chat = RoomChat.TextChat(selfUser(), text)
        viewModelScope.launch { SendTextChatAction(this@PeldaNexViewModel, chat)() }
        val message = mapOf("custom_type" to LiveChatEnum.TextChat.messageType, "data" to chat)
        TimManager.sendGroupMessage(room.chatRoom, GsonUtils.toJson(message)) { type, code, msg ->
            if (type == SendMessageType.onError) AppLogger.log("PeldaNex", "sendText failed $code $msg")
        }
    }

    private fun selfUser() = RoomUser(currentUserId, UserManager.nickname, UserManager.avatar, UserManager.level, UserManager.levelIcon)

    /** Sends an emotion to the room's group; once sent it shows in the chat and on the user's seat (SendEmotionCallback). */
    suspend fun sendEmotion(emote: ExpressionEntity.Expression.Emote): SendMessageResult = suspendCancellableCoroutine { continuation ->
        val chat = RoomChat.EmotionChatMsg(selfUser(), emote)
        val message = mapOf("custom_type" to LiveChatEnum.EmotionChat.messageType, "data" to chat)
        TimManager.sendGroupMessage(room.chatRoom, GsonUtils.toJson(message), SendEmotionCallback(continuation, this, chat))
    }

    init {
        viewModelScope.launch { chatSink.collect(RoomChatSink) }
        viewModelScope.launch { roomInfoState.map { it?.is_anchor == true }.collect(ManagerStateCollector(cpStateManager)) }
        // The room was closed: the page closes (the room service stops on its own, CpService).
        viewModelScope.launch {
            RoomCloseFilterFlow(PeldaNexViewModelRoomCloseFilter6(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.RoomCloseMsg)), this@PeldaNexViewModel)
                .collect { closeRoom(it) }
        }
        // The room service ended the room while the page was away (the floating window's close).
        viewModelScope.launch {
            CpService.stops.filter { it == room.roomId }.collect { closeRoom(null) }
        }
        // The room's dialogs, from its messages: CP group video, CP follow-back, CT tips.
        viewModelScope.launch {
            PeldaNexViewModelSpecialFilter3(CpGroupFilterFlow(GroupTypeFilterFlow(groupMessages, GroupMsgEnum.CpAnimMsg)), this@PeldaNexViewModel)
                .collect(CpGroupCollector(this@PeldaNexViewModel))
        }
        // The hat game's start, hat changes and end show as the room's dialogs.
        viewModelScope.launch {
            HatGameStageMapFlow(hatGameManager.hatGameStageFlow.filterNotNull()).collect(HatGameStateCollector(this@PeldaNexViewModel))
        }
        viewModelScope.launch {
            commands.filterCmd<LinkApplyEntity>(CmdMsgEnum.LinkApply).collect(LinkApplyCollector(this@PeldaNexViewModel))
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
            ownerState.value = room.owner == currentUserId
            roomInfoState.value = EntityApp.apiCall { livingApi.roomInfo(room.roomId) }.data
            UserSession.update(UserSession.KEY_ROOM_ID, room.roomId)
            UserSession.update(UserSession.KEY_ROOM_MODE, room.roomMode)
            val chats = RoomChatManager.messages.value
            RoomChatManager.enterRoom(room.roomId, roomInfoState.value?.room?.let { RoomExtraInfo(it.playNoticeTitle, it.playNoticeContent) })
            // A room entered afresh (its chat list started over) shows its recent chat first.
            if (RoomChatManager.messages.value !== chats) showChatHistory(getRoomChatHistoryApiCall(room.roomId).data?.lists.orEmpty())
            TimManager.joinGroup(room.chatRoom)
            joinChannel()
            val app = getApplication<Application>()
            app.startService(Intent(app, CpService::class.java).putExtra(KEY_ROOM, room))
            runUserItemExpireNum(currentUserId)
        }
    }

    /** The room's recent chat lines (its group's messages, as the backend keeps them): their texts, above the live ones. */
    private suspend fun showChatHistory(lines: List<JsonElement>) {
        val messages = lines.filterIsInstance<JsonObject>().mapNotNull { line ->
            val type = line["custom_type"]?.asInt
            val data = line["data"]
            if (type != null && data != null) TypedMessage(type, data) else null
        }
        // Each one goes above the list, so the newest goes first.
        PeldaNexViewModelRoomTextFilter1(GroupRoomTextFilterFlow(messages.asFlow(), LiveChatEnum.TextChat)).toList()
            .asReversed().forEach { RoomChatManager.addMessage(it, isCache = true) }
    }

    /** The RTC engine joins the room's channel as audience; the role manager moves the role after. */
    private suspend fun joinChannel() {
        val rtcEngine = try {
            RtcEngine.create(getApplication(), CpRtcEngineManager.appId, null)
        } catch (e: Exception) {
            AppLogger.e("PeldaNex", "no RTC engine for app id '${CpRtcEngineManager.appId}'", e)
            return
        }
        val engine = AgoraRtcEngineWrapper(rtcEngine)
        engine.addEventHandler(object : RtcEventHandler {
            override fun onAudioVolumeIndication(speakers: Set<String>, totalVolume: Int) {
                this@PeldaNexViewModel.speakers.update { own -> speakers + own.filter { it == currentUserId } }
            }

            override fun onAudioMuteChanged(speaking: Boolean) {
                speakers.update { if (speaking) it + currentUserId else it - currentUserId }
            }

            // The engine's token is about to expire: a renewed one for the user's link.
            override fun onTokenPrivilegeWillExpire(token: String?) {
                roleManager?.let { viewModelScope.launch { TokenExpiryRelogin(it).run() } }
            }
        })
        val manager = RoomRoleManager(room.roomId, engine, viewModelScope)
        roleManagerState.value = manager
        manager.start()
        val token = getRoomTokenApiCall(viewModelScope).data
        if (token?.validate == true) {
            engine.joinChannel(token.token!!, token.channelName!!, currentUserId.toIntOrNull() ?: 0)
        }
    }

    private val applySeatManager by lazy {
        ApplySeatManager(
            viewModelScope, room.roomId,
            msgFlagFlow().stateIn(viewModelScope, SharingStarted.Eagerly, roleManager?.hostState?.value == true),
            commands.filterCmd<LinkApplyRejectEntity>(CmdMsgEnum.LinkApplyReject),
            // made at the first apply: a user already seated starts as the host
            if (roleManager?.hostState?.value == true) ApplyState.HOST else ApplyState.NOT_APPLIED, null
        )
    }

    /** Applies for a seat (the bottom bar's mic) and answers how it went; a seated user switches their mic instead. */
    suspend fun applyMic(): SimpleResponseResult = coroutineScope {
        val manager = applySeatManager
        val answer = async(start = CoroutineStart.UNDISPATCHED) { manager.events.filterIsInstance<ApplyEvent.Apply>().first().result }
        manager.doApply(null)
        if (manager.state.value == ApplyState.HOST) {
            answer.cancel()
            switchMic()
        } else {
            answer.await()
        }
    }

    /**
     * A seated user's own mic switch (the bottom bar's mic): told to the backend, which syncs it to
     * the room's seats and answers with the audio-switch command the engine follows.
     */
    private suspend fun switchMic(): SimpleResponseResult {
        val manager = roleManager ?: return SimpleResponseResult(success = false)
        val link = manager.currentLink as? RoomLink.HostLink ?: return SimpleResponseResult(success = false)
        return manager.requestSwitchApiCall(link, if (manager.audioState.value) "0" else "1").asSimple()
    }

    /** The user leaves their seat (the control grid's 下麦): their link ends. */
    fun leaveMic() {
        viewModelScope.launch {
            val link = EntityApp.apiCall { livingApi.linkUsers(room.roomId) }.data?.list?.firstOrNull { it.uid == currentUserId }
            reportLinkEnd(link?.linkid ?: return@launch, room.roomId)
        }
    }

    private val remoteMuted = MutableStateFlow(false)

    /** Whether the room's voices are muted for the user (the control grid's 房间静音). */
    fun remoteMuteFlow(): StateFlow<Boolean> = remoteMuted

    /** Mutes the room's voices for the user through the RTC engine, or lets them through again. */
    fun toggleRemoteMute() {
        remoteMuted.update { !it }
        roleManager?.engine?.muteRemoteAudio(remoteMuted.value)
    }

    /** Ends the RTC channel (and the engine); true once it was left. */
    fun leaveChannel(): Deferred<Boolean> = viewModelScope.async { leaveEngine() }

    private fun leaveEngine(): Boolean {
        val engine = roleManager?.engine ?: return false
        roleManagerState.value = null
        engine.leave()
        engine.destroy()
        return true
    }

    private val prompts = MutableSharedFlow<String>(extraBufferCapacity = 4)

    /** Opens a page of the room ([schema]: its address), as the page after a CP video. */
    fun playPrompt(schema: String) {
        prompts.tryEmit(schema)
    }

    /** The pages the room opens: after a CP video, and those its dialog commands name. */
    fun promptFlow(): Flow<String> = merge(
        prompts,
        SpecialMapNotNull2Flow(PeldaNexViewModelSpecialFilter1(DialogCmdFilterFlow(FilterCmdFlow(commands, CmdMsgEnum.DialogCmd)), this)),
    )

    /** The hat game is ended first (its confirm dialog), so the play mode may switch. */
    fun onGameInterrupt(event: GameInterruptEvent) {
        viewModelScope.launch {
            postResult(SimpleResultEvent(hatGameManager.closeHatGame(room.roomId)))
            onEventHandled(event)
        }
    }

    /** The user leaves the room: the channel, the group and the room service end, then the page. */
    fun onExitRoom() {
        viewModelScope.launch { closeRoom(null) }
    }

    private var closed = false

    private suspend fun closeRoom(close: RoomCloseEntity?) {
        if (closed) return
        closed = true
        coroutineScope {
            leaveChannelDefer(this@PeldaNexViewModel)
            quitGroupDefer(this@PeldaNexViewModel)
        }
        val app = getApplication<Application>()
        app.stopService(Intent(app, CpService::class.java))
        closeEvents.emit(close)
    }

    override fun onCleared() {
        // The page went without leaving (the system ended it): the channel is not kept.
        leaveEngine()
        super.onCleared()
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

    /** Declines the owner's invitation to a seat: its link is cancelled. */
    fun cancelLinkInvite(linkId: String) {
        viewModelScope.launch { EntityApp.apiCall { livingApi.cancelApply(linkId) } }
    }

    /** Invites the user [targetId] to a seat, or takes them off theirs. */
    fun updateSeat(targetId: String, up: Boolean) {
        viewModelScope.launch {
            val result = if (up) {
                EntityApp.apiCall { livingApi.roomLinkInvite(room.roomId, targetId) }
            } else {
                val link = EntityApp.apiCall { livingApi.linkUsers(room.roomId) }.data?.list?.firstOrNull { it.uid == targetId } ?: return@launch
                EntityApp.apiCall { livingApi.removeSeatUser(link.linkid ?: "", room.roomId) }
            }
            postResult(SimpleResultEvent(result.asSimple()))
        }
    }

    companion object {
        const val KEY_ROOM = "key_room"
        const val KEY_ROOM_ID = "key_room_id"

        @JvmStatic
        fun awaitClearLock(model: PeldaNexViewModel): Semaphore = model.clearLock
    }
}
