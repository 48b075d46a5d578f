/*
 * On profile success, logs a Login event with the errno and posts a sticky user-verified event.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

fun onUserProfileSuccess(res: ResponseResult<*>) {
    EntityApp.logger.logEvent("Login", res.errno)
    StickyLiveDataRegistry.getStickyLiveData<String>("cp_event_user_verified")
            .postSticky("cp_event_user_verified")
}
