/*
 * Tracks a room member's seat-application state and sends apply and cancel requests through the
 * living API. doApply and cancelApply launch network calls in the given scope and emit ApplyEvent
 * results onto events. A collector started in init turns successful results into APPLIED or
 * NOT_APPLIED on state. Host-status changes and reject notices also overwrite state, so whichever
 * flow emits last wins. linkId is set by a successful apply, and cancelApply does nothing while it
 * is null or empty.
 */
package com.cyvator.cp.peldanex

import android.util.Log

import api.client.LivingApiModule

import app.log.AppLogger

import com.gartano.cp.apply.ApplyState
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.SimpleResponseResult
import com.gartano.cp.webservice.bean.asSimple
import com.cyvator.cp.message.cmd.LinkApplyRejectEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ApplySeatManager(private val scope: CoroutineScope, private val roomId: String,
          private val hostState: Flow<Boolean>,
          linkApplyReject: Flow<LinkApplyRejectEntity>,
          initState: ApplyState, linkId: String?) {

    init {
        AppLogger.log("ApplySeatManager", "initState:"+initState)
    }
    private var applyJob: Job? = null
    val state: MutableStateFlow<ApplyState> = MutableStateFlow(initState)
    val events: MutableSharedFlow<ApplyEvent> =
        MutableSharedFlow(extraBufferCapacity = 100, onBufferOverflow = BufferOverflow.SUSPEND)
    /**
     * The passed link id is kept only when the initial state is APPLIED; otherwise it starts null,
     * so cancelApply returns early until an apply succeeds.
     */
    var linkId: String? = if (initState == ApplyState.APPLIED) linkId else null  //当前的applyLinkId
        private set
    private val api: LivingApi = LivingApiModule.instance.livingApi

    val canCancel2: Boolean
        get() = run { state.value.canCancel() }

    private fun canApply2(): Boolean {
        return state.value.canApply()
    }

    fun cancelApply() {
        // without an apply link id there is nothing to cancel
        if (linkId.isNullOrEmpty()) return
        if (!canCancel2) {
            return
        }
        scope.launch {
            val result = EntityApp.apiCall { api.cancelApply(linkId ?: "") }
            events.emit(ApplyEvent.Cancel(result.asSimple("取消申请成功")))
        }
    }

    /**
     *
     * @param applyIndex 申请第几个麦位
     */
    fun doApply(applyIndex: Int?) {
        Log.d("Apply","doApply:$applyIndex,state:"+state.value)
        // Applying again while already APPLIED emits a failed Apply result with a message instead
        // of calling the server; tryEmit does not suspend and drops the event only if all 100
        // extra buffer slots are full.
        if (state.value == ApplyState.APPLIED) {
            events.tryEmit(
                ApplyEvent.Apply(
                    SimpleResponseResult(
                        success = false,
                        errmsg = "已申请，请等待主持人批准."
                    ), applyIndex
                )
            )
            return
        }
        if (canApply2()) {
            // While a request is still in flight, a second one is blocked, so rapid taps send a
            // single apply.
            if (applyJob?.isActive == true) return
            applyJob = scope.launch {
                val result =
                    EntityApp.apiCall { api.applySeat(roomId, applyIndex?.plus(1)) }
                if (result.isSuccess) {
                    linkId = result.data?.linkid
                }
                events.emit(
                    ApplyEvent.Apply(
                        result.asSimple(
                            if (!result.isSuccess || result.data?.msg == null) ""
                            else result.data?.msg!!
                        ), applyIndex
                    )
                )
            }
        }
    }

    init {
        scope.launch {
            events.collect {
                Log.d("ApplySeatManager", "applyEvent called with: event = $it")
                if (it is ApplyEvent.Apply) {
                    if (it.result.success) {
                        // Only successful results change state; failed ones leave it unchanged.
                        state.update { ApplyState.APPLIED }
                    }
                } else if (it is ApplyEvent.Cancel) {
                    if (it.result.success) {
                        state.update { ApplyState.NOT_APPLIED }
                    }
                }
            }
        }
        scope.launch {
            hostState.collect { isHost ->
                Log.d("ApplySeatManager", "hostState:" + isHost)
                // Each host-status emission resets state: true gives HOST, and false gives
                // NOT_APPLIED even if an application was pending.
                state.update { if (isHost) ApplyState.HOST else ApplyState.NOT_APPLIED }
            }
        }
        scope.launch {
            linkApplyReject.collect {
                // Any reject notice, whatever its content, drops state to NOT_APPLIED.
                state.update { ApplyState.NOT_APPLIED }
            }
        }
    }


    companion object
}
