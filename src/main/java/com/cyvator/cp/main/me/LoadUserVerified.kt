/*
 * Logs the response errno, then posts the user-verified event through StickyLiveDataRegistry using
 * postSticky.
 */
package com.cyvator.cp.main.me

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

suspend fun loadUserVerified(res: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", res.errno)
    StickyLiveDataRegistry
        .get("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
