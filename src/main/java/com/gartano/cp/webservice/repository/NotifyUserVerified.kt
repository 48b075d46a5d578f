/*
 * Logs the errno under the "Login" tag and posts the sticky "cp_event_user_verified" event, so
 * observers that subscribe later still receive it.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun notifyUserVerified(result: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", result.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
