/*
 * Logs the response's error number under a login tag, then posts the user-verified key as the
 * value of the sticky live data registered under that same key.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

/**
 * Posts the sticky user-verified event.
 * @param res
 */
fun prepareRoomLoginVerified(res: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login",res.errno)
    val event = StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
    event.postSticky("cp_event_user_verified")
}
