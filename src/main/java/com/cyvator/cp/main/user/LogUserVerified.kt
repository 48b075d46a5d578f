/*
 * Logs a response's errno, then posts the user-verified event through the sticky registry, using
 * the event key as the posted value too.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

/**
 * 记录返回的错误码，并发出用户认证事件。
 */
suspend fun <T> EntityApp.logUserVerified(res: ResponseResult<T>) {
    logger.debug("Login", res.errno)
    // 通知其它组件用户认证完成。
    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
        .postSticky("cp_event_user_verified")
}
