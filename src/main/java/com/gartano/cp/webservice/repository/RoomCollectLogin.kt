/*
 * Logs the response errno and posts the sticky user-verified event, matching the errno 200021
 * branch of the API calls.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

fun roomCollectLogin(response: ResponseResult<*>){
    EntityApp.instance.logger.log("Login", response.errno)
    (StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified"))
}
