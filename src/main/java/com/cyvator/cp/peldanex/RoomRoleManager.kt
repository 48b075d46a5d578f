package com.cyvator.cp.peldanex

import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.AppLogger
import app.rtc.RtcEngineApi
import com.cyvator.cp.message.TypedMessage
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.FilterCmdFlow
import com.cyvator.cp.peldanex.RoomLink.AudienceLink
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.api.LivingApi
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * The user's mic-link role in one room: host (on a seat, may speak) or audience. Link agree/end
 * commands from the cmd channel move the role (RoleStateCollector), the RTC engine follows it, and
 * the audio switch of the host's link turns the local audio on and off (HostStateCollector).
 */
class RoomRoleManager(
    val roomId: String,
    val engine: RtcEngineApi,
    private val scope: CoroutineScope,
) {
    val livingApi: LivingApi
        get() = LivingApiModule.livingApi

    val currentRoomId: String
        get() = roomId

    fun currentRoomId() = roomId

    var currentLink: RoomLink? = null
        private set

    val hostState = MutableStateFlow(false)

    val audioState = MutableStateFlow(false)

    /** The own link was ended; the room shows "已下麦". */
    val linkEndFlow = MutableSharedFlow<AudienceLink>(extraBufferCapacity = 16)

    // The cmd channel carries JSON objects, which are JsonElements.
    @Suppress("UNCHECKED_CAST")
    private val commands = CommandFlow.events as Flow<TypedMessage<JsonElement>>

    private val hostLinks: Flow<RoomLink> = LinkApplyAgreeFlow(
        RoomRoleManagerSpecialFilter(RoomRoleManagerFilterCmd1(FilterCmdFlow(commands, CmdMsgEnum.LinkApplyAgree)), this)
    )

    private val linkEnds = RoomRoleManagerSpecialFilter2(RoomRoleManagerFilterCmd2(FilterCmdFlow(commands, CmdMsgEnum.LinkEND)), this)

    private val audioSwitches = RoomRoleManagerSpecialFilter3(RoomRoleManagerFilterCmd3(FilterCmdFlow(commands, CmdMsgEnum.LinkAudioSwitch)), this)

    private val audienceLinks: Flow<RoomLink> = LinkEndFlow(linkEnds)

    /** Audio on/off switches of the own host link. */
    val audioSwitchFlow: Flow<Boolean> = LinkAudioSwitchFlow(audioSwitches)

    /** The backend's messages on the own link's end and audio switches (the empty ones dropped). */
    private val linkToasts: Flow<String> =
        RoomRoleManagerSpecialFilter4(merge(LinkEndToastFlow(linkEnds), LinkAudioToastFlow(audioSwitches)).filterNotNull())

    fun start() {
        scope.launch { merge(hostLinks, audienceLinks).collect(RoleStateCollector(this@RoomRoleManager)) }
        scope.launch { hostState.collect(HostStateCollector(this@RoomRoleManager, scope)) }
        scope.launch { linkToasts.collect { ToastHelper.showShortToast(AppContext.getContext(), it) } }
    }

    /** Puts the engine in the link's role: broadcaster (1) for a host link, audience (2) otherwise. */
    fun applyRole(link: RoomLink): Boolean {
        engine.setClientRole(if (link is RoomLink.HostLink) 1 else 2)
        return true
    }

    fun updateRole(link: RoomLink) {
        currentLink = link
    }

    fun publish(event: String) {
        AppLogger.log("RoomRoleManager", "publish $event, link:$currentLink, host:${hostState.value}, audio:${audioState.value}")
    }

    /** The engine's token is about to expire: a new one for the current link. */
    suspend fun relogin(currentLinkId: String?) {
        val token = renewEngineTokenApiCall(currentLinkId ?: "").data?.token
        if (!token.isNullOrEmpty()) {
            engine.setAppId(token)
        }
    }
}
