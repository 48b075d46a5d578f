/*
 * Logs the errno under "Login" and posts the sticky user-verified event, the same steps
 * PortalRoomApiCall takes on errno 200021.
 */
package com.cyvator.cp.peldanex

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

fun roomTokenLoginSuccess(result: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", result.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
