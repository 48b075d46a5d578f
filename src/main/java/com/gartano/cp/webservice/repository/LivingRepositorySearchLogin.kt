/*
 * Logs a response's errno and posts the cp_event_user_verified sticky event; the album call runs
 * it on the main dispatcher for errno 200021.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

internal suspend fun searchLogin(res:ResponseResult<*>){
    EntityApp.ins.logger.log("Login", res.errno)
    StickyLiveDataRegistry
        .getStickyLiveData("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
