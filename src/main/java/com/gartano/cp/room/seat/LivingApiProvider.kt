/*
 * A function object whose every call returns the LivingApi held by the shared LivingApiModule
 * instance.
 */
package com.gartano.cp.room.seat

import api.client.LivingApiModule
import com.gartano.cp.webservice.api.LivingApi

internal object LivingApiProvider : () -> LivingApi {
    override fun invoke(): LivingApi {
        return LivingApiModule.instance.livingApi
    }
}
