/*
 * Logs the response's errno under the Login tag, then posts the user-verified event as a sticky
 * value for later observers.
 */
package com.gartano.cp.webservice.repository

import app.analytics.StickyLiveDataRegistry
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult

internal fun sendRelationCardLoginVerified(res: ResponseResult<*>) {
    // 发送登录有效检测广播
    EntityApp.logger.log("Login", res.errno)
    val liveData = StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
    liveData.postSticky("cp_event_user_verified")
}
