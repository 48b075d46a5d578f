/*
 * Logs the response errno under "Login" and posts the sticky "cp_event_user_verified" event. These
 * are the steps FollowApiCall takes for errno 200021, minus the switch to the main thread.
 */
package com.gartano.cp.room.seat

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.CoroutineScope

class MakeCpLoginEvent(private val result: ResponseResult<*>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        EntityApp.instance.logger.log("Login", result.errno)
        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
            .postSticky("cp_event_user_verified")
    }
}
