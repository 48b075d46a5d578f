/*
 * Logs the errno under "Login" and posts the sticky "cp_event_user_verified" event, matching the
 * 200021 branch of kickApiCall but without switching dispatcher.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

suspend fun modifyRoomInfoLoginVerified(res: ResponseResult<Unit>) {
    EntityApp.instance.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
