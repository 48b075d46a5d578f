/*
 * Requests one page of a room's audience list, passing offset and size straight to the API, and
 * screens the response the same way the fast-login call does: error logging, server-time sync, and
 * for errno 200021 or the relogin codes a notification plus cancellation of the calling scope.
 * Other thrown failures are logged and converted into an error ResponseResult.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.AudienceListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.getAllAudiencesApiCall(roomid : String, offset: Int, size: Int): ResponseResult<AudienceListEntity> {
    val response = try {
        LivingApiModule.instance.livingApi.getAllAudiences(roomid, offset, size)
            .also{ result ->
                if(!result.isSuccess){
                    EntityApp.instance.logErrno(result.errno, result.errmsg)
                }
                // A null time counts as 0, so the sync only runs for a positive timestamp.
                val d = result.time ?: 0L
                if(d>0){
                    ServerTimeSync.update(d)
                }
                if(result.errno == 200021){
                    withContext(Dispatchers.Main){
                        EntityApp.instance.logger.log("Login", result.errno)
                        val eventKey = "cp_event_user_verified"
                        StickyLiveDataRegistry.getStickyLiveData(eventKey).postSticky(eventKey)

                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // The scope is only marked cancelled here, so the response is still returned
                    // below, and the caller's next suspension point throws CancellationException.
                    this.cancel()
                }else{
                    // The as? cast yields null whenever data is not a UserInfo. In that case rid
                    // is null, so errno 10132 alone is enough to take the relogin path.
                    val temp = result.data as? UserInfo
                    val rid = temp?.rid
                    // These error codes mean the user has to log in again
                    if(result.errno == 10131 || result.errno == 10137 ||
                        (result.errno == 10132 && rid.isNullOrEmpty())){
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        ErrFlow.instance.onErrMessage2(result)
                        // The toast is shown on the main dispatcher and is skipped when errmsg is
                        // null or empty.
                        withContext(Dispatchers.Main){
                            val tip = result.errmsg
                            if(!tip.isNullOrEmpty()){
                                EntityApp.instance.logger.log("showToast content:$tip")
                                ToastHelper.showShortToast(AppContext.getContext(), tip)
                            }
                        }
                        EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                        this.cancel()
                    }
                }
            }
    } catch (t: Throwable) {
        // Cancellation, including any raised after this.cancel(), is rethrown rather than wrapped
        // as a network error.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        // The converted error response is returned directly, bypassing the final log.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
