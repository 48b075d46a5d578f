/*
 * Logs the errno under "Login" and posts the sticky user-verified event, the step the 200021
 * branches run on the main thread.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

suspend fun rewardDoVerified(res: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
