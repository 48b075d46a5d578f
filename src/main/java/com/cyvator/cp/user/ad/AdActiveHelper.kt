/*
 * Sends an event-push report to the server on a new IO coroutine scope and, for home-room-click
 * and room-close events, also passes the event's fields to FinderEventsManager. Each call cancels
 * the scope kept from the previous call before storing its own, so an unfinished earlier report is
 * dropped. The network handler syncs server time, reacts to certain error numbers with a sticky
 * event or a relogin message, and turns thrown errors into a response. The FinderEventsManager
 * forwarding runs right after launch, without waiting for the request.
 */
package com.cyvator.cp.user.ad

import android.util.Log
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.EventPushResultBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import api.client.LivingApiModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * 事件推送打点上报（含广告 active 上报）。
 */
object AdActiveHelper {
    /**
     * Scope of the most recent report, kept so the next call can cancel it.
     */
    private var lastJob: CoroutineScope? = null

    fun reportEventPush(eventPushParam: LivingApi.EventPushParam) {
        // Cancelling here stops the previous request and its result handling, so two quick calls
        // leave only the second report's outcome.
        lastJob?.cancel()
        val adActiveJob = CoroutineScope(Dispatchers.IO).also { scope ->
            scope.launch {
                // Returns the server result, or a response built from a thrown error, so the
                // caller below handles both cases through isSuccess.
                suspend fun handleApiCall(): ResponseResult<EventPushResultBean?> {
                    EntityApp.logger.log("--apiCall--")
                    return withContext(Dispatchers.IO) {
                        try {
                            val result = LivingApiModule.livingApi.eventPush(eventPushParam)

                            if (!result.isSuccess) {
                                EntityApp.logErrno(result.errno, result.errmsg)
                            }

                            // A missing time becomes 0 and skips the sync, so only positive server
                            // times reach ServerTimeSync.
                            val timeSec = result.time ?: 0L
                            if (timeSec > 0L) {
                                ServerTimeSync.syncTime(timeSec)
                            }

                            // This error number posts the sticky "cp_event_user_verified" event on
                            // the main thread, then cancels the current scope.
                            if (result.errno == 200021) {
                                withContext(Dispatchers.Main) {
                                    EntityApp.logger.log("Login", result.errno)
                                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                        .postSticky("cp_event_user_verified")
                                }
                                Log.d("Job", coroutineContext[Job].toString())
                                cancel()
                            } else {
                                // Relogin applies to 10131 and 10137 always, but to 10132 only
                                // when data is not a UserInfo or its rid is null or empty; a
                                // UserInfo with rid "abc" does not trigger it.
                                val needReLogin = result.errno == 10131 ||
                                    result.errno == 10137 ||
                                    (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())

                                if (needReLogin) {
                                    AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                                    ErrFlow.onErrMessage2(result)

                                    withContext(Dispatchers.Main) {
                                        // The toast is shown only for a non-null, non-empty error
                                        // message.
                                        result.errmsg?.takeIf { it.isNotEmpty() }?.let { errMsg ->
                                            EntityApp.logger.log("showToast content:${result.errmsg}")
                                            ToastHelper.showShortToast(AppContext.getContext(), errMsg)
                                        }
                                    }
                                    EntityApp.logger.log("Job", coroutineContext[Job].toString())
                                    cancel()
                                }
                            }
                            EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
                            result
                        } catch (exception: Throwable) {
                            // Cancellation is rethrown so the cancels in this file are not turned
                            // into an error response.
                            if (exception is CancellationException) throw exception
                            EntityApp.logNetError(exception)
                            // Every other throwable is logged and converted into a response.
                            EntityApp.ApiException.fromThrowable(exception).toResponse()
                        }
                    }
                }
                handleApiCall().let { result ->
                    val okResult = if (result.isSuccess) result else null
                    // The isola state is stored only for a successful result of a
                    // FirlingEventPushData event; if its data is null, setIsola receives null.
                    if (okResult != null &&
                        eventPushParam.event_data is LivingApi.EventPushParam.FirlingEventPushData
                    ) {
                        val firlingEventPushData = okResult.data
                        // 记录 isola 状态
                        AppEnvironment.instance.setIsola(firlingEventPushData?._isola)
                    }

                    okResult?.let {
                        Log.d("AdActiveHelper", "adActive上报成功")
                    }
                }
            }
        }
        // Stored right after launch, so the next call can cancel this scope even while its request
        // is running.
        lastJob = adActiveJob
        // This forwarding runs on the calling thread, whatever the network result turns out to be.
        if (eventPushParam.event_data is LivingApi.EventPushParam.HomeRoomClickEventPushData) {
            val eventPushData = eventPushParam.event_data as LivingApi.EventPushParam.HomeRoomClickEventPushData
            FinderEventsManager.reportHomeRoomClick(
                eventPushData.title,
                eventPushData.room_id,
                eventPushData.source,
                eventPushData.source_anchor_id,
                eventPushData.rank_num,
                eventPushData.live_type,
                eventPushData.room_mode,
                eventPushData.layout_mode,
            )
            // Returning here skips the room-close check below.
            return
        }
        if (eventPushParam.event_data is LivingApi.EventPushParam.RoomCloseClickEventPushData) {
            val eventPushData = eventPushParam.event_data as LivingApi.EventPushParam.RoomCloseClickEventPushData
            FinderEventsManager.reportRoomClose(
                eventPushData.duration,
                eventPushData.room_id,
                eventPushData.source,
                eventPushData.source_anchor_id,
                eventPushData.rank_num,
                eventPushData.live_type,
                eventPushData.room_mode,
                eventPushData.layout_mode,
            )
        }
    }
}
