/*
 * Logs the errno and posts the same sticky user-verified event as the 200021 branches, but on the
 * caller's thread without switching to Main.
 */
package com.gartano.cp.webservice.repository

import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.StickyLiveDataRegistry

fun handleVoiceSignVerified(response: ResponseResult<Unit>) {
    EntityApp.instance.logger.log("Login", response.errno)
    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
}
