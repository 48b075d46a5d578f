/*
 * Sends user profile edits to the server and, once the server accepts them, copies them into the
 * local UserManager cache. Both suspend functions wrap their values in a map under a "profiles"
 * key and turn it into JSON. They call updateProfiles on the IO dispatcher, report failed
 * responses and sync the server clock. For the verification code or the re-login codes they post
 * an event or show a toast, then cancel the call. modifyProfile handles one ModifyItem and writes
 * it back through updateLocalField. modifyProfiles sends any keys it is given but writes back only
 * name, birthday and gender.
 */
package com.cyvator.cp.user

import android.util.Log
import api.client.LivingApiModule as LivingModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import app.log.AppLogger
import app.log.UserManager
import finder.Finder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

/**
 * Runs only after the server reports success, so the cache never takes a value that the server
 * rejected.
 */
private fun updateLocalField(item: ModifyItem, value: String) {
    when (item) {
        ModifyItem.AVATAR -> UserManager.setAvatar(value)
        ModifyItem.NAME -> UserManager.setNickname(value)
        ModifyItem.GENDER -> UserManager.setGender(value)
        ModifyItem.BIRTHDAY -> UserManager.setBirthday(value)
        ModifyItem.LOCATION -> UserManager.setLocation(value)
        ModifyItem.SIGNATURE -> UserManager.setSignature(value)
        ModifyItem.USERGUIDE -> UserManager.setUserGuide(value)
    }
}

/**
 * The analytics event is tracked before the request, so it is recorded even when the update fails
 * or is cancelled. For example, NAME with "Ann" is sent as {"profiles":{NAME.key:"Ann"}}.
 */
suspend fun modifyProfile(item: ModifyItem, value: String): ResponseResult<Unit> {
    Finder.trackEventName(item.finderEvent)
    val profiles = mapOf(item.key to value)
    val paramMap = mapOf("profiles" to profiles)
    val profilesJson = GsonUtils.toJson(paramMap)

    EntityApp.entityLogger2().log("--apiCall--")
    val res = withContext(Dispatchers.IO) {
        runCatching {
            val response = LivingModule.livingApi.updateProfiles(profilesJson)
            if (!response.isSuccess) {
                EntityApp.reportApiError(response.errno, response.errmsg)
            }
            // A missing time counts as 0, and only a positive timestamp is passed to the server
            // clock sync.
            val time = response.time ?: 0L
            if (time > 0) {
                ServerTimeSync.syncServerTime(time)
            }
            when {
                // user verified: notify listeners, then stop this scope
                response.errno == 200021 ->{
                    // Logs the code and posts the verified event on the main dispatcher before
                    // this scope is cancelled.
                    withContext(Dispatchers.Main) {
                        EntityApp.entityLogger2().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    // cancel() acts on the scope opened by withContext(Dispatchers.IO) and does
                    // not throw here, so the code still reaches response. The scope then ends
                    // cancelled, so the caller gets cancellation instead of a result and the cache
                    // is not updated.
                    cancel()
                }
                // error codes that require a new login
                response.errno == 10131 ||
                        response.errno == 10137 ||
                        response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty() ->  {
                    // && binds tighter than ||, so 10131 and 10137 always take this branch. 10132
                    // takes it only when data is not a UserInfo or its rid is null or empty.
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)
                    // The toast is shown only when errmsg is non-empty, which keeps the !! below
                    // from failing.
                    withContext(Dispatchers.Main) {
                        if (!response.errmsg.isNullOrEmpty()) {
                            EntityApp
                                .entityLogger2().log("showToast content:" + response.errmsg)
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }
                    EntityApp.entityLogger2().log("Job", "${coroutineContext[Job]}")
                    cancel()

                }
            }
            response
        }.onSuccess {
            EntityApp.entityLogger2().log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            // CancellationException is rethrown just above so that cancellation reaches the
            // caller. Any other failure is logged and turned into an error ResponseResult, so
            // callers get a value instead of an exception.
            EntityApp.logNetError2(e)
            EntityApp.ApiException.from(e).toResponse()
        }
    }
    // The local field changes only on a successful response. Failed responses leave the cache as
    // it was.
    if (res.isSuccess) {
        updateLocalField(item, value)
    }
    return res
}

/**
 * Uses the same request and error handling as modifyProfile but tracks no analytics event. Keys
 * are sent exactly as given and are not checked against ModifyItem.
 */
suspend fun modifyProfiles(profiles: Map<String, String>): ResponseResult<Unit> {
    val paramMap = mapOf("profiles" to profiles)
    val profilesJson = GsonUtils.toJson(paramMap)
    EntityApp.entityLogger2().log("--apiCall--")
    val res = withContext(Dispatchers.IO) {
        runCatching {
            val response = LivingModule.livingApi.updateProfiles(profilesJson)
            if (!response.isSuccess) {
                EntityApp.reportApiError(response.errno, response.errmsg)

            }
            val time = response.time ?: 0L
            if (time > 0) {
                ServerTimeSync.syncServerTime(time)
            }
            when {
                // user verified: notify listeners, then stop this scope
                response.errno == 200021 ->{
                    withContext(Dispatchers.Main) {
                        EntityApp.entityLogger2().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", "${coroutineContext[Job]}")
                    cancel()
                }
                // error codes that require a new login
                response.errno == 10131 ||
                        response.errno == 10137 ||
                        response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty() ->  {
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        if (!response.errmsg.isNullOrEmpty()) {
                            EntityApp.entityLogger2().log("showToast content:" + response.errmsg)
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }
                    EntityApp.entityLogger2().log("Job", "${coroutineContext[Job]}")
                    cancel()

                }
            }
             response
        }.onSuccess {
            EntityApp.entityLogger2().log("--apiCall--errno:${it.errno},msg:${it.errmsg}")
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            EntityApp.logNetError2(e)
            EntityApp.ApiException.from(e).toResponse()
        }
    }
    // An unsuccessful response returns before any local field is touched.
    if (!res.isSuccess){
        return res
    }

    // Only the name, birthday and gender keys are copied into UserManager. For example, a map with
    // NAME.key and SIGNATURE.key sends both fields but updates only the local nickname.
    profiles.forEach {
        when(it.key) {
            ModifyItem.NAME.key -> UserManager.setNickname(it.value)
            ModifyItem.BIRTHDAY.key -> UserManager.setBirthday(it.value)
            ModifyItem.GENDER.key -> UserManager.setGender(it.value)
            else -> run {}
        }
    }
    return res

}
