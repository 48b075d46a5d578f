/*
 * Issues one room-scoped request and applies shared response handling before handing the response
 * back. Non-success codes are logged, and a positive server timestamp updates the synced clock.
 * Code 200021 posts a sticky verified event on the main thread, while relogin codes go to ErrFlow
 * with a toast; both then cancel the calling scope. Other thrown errors become an error response,
 * but cancellation is rethrown.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import android.content.Context
import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.room.pk.PkBlitzVoteEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow

suspend fun CoroutineScope.pkBlitzVoteListApiCall(roomId:String):ResponseResult<PkBlitzVoteEntity> {
    var ret = try {
        val result = LivingApiModule.getLivingApi().N(roomId)
        if (!result.isSuccess) {
            EntityApp.logErrno(result.errno, result.errmsg)
        }
        // A missing time becomes 0, which skips the sync below.
        val resultTime = result?.time ?: 0L
        if( resultTime > 0L){
            ServerTimeSync.update(resultTime)
        }
        if (result.errno == 200021) {
            // 真人认证通过
            withContext(Dispatchers.Main) {
                EntityApp.logger.f("Login", result.errno)
                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                    .postSticky("cp_event_user_verified")
            }
            Log.d("Job", coroutineContext[Job].toString())
            this.cancel()
        }else {
            // check relogin
            // 检查是否需要重新登录
            val info = result?.data as? UserInfo
            // isBind is true when data is not a UserInfo or its rid is null or empty.
            val isBind = info?.rid.isNullOrEmpty()

            // 10131 and 10137 always trigger relogin; 10132 only does so with isBind, so errno
            // 10132 with a non-empty rid is returned untouched.
            if ((result.errno == 10131 || result.errno == 10137) || (result.errno == 10132 && isBind)) {
                AppLogger.f("EntityApp","need relogin ${ result.errno }, ${ result.errmsg }")
                ErrFlow.onErrMessage2(result)

                // 显示错误Toast
                withContext(Dispatchers.Main) {
                    if (result?.errmsg?.isNotEmpty() == true) {
                        EntityApp.logger.f("showToast content:${result.errmsg}")
                        val contextApp: Context = AppContext.get()
                        ToastHelper.showShortToast(contextApp, result.errmsg!!)
                    }
                }
                EntityApp.logger.f("Job", coroutineContext[Job].toString())
                this.cancel()
            }
        }
        result
    } catch (t: Throwable) {
        // Rethrown so cancellation keeps propagating instead of being turned into an error
        // response.
        if (t is CancellationException) throw t
        // 记录错误信息
        EntityApp.logNetError(t)
        // Returning here skips the final errno log below.
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.logger.f("--apiCall--errno:${ ret.errno },msg:${ ret.errmsg }")
    return ret
}
