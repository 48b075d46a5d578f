/*
 * Logs the verified errno under the Login tag and posts the sticky user-verified event, leaving
 * the given result unchanged.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

suspend fun <T:Any> publishDynamicApiCallVerified(result:ResponseResult<T?>): Unit {
    EntityApp.logger.f("Login", result.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
