/*
 * Runs the fast-login request and screens the response before returning it. It logs failures and
 * syncs server time. For errno 200021 or the relogin codes it notifies the app and cancels the
 * calling scope. Failures other than cancellation are logged and returned as an error
 * ResponseResult instead of being thrown.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.fastLoginApiCall(): ResponseResult<UserInfo> {
    val response = try {
        LivingApiModule.instance.livingApi.fastLogin().also{ result ->
            if(!result.isSuccess){
                EntityApp.instance.logErrno(result.errno, result.errmsg)
            }
            // A missing time becomes 0, so only a positive server time is applied.
            val d = result.time ?: 0L
            if(d>0){
                ServerTimeSync.update(d)
            }
            if(result.errno == 200021){
                // Logging and posting the sticky event, keyed by its own name, both run on the
                // main dispatcher.
                withContext(Dispatchers.Main){
                    EntityApp.instance.logger.log("Login", result.errno)
                    val eventKey = "cp_event_user_verified"
                    StickyLiveDataRegistry.getStickyLiveData(eventKey).postSticky(eventKey)

                }
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() marks the receiver scope as cancelled without throwing here. This
                // function still returns the response, but later suspension points in that scope
                // throw CancellationException.
                this.cancel()
            }else{
                val temp = result.data as? UserInfo
                // rid only matters for 10132: errno 10132 with rid "abc" passes through, while
                // 10132 with a null or empty rid takes the relogin path.
                val rid = temp?.rid
                // These error codes mean the user has to log in again
                if(result.errno == 10131 || result.errno == 10137 ||
                    (result.errno == 10132 && rid.isNullOrEmpty())){
                    AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                    ErrFlow.instance.onErrMessage2(result)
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
        // Cancellation is rethrown so it keeps propagating instead of becoming an error response;
        // this early return also skips the final log line.
        if (t is CancellationException) throw t
        EntityApp.instance.logNetError(t)
        return EntityApp.ApiException.from(t).toResponse()
    }
    EntityApp.instance.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
