/*
 * Logs the response's errno, then posts the key cp_event_user_verified as a sticky value to the
 * registry's live data for that same key.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun rechargeAppLoginVerified(body: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", body.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
