/*
 * Calls the search API, logs any non-success errno and syncs server time before checking the
 * errno. Errno 200021 posts the user-verified event. The relogin codes send the response to
 * ErrFlow and toast its message. Both paths cancel the surrounding coroutineScope, so the caller
 * gets a CancellationException rather than the response. Thrown errors become an error response.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SearchResultBean
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

// Runs the search request and reacts to the login-related error codes before returning the response.
internal suspend fun search(q: String, size: Int): ResponseResult<SearchResultBean> = coroutineScope {
    val res: ResponseResult<SearchResultBean>
    try {
        res = LivingApiModule.api().search(q, size)
        if (!res.isSuccess) {EntityApp.logErrno(res.errno, res.errmsg)}
        // A null time counts as 0, so only a positive server time is synced.
        if ((res.time ?: 0L) > 0L) {ServerTimeSync.sync(res.time ?: 0L)}
        val code = res.errno ; val user = res.data as? UserInfo
        // These codes mean the user has to log in again (10132 only without a rid)
        val need = when(code){ 10131,10137->true; 10132->user?.rid.isNullOrEmpty(); else->false}
        when(code){
            200021->{withContext(Dispatchers.Main){EntityApp.logger.log("Login", res.errno);StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")}
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() does not stop execution here: the function still logs and yields res,
                // but coroutineScope then completes cancelled and throws.
                cancel()}
            in listOf(10131,10132,10137)->if(need){
                AppLogger.log("EntityApp", "need relogin ${res.errno}, ${res.errmsg}")
                ErrFlow.onErrMessage2(res)
                withContext(Dispatchers.Main){
                    res.errmsg.takeIf{!it.isNullOrEmpty()}?.let{
                        EntityApp.logger.log("showToast content:$it")
                        ToastHelper.showLongToast(AppContext.getContext(), it)
                    }
                }
                EntityApp.logger.log("Job", coroutineContext[Job].toString())
                cancel()}
        }
    }catch(e:Throwable){
        // Cancellation is rethrown so it is not turned into an error response.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        return@coroutineScope EntityApp.ApiException.fromThrowable(e).toResponse<SearchResultBean>()
    }
    EntityApp.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
    res
}
