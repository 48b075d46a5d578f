/*
 * Runs the getCollectNum request for the given uid and returns its ResponseResult. After the call
 * it logs a failing errno and passes any positive server time to ServerTimeSync. It then acts on
 * errno: 200021 and the 10131/10137/10132 group run main-thread side effects and cancel the
 * caller's scope. Any thrown error other than cancellation becomes an error response instead of
 * propagating.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.room.RoomCollectNumBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.getCollectNumApiCall(uid: String): ResponseResult<RoomCollectNumBean> {
    val result = try {
        val newResult = LivingApiModule.imApi.getCollectNum(uid)
        if (!newResult.isSuccess()) {
            EntityApp.logErrno(newResult.errno, newResult.errmsg)
        }
        // A null time becomes 0, so only a positive server time reaches ServerTimeSync.
        val serverTime: Long = newResult.time ?: 0
        if (serverTime > 0) {
            ServerTimeSync.sync(serverTime)
        }
        when (newResult.errno) {
            200021 -> {
                // Post the user-verified event on the main thread
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", newResult.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", "${this.coroutineContext[Job]}")
                // This cancels the receiver scope's Job, not just this call. cancel() does not
                // throw here, so newResult is still returned, and the caller fails at its next
                // suspension point.
                this.cancel()
            }
            10131, 10137, 10132 -> run {
                // 10132 only needs a new login when the response carries no rid
                if(newResult.errno==10132){
                    val result_info = newResult.data as? UserInfo
                    val rid = result_info?.rid
                    // return@run leaves only this lambda. A 10132 whose UserInfo carries a rid
                    // such as "r1" therefore skips logging, the toast and cancellation, and is
                    // returned as is.
                    if(!rid.isNullOrEmpty()) return@run
                }
                AppLogger.log("EntityApp", "need relogin ${newResult.errno}, ${newResult.errmsg}")
                ErrFlow.onErrMessage2(newResult)
                // Switch to the main thread
                withContext(Dispatchers.Main) {
                    val content = newResult.errmsg
                    if (!content.isNullOrEmpty()) {
                        EntityApp.logger.log("showToast content:${newResult.errmsg}")
                        ToastHelper.showShortToast(AppContext.getContext(),content)
                    }
                }
                EntityApp.logger.log("Job", "${this.coroutineContext[Job]}")
                this.cancel()
            }
            else -> {}
        }
        newResult
    } catch (e: Throwable) {
        // Rethrown so that cancellation keeps propagating instead of becoming an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Other failures become an error ResponseResult that is returned directly, so the summary
        // log below is skipped.
        return EntityApp.ApiException.from(e).toResponse()
    }
    EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
    return result
}
