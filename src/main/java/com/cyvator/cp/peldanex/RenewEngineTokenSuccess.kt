/*
 * Logs the response's errno under a login tag, then posts the user-verified event through the
 * sticky live-data registry.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

class RenewEngineTokenSuccess(private val res: ResponseResult<*>) {

    fun run() {
        EntityApp.logger.log("Login", res.errno)
        StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
            .postSticky("cp_event_user_verified")
    }
}
