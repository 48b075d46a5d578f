/*
 * Wraps the modifyRoomInfo request on LivingApiModule.livingApi so that the caller always gets a
 * ResponseResult<RoomInfo>, either the API's own result or one built from a thrown error. Each API
 * response goes through fixed steps in order: an unsuccessful errno is logged, a positive server
 * time is synced, and then the errno picks an action. Errno 200021 posts a sticky "user verified"
 * event. The relogin errnos run ErrFlow and show errmsg as a toast. Both actions then cancel the
 * receiver scope, and any other errno returns the response unchanged.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.EntityApp.ApiException
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.modifyRoomInfoApiCall(
    roomId: String, mode: String?, title: String?, background: String?,
    logo: String?, autoLink: Int?
): ResponseResult<RoomInfo> {
    return try {
        LivingApiModule.livingApi
            .modifyRoomInfo(roomId, mode, title, background, logo, autoLink)
            .also {
                if (!it.isSuccess) {
                    EntityApp.logErrno(it.errno, it.errmsg)
                }
                // Only a positive time is passed to ServerTimeSync, so a null or zero time skips
                // the sync.
                it.time?.let { time ->
                    if (time > 0L) {
                        ServerTimeSync.sync(time)
                    }
                }
                when (it.errno) {
                    10131, 10137 -> true

                    // The safe cast counts data that is not a UserInfo as a missing rid. Relogin
                    // is needed unless data is a UserInfo with a non-empty rid: rid "" gives true,
                    // rid "r1" gives false.
                    10132 -> {
                        (it.data as? UserInfo)?.rid.isNullOrEmpty()
                    }

                    else -> false
                }.let { needRelogin ->
                    when {
                        // Checked before needRelogin, but 200021 is not one of the relogin errnos,
                        // so the two branches never both match, and any other errno takes neither.
                        it.errno == 200021 -> {
                            // Broadcast the "user verified" event on the main thread
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log(
                                    "Login",
                                    it.errno
                                )
                                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job", coroutineContext[Job].toString())
                            // Cancels the receiver scope's Job, not just this call. The function
                            // still returns the response, but the caller's scope stops at its next
                            // suspension point.
                            cancel()
                        }

                        needRelogin -> {
                            AppLogger.log(
                                "EntityApp",
                                "need relogin ${it.errno}, ${it.errmsg}"
                            )
                            ErrFlow.onErrMessage2(it)
                            // The toast needs the main thread because it touches UI, and it is
                            // shown only when errmsg is non-empty.
                            withContext(Dispatchers.Main) {
                                it.errmsg?.let { msg ->
                                    if (msg.isNotEmpty()) {
                                        EntityApp.logger.log("showToast content:" + it.errmsg)
                                        ToastHelper.showShortToast(AppContext.getContext(), msg)
                                    }
                                }
                            }
                            EntityApp.logger.log("Job", coroutineContext[Job].toString())
                            cancel()
                        }
                    }
                }
            }
    } catch (e: Throwable) {
        // Rethrown so that cancellation of the scope propagates instead of being turned into an
        // error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // The return leaves the function here, so the closing errno log runs only for responses
        // that came back from the API.
        return ApiException.fromThrowable(e).toResponse()
    }.also {
        EntityApp.logger.log(
            "--apiCall--errno:${it.errno},msg:${it.errmsg}"
        )
    }
}
