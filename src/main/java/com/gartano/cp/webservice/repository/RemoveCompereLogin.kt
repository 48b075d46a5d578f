/*
 * Logs the errno under "Login" and posts the "cp_event_user_verified" sticky event, the same side
 * effect that the 200021 branches perform inline.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

fun <T> removeCompereLogin(res: ResponseResult<T>) {
    EntityApp.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
