/*
 * Keeps one room's compere list in step with the server. loadData fetches the comperes on the IO
 * dispatcher and publishes the mapped list through compereList. removeUser sends a removal for one
 * listed user and, on success, calls loadData so the list is fetched again rather than edited
 * locally. Both requests share the same handling: report errors, sync server time, raise the
 * verification or relogin events for given errno values, and turn thrown exceptions into an error
 * response.
 */
package com.gartano.cp.room.comperemanager

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

class RoomCompereManagerViewModel(
    val roomId: String,
    app: Application
) : AndroidViewModel(app) {
    val api: LivingApi = LivingApiModule.livingApi()

    /**
     * Starts empty and is replaced whole on each successful load; on failure it keeps the last
     * good list.
     */
    val compereList = MutableStateFlow<List<RoomCompereCommonUser>>(emptyList())

    fun loadData() {
        viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            // The value produced here is either the server's result or an error response built
            // from a thrown exception.
            val response: ResponseResult<CompereUsersEntityList> = withContext(Dispatchers.IO) {
                val res = try {
                    val result = api.getCompereUsers(roomId)
                    if (!result.isSuccess()) {
                        EntityApp.onApiError(result.errno, result.errmsg)
                    }
                    // A null time counts as 0 and is not passed on, so only positive server
                    // timestamps reach ServerTimeSync.
                    val time = result.time ?: 0L
                    if (time > 0L) {
                        ServerTimeSync.update(time)
                    }
                    if (result.errno == 200021) {
                        // User verification event, delivered on the main thread
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.log("Login", result.errno)
                            StickyLiveDataRegistry.channel("cp_event_user_verified").post("cp_event_user_verified")
                        }
                        Log.d("Job", coroutineContext[Job].toString())
                        // Cancels the scope of this withContext block, so withContext ends in
                        // cancellation instead of returning result, and the success check after it
                        // is not reached for this errno.
                        cancel()
                    } else if (result.errno == 10131 || result.errno == 10137 ||
                        (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
                    ) {
                        // Session no longer valid: ask the user to log in again
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        // Reached for errno 10131 and 10137 always, and for 10132 only when data
                        // is not a UserInfo or its rid is null or empty.
                        ErrFlow.onNeedRelogin(result)
                        withContext(Dispatchers.Main) {
                            // An empty or null errmsg skips the toast, which also keeps the !!
                            // below from failing.
                            if (!result.errmsg.isNullOrEmpty()) {
                                EntityApp.logger.log("showToast content:" + result.errmsg)
                                val context: Context = AppContext.getContext()
                                ToastHelper.show(context, result.errmsg!!)
                            }
                        }
                        EntityApp.logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    result
                } catch (e: Throwable) {
                    // Cancellation, whether from the cancel() calls above or from the view model
                    // being cleared, must pass through; catching it would turn a cancelled call
                    // into an error response.
                    if (e is CancellationException) throw e
                    EntityApp.onApiException(e)
                    // Returning straight from withContext skips the summary log below, so only
                    // responses that reach the end of the try are logged there.
                    return@withContext EntityApp.ApiException.fromThrowable(e).toResponse()
                }
                EntityApp.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
                res
            }

            if (response.isSuccess()) {
                // Entries for which toCompereUser returns null are dropped, and null data or list
                // gives an empty list; three entries with one mapping to null give a list of two.
                compereList.value =
                    response.data?.list?.mapNotNull { it.toCompereUser() } ?: emptyList()
            }
        }
    }

    /**
     * 移除主持人
     * @param index 主持人索引
     */
    fun removeUser(index: Int) {
        // The user is read before launching; an index outside the list, such as 3 on a list of
        // size 3, returns without any request.
        val user = compereList.value.getOrNull(index) ?: return

        viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            val response: ResponseResult<Unit> = withContext(Dispatchers.IO) {
                val res = try {
                    // Uses the user's own roomId, not the view model's.
                    val result = api.removeCompere(user.roomId, user.uid)
                    if (!result.isSuccess()) {
                        EntityApp.onApiError(result.errno, result.errmsg)
                    }
                    val time = result.time ?: 0L
                    if (time > 0L) {
                        ServerTimeSync.update(time)
                    }
                    if (result.errno == 200021) {
                        // User verification event, delivered on the main thread
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.log("Login", result.errno)
                            StickyLiveDataRegistry.channel("cp_event_user_verified").post("cp_event_user_verified")
                        }
                        Log.d("Job", coroutineContext[Job].toString())
                        cancel()
                    } else if (result.errno == 10131 || result.errno == 10137 ||
                        (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())
                    ) {
                        // Session no longer valid: ask the user to log in again
                        AppLogger.log("EntityApp", "need relogin ${result.errno}, ${result.errmsg}")
                        ErrFlow.onNeedRelogin(result)
                        withContext(Dispatchers.Main) {
                            if (!result.errmsg.isNullOrEmpty()) {
                                EntityApp.logger.log("showToast content:" + result.errmsg)
                                val context: Context = AppContext.getContext()
                                ToastHelper.show(context, result.errmsg!!)
                            }
                        }
                        EntityApp.logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    result
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    EntityApp.onApiException(e)
                    return@withContext EntityApp.ApiException.fromThrowable(e).toResponse()
                }
                EntityApp.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
                res
            }

            if (response.isSuccess()) {
                // A failed removal leaves the list unchanged.
                loadData()
            }
        }
    }
}
