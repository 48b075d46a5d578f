/*
 * Logs the errno, then posts "cp_event_user_verified" to the sticky live data registered under
 * that same key; createAllowApiCall runs it on the main thread.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun createAllowLoginBlock(res: ResponseResult<*>) {
    EntityApp.logger.log("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
