/*
 * Logs a response's errno under "Login", then posts the sticky cp_event_user_verified event, with
 * its own key as the payload.
 */
package com.gartano.cp.room.seatmanager

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

internal fun loadDataLoginCallback(res: ResponseResult<*>) {
    EntityApp.instance.logger.write("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
