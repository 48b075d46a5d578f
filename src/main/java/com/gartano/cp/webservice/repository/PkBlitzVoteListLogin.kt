/*
 * Logs a response's errno under "Login" and posts the sticky "cp_event_user_verified" event, as
 * the errno 200021 branches do, but without switching threads.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

suspend fun pkBlitzVoteListLogin(it: ResponseResult<*>) {
    EntityApp.logger.log("Login", it.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
