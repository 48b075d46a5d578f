/*
 * Wraps three backpack item calls to the server, each run on the IO dispatcher with the same steps
 * in the same order. Each call logs a failed errno and pushes any positive server time into
 * ServerTimeSync. It then checks errno against two groups: one posts a sticky user-verified event
 * on the main thread, the other reports through ErrFlow and toasts the server message, and both
 * then cancel the call. Caught exceptions are logged and turned into an error result instead of
 * being thrown, while cancellation passes through. No state is kept between calls.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.ItemApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.ItemApi
import com.gartano.cp.webservice.bean.BackPackItemDesc
import com.gartano.cp.webservice.bean.BackpackList
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Stateless singleton; every method reads the shared EntityApp, ItemApiModule and ServerTimeSync
 * singletons.
 */
object ItemRepository {
    /**
     * Fetches the description of one item by id and returns the server result, or an error result
     * built from a caught exception.
     */
    suspend fun itemDesc(itemId: Int): ResponseResult<BackPackItemDesc> {
        EntityApp.instance.logger.log("--apiCall--")
        // The request and all handling run on the IO dispatcher; the main-thread work below is
        // entered through nested withContext calls.
        return withContext(Dispatchers.IO) {
            try {
                val param = ItemApi.ItemGetDesc(itemId)
                val response = ItemApiModule.instance.itemApi.getItemDesc(param)
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                // A missing time counts as 0, and only a positive value updates the synced server
                // clock, so a response without time leaves it unchanged.
                val time = response.time ?: 0
                if (time > 0) {
                    ServerTimeSync.updateServerTime(time)
                }
                if (response.errno == 200021) {
                    // The sticky event is posted from the main thread before this call is
                    // cancelled.
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    // Cancels the scope of the enclosing withContext block; the block still runs
                    // to its end, but the call then finishes as cancelled instead of handing the
                    // response back normally.
                    cancel()
                } else if (response.errno == 10131 ||
                    response.errno == 10137 ||
                    (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    // Session no longer valid: report it and show the server message
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    // Reached for errno 10131 or 10137, and for 10132 unless data is a UserInfo
                    // whose rid is non-empty.
                    ErrFlow.instance.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        val msg = response.errmsg
                        // A null or empty message shows no toast, but the call is still cancelled
                        // below.
                        if (!msg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${response.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), msg)
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")
                    cancel()
                }
                // For any other errno, failures included, the response is returned unchanged after
                // the logging above.
                response
            } catch (throwable: Throwable) {
                // A CancellationException is rethrown so a cancelled call ends as cancelled
                // instead of becoming an error result.
                if (throwable is CancellationException) throw throwable
                EntityApp.instance.logNetError(throwable)
                // return@withContext leaves the block directly, so the summary log below is
                // written only for responses that came back from the server.
                return@withContext EntityApp.ApiException.fromThrowable(throwable).toResponse()
            }.apply {
                EntityApp.instance.logger.log("--apiCall--errno:${errno},msg:${errmsg}")
            }
        }
    }

    /**
     * Fetches the backpack list for uid; the request parameter is built from uid alone.
     */
    suspend fun itemGetList(uid: String, extra: String): ResponseResult<BackpackList> {
        EntityApp.instance.logger.log("--apiCall--")
        return withContext(Dispatchers.IO) {
            try {
                val param = ItemApi.ItemGetlistParam(uid)
                val response = ItemApiModule.instance.itemApi.getItemList(param)
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                val time = response.time ?: 0
                if (time > 0) {
                    ServerTimeSync.updateServerTime(time)
                }
                // Same handling as in itemDesc: sticky event on the main thread, then cancellation
                // of this call.
                if (response.errno == 200021) {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    cancel()
                } else if (response.errno == 10131 ||
                    response.errno == 10137 ||
                    (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    // Session no longer valid: report it and show the server message
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.instance.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        val msg = response.errmsg
                        if (!msg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${response.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), msg)
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")
                    // As in itemDesc, the call ends as cancelled after the toast.
                    cancel()
                }
                response
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                EntityApp.instance.logNetError(throwable)
                // Any network or parsing failure becomes a ResponseResult built by ApiException,
                // so callers get a result rather than an exception.
                return@withContext EntityApp.ApiException.fromThrowable(throwable).toResponse()
            }.apply {
                EntityApp.instance.logger.log("--apiCall--errno:${errno},msg:${errmsg}")
            }
        }
    }

    /**
     * Sends the prepared use request as given and returns a result with no payload.
     */
    suspend fun itemUse(param: ItemApi.ItemUseParam): ResponseResult<Unit> {
        EntityApp.instance.logger.log("--apiCall--")
        return withContext(Dispatchers.IO) {
            try {
                val response = ItemApiModule.instance.itemApi.useItem(param)
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                val time = response.time ?: 0
                if (time > 0) {
                    ServerTimeSync.updateServerTime(time)
                }
                if (response.errno == 200021) {
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
                            .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    cancel()
                } else if (response.errno == 10131 ||
                    response.errno == 10137 ||
                    (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    // Session no longer valid: report it and show the server message
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    // Data here is Unit, so the UserInfo cast always gives null and any errno
                    // 10132 takes this branch, the same as 10131 and 10137.
                    ErrFlow.instance.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        val msg = response.errmsg
                        if (!msg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${response.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), msg)
                        }
                    }
                    EntityApp.instance.logger.log("Job", "${coroutineContext[Job]}")
                    cancel()
                }
                response
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                EntityApp.instance.logNetError(throwable)
                // The failure result skips the summary log, as in the other two calls.
                return@withContext EntityApp.ApiException.fromThrowable(throwable).toResponse()
            }.apply {
                // Logs errno and message of the response the server returned.
                EntityApp.instance.logger.log("--apiCall--errno:${errno},msg:${errmsg}")
            }
        }
    }

}
