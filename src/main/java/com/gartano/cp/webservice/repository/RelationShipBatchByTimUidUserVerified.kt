/*
 * Logs the result's errno under "Login" and posts the user-verified sticky event. It does not
 * switch dispatcher, so it runs on the caller's thread.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

suspend fun relationShipBatchByTimUidUserVerified(result: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", result.errno)
    StickyLiveDataRegistry.getStickyLiveData(
        "cp_event_user_verified"
    ).postSticky("cp_event_user_verified")
}
