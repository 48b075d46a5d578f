/*
 * Fetches the ad carousel for the room activity entrance and publishes its usable entries as
 * banners in a state flow. load() runs the request on the IO dispatcher, logs failed results and
 * syncs the server clock. For error codes that call for verification or a new login, it posts an
 * event or shows a toast and then cancels. Thrown errors other than cancellation are turned into a
 * response value. Afterwards, only ads with both an image and a jump schema become banners in the
 * state.
 */
package com.gartano.cp.room.activity

import android.app.Application
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.composeui.common.Banner
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.AddsCarouselList
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

@StabilityInferred(parameters = 0)
class RoomActivityViewModel(
    private val roomInfo: PeldaNexBaseInfo,
    app: Application
) : AndroidViewModel(app) {
    private val api: LivingApi = LivingApiModule.livingApi

    /**
     * Starts with no banners and is changed only by load(), through update().
     */
    val state = MutableStateFlow(UiState(emptyList()))

    fun load() {
        viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            val result = withContext(Dispatchers.IO) {
                val result: ResponseResult<AddsCarouselList>
                try {
                    result = api.getAddsCarousel("room_activity_entrance")
                    if (!result.isSuccess) {
                        EntityApp.logErrno(result.errno, result.errmsg)
                    }
                    // A missing time counts as 0, so the clock is synced only for positive server
                    // times.
                    val serverTime = result.time ?: 0L
                    if (serverTime > 0) {
                        ServerTimeSync.sync(serverTime)
                    }
                    // Error codes that need verification or a new login stop this scope
                    when {
                        result.errno == 200021 -> {
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log("Login", result.errno)
                                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job",coroutineContext[Job].toString())
                            // Cancels the withContext scope, so withContext ends with cancellation
                            // and the banner step after it does not run for this result.
                            cancel()
                        }

                        // Code 10132 counts only when data, read as a UserInfo, has a null or
                        // empty rid; 10131 and 10137 always count.
                        result.errno == 10131 || result.errno == 10137 ||
                            (result.errno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty()) -> {
                            AppLogger.log(
                                "EntityApp",
                                "need relogin " + result.errno + ", " + result.errmsg
                            )

                            ErrFlow.onErrMessage2(result)
                            withContext(Dispatchers.Main) {
                                if (!result.errmsg.isNullOrEmpty()) {
                                    EntityApp.logger.log("showToast content:${result.errmsg}")
                                    ToastHelper.showShortToast(AppContext.context, result.errmsg!!)
                                }
                            }
                            EntityApp.logger.log("Job",coroutineContext[Job].toString())
                            cancel()
                        }
                    }
                } catch (t: Throwable) {
                    // Rethrown so that cancellation propagates instead of being turned into an
                    // error response.
                    if (t is CancellationException) throw t
                    EntityApp.logNetError(t)
                    // Other failures become a response value returned from withContext, so the
                    // banner step below still runs on it.
                    return@withContext EntityApp.ApiException.from(t).toResponse()
                }
                EntityApp.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
                result
            }

            val vm = result.data
            // A null or empty ad_list leaves state unchanged. For three ads where one lacks
            // jump_schema, two banners are set, and a null description becomes "".
            vm?.ad_list?.takeIf { it.isNotEmpty() }
                ?.mapNotNull {
                    val image = it.image
                    val jumpSchema = it.jump_schema
                    if (image != null && jumpSchema != null)
                        Banner(image, jumpSchema, it.description ?: "")
                    else null
                }
                ?.let { state.update { s -> s.withBanners(it) } }

        }
    }
}
