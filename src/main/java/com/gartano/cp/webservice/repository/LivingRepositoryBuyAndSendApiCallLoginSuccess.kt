/*
 * Logs the errno under the Login tag and posts cp_event_user_verified as a sticky value under the
 * same key.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

internal fun buyAndSendLoginSuccess(response: ResponseResult<*>) {
    EntityApp.instance.logger.log("Login", response.errno)
    StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
